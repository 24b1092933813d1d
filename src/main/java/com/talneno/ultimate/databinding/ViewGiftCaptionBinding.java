/*
 * Binds the view_gift_caption layout, a LinearLayout root with an avatar image plus count and text
 * views, to typed final fields. Inflation always goes through bind, which resolves the three
 * children by id and builds the instance only when all are found, so a partly bound object never
 * exists.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for {@code R.layout.view_gift_caption}.
 *
 * <p>Follows the pattern in {@link ViewGiftBannerBinding}: missing IDs surface as NPE
 * at bind time.</p>
 */
public final class ViewGiftCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView giftCaptionAvatar;

  @NonNull
  public final TextView giftCaptionCount;

  @NonNull
  public final TextView giftCaptionText;

  private ViewGiftCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView giftCaptionAvatar, @NonNull TextView giftCaptionCount,
      @NonNull TextView giftCaptionText) {
    this.rootView = rootView;
    this.giftCaptionAvatar = giftCaptionAvatar;
    this.giftCaptionCount = giftCaptionCount;
    this.giftCaptionText = giftCaptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation rather than by the inflater, so the returned view is the
    // layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_gift_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftCaptionBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks here with id still set to that view's id. For example, if
    // only the text view is missing, the avatar and count lookups succeed and the thrown message
    // names giftCaptionText.
    missingId: {
      id = R.ViewIds.giftCaptionAvatar;
      ShapeableImageView giftCaptionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (giftCaptionAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.giftCaptionCount;
      TextView giftCaptionCount = ViewBindings.findChildViewById(rootView, id);
      if (giftCaptionCount == null) {
        break missingId;
      }

      id = R.ViewIds.giftCaptionText;
      TextView giftCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (giftCaptionText == null) {
        break missingId;
      }

      return new ViewGiftCaptionBinding((LinearLayout) rootView, giftCaptionAvatar,
          giftCaptionCount, giftCaptionText);
    }
    // Reached only through a break; it turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
