/*
 * Declares typed fields for the twenty views of the item_feed layout, plus the static entry points
 * that produce a binding for it. The inflate overloads go through ViewDataBinding.inflateInternal
 * with R.layout.item_feed, and the bind overloads go through ViewDataBinding.bind with the same
 * id. Overloads without a component supply DataBindingUtil.getDefaultComponent(). The class is
 * abstract. ItemFeedBindingImpl extends it and fills every field by passing entries of its
 * bindings array into the protected constructor in parameter order.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;
import com.talneno.ultimate.socialView.SocialTextView;
import com.talneno.ultimate.utils.UserProfileImageView;
import com.talneno.ultimate.utils.like.LikeButton;

public abstract class ItemFeedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnReport;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView heartAnimation;

  @NonNull
  public final ImageView imagePost;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final UserProfileImageView imgUser;

  @NonNull
  public final LinearLayout layLike;

  @NonNull
  public final LinearLayout layUserDetails;

  @NonNull
  public final LikeButton likeButton;

  @NonNull
  public final LinearLayout lytComments;

  @NonNull
  public final RelativeLayout lytFollow;

  @NonNull
  public final ProgressBar pd;

  @NonNull
  public final ImageView svgWebView;

  @NonNull
  public final SocialTextView tvCaption1;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Arguments are matched by position: ItemFeedBindingImpl passes its array entries in exactly
   * this order. Reordering or inserting a parameter moves views into the wrong fields. Same-typed
   * views would swap silently, and a type mismatch throws ClassCastException at the caller's cast.
   */
  protected ItemFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnReport, ImageView btnShare, ImageView heartAnimation, ImageView imagePost,
      ImageView imgMessage, UserProfileImageView imgUser, LinearLayout layLike,
      LinearLayout layUserDetails, LikeButton likeButton, LinearLayout lytComments,
      RelativeLayout lytFollow, ProgressBar pd, ImageView svgWebView, SocialTextView tvCaption1,
      TextView tvComments, TextView tvFollow, TextView tvLikes, TextView tvLocation, TextView tvTime,
      TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReport = btnReport;
    this.btnShare = btnShare;
    this.heartAnimation = heartAnimation;
    this.imagePost = imagePost;
    this.imgMessage = imgMessage;
    this.imgUser = imgUser;
    this.layLike = layLike;
    this.layUserDetails = layUserDetails;
    this.likeButton = likeButton;
    this.lytComments = lytComments;
    this.lytFollow = lytFollow;
    this.pd = pd;
    this.svgWebView = svgWebView;
    this.tvCaption1 = tvCaption1;
    this.tvComments = tvComments;
    this.tvFollow = tvFollow;
    this.tvLikes = tvLikes;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this form and the four-argument form inflate the same
    // layout and differ only in the component passed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_feed, attaches it to root only when attachToRoot is
    // true, and returns the binding for the new tree.
    return ViewDataBinding.<ItemFeedBinding>inflateInternal(inflater, R.layout.item_feed, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated with no parent and stays unattached until the caller adds it somewhere.
    return ViewDataBinding.<ItemFeedBinding>inflateInternal(inflater, R.layout.item_feed, null, false, component);
  }

  /**
   * Wraps an existing item_feed view instead of inflating a new one.
   */
  public static ItemFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass call returns an untyped binding, so it is cast; this assumes the view came
    // from item_feed.
    return (ItemFeedBinding)bind(component, view, R.layout.item_feed);
  }
}
