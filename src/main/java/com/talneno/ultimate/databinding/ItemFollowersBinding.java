/*
 * Typed holder for the eight views of the item_followers layout, including a UserProfileImageView,
 * a ProgressBar and three text views. Instances come either from the static inflate overloads,
 * which inflate R.layout.item_followers through ViewDataBinding.inflateInternal, or from bind,
 * which wraps an existing view. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). All fields are final and set once in the protected
 * constructor.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;
import com.talneno.ultimate.utils.UserProfileImageView;

public abstract class ItemFollowersBinding extends ViewDataBinding {
  @NonNull
  public final UserProfileImageView imageUser;

  @NonNull
  public final RelativeLayout lytFollow;

  @NonNull
  public final LinearLayoutCompat lytName;

  @NonNull
  public final ProgressBar pd;

  @NonNull
  public final ImageView svgWebView;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsername;

  /**
   * Views are taken positionally. A caller that swaps two same-typed arguments, such as tvName and
   * tvUsername, fills the wrong fields without any error.
   */
  protected ItemFollowersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserProfileImageView imageUser, RelativeLayout lytFollow, LinearLayoutCompat lytName,
      ProgressBar pd, ImageView svgWebView, TextView tvFollow, TextView tvName, TextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUser = imageUser;
    this.lytFollow = lytFollow;
    this.lytName = lytName;
    this.pd = pd;
    this.svgWebView = svgWebView;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ItemFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the result matches the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed to the inflater unchanged, so attachment follows the
    // caller's flag.
    return ViewDataBinding.<ItemFollowersBinding>inflateInternal(inflater, R.layout.item_followers, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with a null parent and attachToRoot false, so the caller must add the returned root
    // to a container.
    return ViewDataBinding.<ItemFollowersBinding>inflateInternal(inflater, R.layout.item_followers, null, false, component);
  }

  public static ItemFollowersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFollowersBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns an untyped binding, so it is cast; this assumes the view was inflated from
    // item_followers.
    return (ItemFollowersBinding)bind(component, view, R.layout.item_followers);
  }
}
