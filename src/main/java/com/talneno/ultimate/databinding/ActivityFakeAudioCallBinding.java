/*
 * Gives typed access to the views of the activity_fake_audio_call layout, plus the static
 * factories that create that access. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.activity_fake_audio_call. The data binding runtime then builds
 * ActivityFakeAudioCallBindingImpl, which finds the views and passes them to the protected
 * constructor. The layout declares no binding variables, so the class holds only final view
 * references.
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
import com.github.ybq.android.spinkit.SpinKitView;

@SuppressWarnings("unchecked")
public abstract class ActivityFakeAudioCallBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView backBlurImage;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final UserProfileImageView imgMainProfile;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final LinearLayout laySpeaker;

  @NonNull
  public final LinearLayout lytMute;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTimer;

  /**
   * Each argument is stored once in a final field, so the references never change after
   * construction. _localFieldCount goes to ViewDataBinding, and the implementation passes 0
   * because this layout observes no fields.
   */
  protected ActivityFakeAudioCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ImageView backBlurImage, ImageView btnDecline,
      ImageView btnMute, UserProfileImageView imgMainProfile, ImageView ivSpeaker,
      LinearLayout laySpeaker, LinearLayout lytMute, RelativeLayout main, SpinKitView spinKit,
      TextView tvName, TextView tvTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.backBlurImage = backBlurImage;
    this.btnDecline = btnDecline;
    this.btnMute = btnMute;
    this.imgMainProfile = imgMainProfile;
    this.ivSpeaker = ivSpeaker;
    this.laySpeaker = laySpeaker;
    this.lytMute = lytMute;
    this.main = main;
    this.spinKit = spinKit;
    this.tvName = tvName;
    this.tvTimer = tvTimer;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot true the inflated hierarchy is added
   * to root; with false, root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static ActivityFakeAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the runtime creates for it,
    // typed through the type argument.
    return ViewDataBinding.<ActivityFakeAudioCallBinding>inflateInternal(inflater, R.layout.activity_fake_audio_call, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityFakeAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFakeAudioCallBinding>inflateInternal(inflater, R.layout.activity_fake_audio_call, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout, instead of inflating a new hierarchy.
   */
  public static ActivityFakeAudioCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFakeAudioCallBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing this layout's id makes the runtime build the binding class for
    // activity_fake_audio_call, which is why the cast holds.
    return (ActivityFakeAudioCallBinding)bind(component, view, R.layout.activity_fake_audio_call);
  }
}
