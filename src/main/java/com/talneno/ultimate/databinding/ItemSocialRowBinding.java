/*
 * View-binding holder for item_social_row. It wraps a LinearLayout root and keeps direct
 * references to six child views. Both inflate overloads end in bind. bind looks up each child by
 * id in a fixed order and builds the holder only when all six are found. The first missing id ends
 * the search and is reported by its resource name in a NullPointerException.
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
 * Binding class for layout {@link R.layout#item_social_row}.
 */
public final class ItemSocialRowBinding implements ViewBinding {
  /**
   * Kept apart from the children and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMain;

  @NonNull
  public final TextView btnSecond;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final TextView tvChip;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  private ItemSocialRowBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMain,
      @NonNull TextView btnSecond, @NonNull ShapeableImageView ivImage, @NonNull TextView tvChip,
      @NonNull TextView tvSub, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMain = btnMain;
    this.btnSecond = btnSecond;
    this.ivImage = ivImage;
    this.tvChip = tvChip;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment, so the inflated root is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout's own root rather
    // than the parent. Attaching is done separately through addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_social_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialRowBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the error path while id still holds the id that failed.
    // For example, if btnMain is found but btnSecond is not, the exception names
    // R.ViewIds.btnSecond.
    missingId: {
      id = R.ViewIds.btnMain;
      TextView btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.ViewIds.btnSecond;
      TextView btnSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnSecond == null) {
        break missingId;
      }

      id = R.ViewIds.ivImage;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.ViewIds.tvChip;
      TextView tvChip = ViewBindings.findChildViewById(rootView, id);
      if (tvChip == null) {
        break missingId;
      }

      id = R.ViewIds.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only once all six lookups succeed. The cast requires the layout's root to be a
      // LinearLayout, otherwise it throws ClassCastException.
      return new ItemSocialRowBinding((LinearLayout) rootView, btnMain, btnSecond, ivImage, tvChip,
          tvSub, tvTitle);
    }
    // getResourceName turns the numeric id back into its full resource name so the message shows
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
