/*
 * Abstract data-binding class for one seat cell of the room's seat grid. It holds the avatar,
 * frame, host and mute icons, the name text and a Lottie animation view. It declares no variables,
 * so it only gives typed access to the views. The inflate and bind overloads all delegate to
 * ViewDataBinding, which creates the generated subclass for item_seat.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.talneno.ultimate.R;

/**
 * Data-binding base for R.layout.item_seat; ItemSeatBindingImpl supplies each view already cast to
 * its field type. The layout has no variables.
 */
public abstract class ItemSeatBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView1;

  @NonNull
  public final ImageView avatarFrameImage;

  @NonNull
  public final RelativeLayout image;

  @NonNull
  public final ImageView imgHostReaction;

  @NonNull
  public final ImageView ivHost;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivSeatBg;

  @NonNull
  public final RelativeLayout layMain;

  @NonNull
  public final RelativeLayout laySeat;

  @NonNull
  public final ImageView muteMicSeat;

  @NonNull
  public final TextView nameCount;

  @NonNull
  public final ImageView userImage;

  /**
   * Views are taken in alphabetical order of their field names, from animationView1 to userImage.
   * The subclass must cast and pass its bindings array entries in exactly this order, or fields
   * receive the wrong views.
   */
  protected ItemSeatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView1, ImageView avatarFrameImage, RelativeLayout image,
      ImageView imgHostReaction, ImageView ivHost, ImageView ivMute, ImageView ivSeatBg,
      RelativeLayout layMain, RelativeLayout laySeat, ImageView muteMicSeat, TextView nameCount,
      ImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView1 = animationView1;
    this.avatarFrameImage = avatarFrameImage;
    this.image = image;
    this.imgHostReaction = imgHostReaction;
    this.ivHost = ivHost;
    this.ivMute = ivMute;
    this.ivSeatBg = ivSeatBg;
    this.layMain = layMain;
    this.laySeat = laySeat;
    this.muteMicSeat = muteMicSeat;
    this.nameCount = nameCount;
    this.userImage = userImage;
  }

  @NonNull
  public static ItemSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was registered. That component
    // is what any binding adapters in the layout would receive.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated seat is added to root, so root must not be null then.
    return ViewDataBinding.<ItemSeatBinding>inflateInternal(inflater, R.layout.item_seat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The seat is created detached. The caller, typically a list adapter, decides where it goes.
    return ViewDataBinding.<ItemSeatBinding>inflateInternal(inflater, R.layout.item_seat, null, false, component);
  }

  /**
   * view must be the root of an inflated item_seat layout, or the cast in the two-argument bind
   * fails.
   */
  @NonNull
  public static ItemSeatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSeatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated item_seat layout.
    return (ItemSeatBinding)bind(component, view, R.layout.item_seat);
  }
}
