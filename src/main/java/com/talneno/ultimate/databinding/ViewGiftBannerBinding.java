/*
 * Binds the view_gift_banner layout, a LinearLayout root holding an avatar, a count, an image, a
 * pill and sender and recipient texts, to typed fields. The inflate overloads create the view and
 * hand it to bind, which looks up each child by id in a fixed order and builds the instance only
 * after every lookup succeeds. The fields are final and set once by the private constructor, so
 * callers get either a fully populated binding or an exception.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * {@link ViewBinding} for {@code R.layout.view_gift_banner}.
 *
 * <p>A missing id in the layout is reported at bind time as a NullPointerException.</p>
 */
public final class ViewGiftBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView giftBannerAvatar;

  @NonNull
  public final TextView giftBannerCount;

  @NonNull
  public final ImageView giftBannerImage;

  @NonNull
  public final LinearLayout giftBannerPill;

  @NonNull
  public final TextView giftBannerSender;

  @NonNull
  public final TextView giftBannerTo;

  private ViewGiftBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView giftBannerAvatar, @NonNull TextView giftBannerCount,
      @NonNull ImageView giftBannerImage, @NonNull LinearLayout giftBannerPill,
      @NonNull TextView giftBannerSender, @NonNull TextView giftBannerTo) {
    this.rootView = rootView;
    this.giftBannerAvatar = giftBannerAvatar;
    this.giftBannerCount = giftBannerCount;
    this.giftBannerImage = giftBannerImage;
    this.giftBannerPill = giftBannerPill;
    this.giftBannerSender = giftBannerSender;
    this.giftBannerTo = giftBannerTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params suited to that
    // parent; attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_gift_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftBannerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first required view
    // that was not found.
    int id;
    // Each break leaves this labeled block and skips the constructor call. The lookups run in
    // declaration order, so if both the avatar and the count are absent, the message names the
    // avatar id.
    missingId: {
      id = R.ViewIds.giftBannerAvatar;
      ShapeableImageView giftBannerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (giftBannerAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.giftBannerCount;
      TextView giftBannerCount = ViewBindings.findChildViewById(rootView, id);
      if (giftBannerCount == null) {
        break missingId;
      }

      id = R.ViewIds.giftBannerImage;
      ImageView giftBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (giftBannerImage == null) {
        break missingId;
      }

      id = R.ViewIds.giftBannerPill;
      LinearLayout giftBannerPill = ViewBindings.findChildViewById(rootView, id);
      if (giftBannerPill == null) {
        break missingId;
      }

      id = R.ViewIds.giftBannerSender;
      TextView giftBannerSender = ViewBindings.findChildViewById(rootView, id);
      if (giftBannerSender == null) {
        break missingId;
      }

      id = R.ViewIds.giftBannerTo;
      TextView giftBannerTo = ViewBindings.findChildViewById(rootView, id);
      if (giftBannerTo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails with
      // ClassCastException.
      return new ViewGiftBannerBinding((LinearLayout) rootView, giftBannerAvatar, giftBannerCount,
          giftBannerImage, giftBannerPill, giftBannerSender, giftBannerTo);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
