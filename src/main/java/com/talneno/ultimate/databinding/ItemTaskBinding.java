/*
 * View-binding holder for item_task. It wraps a LinearLayout root and exposes eight child views,
 * including a ProgressBar and two ImageViews. The inflate overloads produce the view and pass it
 * to bind. bind checks each required child by id in declaration order and constructs the holder
 * only when all eight exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

public final class ItemTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is not one of the looked-up children.
   */
  private final LinearLayout rootView;

  public final TextView btnAction;

  public final ImageView ivCoin;

  public final ImageView ivIcon;

  public final ProgressBar pbTask;

  public final TextView tvCoin;

  public final TextView tvExp;

  public final TextView tvProgress;

  public final TextView tvTitle;

  private ItemTaskBinding(LinearLayout rootView, TextView btnAction, ImageView ivCoin,
      ImageView ivIcon, ProgressBar pbTask, TextView tvCoin, TextView tvExp, TextView tvProgress,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivCoin = ivCoin;
    this.ivIcon = ivIcon;
    this.pbTask = pbTask;
    this.tvCoin = tvCoin;
    this.tvExp = tvExp;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTaskBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the row is not attached to anything.
    return inflate(inflater, null, false);
  }

  public static ItemTaskBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so inflate returns the row's own root. Attaching happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTaskBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id left at the failing view. For example,
    // if btnAction, ivCoin and ivIcon resolve but pbTask does not, the message names
    // R.ViewIds.pbTask.
    missingId: {
      id = R.ViewIds.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.ViewIds.ivCoin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.ViewIds.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.ViewIds.pbTask;
      ProgressBar pbTask = ViewBindings.findChildViewById(rootView, id);
      if (pbTask == null) {
        break missingId;
      }

      id = R.ViewIds.tvCoin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.ViewIds.tvExp;
      TextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }

      id = R.ViewIds.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast assumes the layout's root is a
      // LinearLayout.
      return new ItemTaskBinding((LinearLayout) rootView, btnAction, ivCoin, ivIcon, pbTask, tvCoin,
          tvExp, tvProgress, tvTitle);
    }
    // Converts the numeric id into its resource name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
