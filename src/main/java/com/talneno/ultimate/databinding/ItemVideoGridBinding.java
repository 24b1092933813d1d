/*
 * Abstract data-binding base for item_video_grid, the largest of these holders, with seventeen
 * views. They include a LottieAnimationView, a UserProfileImageView and several RelativeLayout
 * containers. A generated subclass passes them through the protected constructor. The static
 * methods turn into ViewDataBinding.inflateInternal or ViewDataBinding.bind calls carrying this
 * layout id. The component-free overloads supply DataBindingUtil.getDefaultComponent(), and the
 * overloads that accept a component are marked deprecated.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.talneno.ultimate.R;
import com.talneno.ultimate.utils.UserProfileImageView;

public abstract class ItemVideoGridBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout doubleLay;

  @NonNull
  public final ImageView host1;

  @NonNull
  public final ImageView host2;

  @NonNull
  public final UserProfileImageView imag1;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivAudioRoom;

  @NonNull
  public final ImageView ivDetails;

  @NonNull
  public final ImageView ivPk;

  @NonNull
  public final RelativeLayout layDetails;

  @NonNull
  public final RelativeLayout signleLay;

  @NonNull
  public final ImageView svgWebView;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvViewCount;

  @NonNull
  public final RelativeLayout vsLay;

  /**
   * Parameters follow field declaration order, animationView to vsLay. A subclass must pass its
   * views in exactly this order, because adjacent parameters share types: swapping host1 and
   * host2, for example, would still compile but bind the wrong views.
   */
  protected ItemVideoGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, LinearLayout doubleLay, ImageView host1, ImageView host2,
      UserProfileImageView imag1, ImageView image, ImageView ivAudioRoom, ImageView ivDetails,
      ImageView ivPk, RelativeLayout layDetails, RelativeLayout signleLay, ImageView svgWebView,
      TextView tvCountry, TextView tvName, TextView tvUserName, TextView tvViewCount,
      RelativeLayout vsLay) {
    // Registers _localFieldCount observable slots with ViewDataBinding before the view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.doubleLay = doubleLay;
    this.host1 = host1;
    this.host2 = host2;
    this.imag1 = imag1;
    this.image = image;
    this.ivAudioRoom = ivAudioRoom;
    this.ivDetails = ivDetails;
    this.ivPk = ivPk;
    this.layDetails = layDetails;
    this.signleLay = signleLay;
    this.svgWebView = svgWebView;
    this.tvCountry = tvCountry;
    this.tvName = tvName;
    this.tvUserName = tvUserName;
    this.tvViewCount = tvViewCount;
    this.vsLay = vsLay;
  }

  @NonNull
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so both inflate variants share one implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library creates the binding class registered for item_video_grid. A true attachToRoot
    // adds the inflated view to root.
    return ViewDataBinding.<ItemVideoGridBinding>inflateInternal(inflater, R.layout.item_video_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached view.
    return ViewDataBinding.<ItemVideoGridBinding>inflateInternal(inflater, R.layout.item_video_grid, null, false, component);
  }

  public static ItemVideoGridBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoGridBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for this layout id on the view. The cast requires it to be an
    // ItemVideoGridBinding.
    return (ItemVideoGridBinding)bind(component, view, R.layout.item_video_grid);
  }
}
