/*
 * Binds the check-in dialog: a close icon, a tasks button, a claim button and two row containers.
 * Callers inflate through either overload, or pass an already inflated root to bind. bind checks
 * each view in turn and builds the binding only when all five are present.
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

/**
 * View binding for dialog_check_in. Every view is required, and bind throws if any id is
 * missing.
 */
public final class DialogCheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView btnTasks;

  @NonNull
  public final TextView btnClaim;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  /**
   * Reached only from bind after every view has been found, so each field is non-null for the
   * binding's lifetime.
   */
  private DialogCheckInBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView btnTasks, @NonNull TextView btnClaim, @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.btnTasks = btnTasks;
    this.btnClaim = btnClaim;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView gives the same attached result as attachToRoot
    // true, but the returned view stays the dialog root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckInBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error message: ivClose is checked first and rowTwo last, and the
    // first null one ends the search, leaving its id for the message.
    missingId: {
      id = R.ViewIds.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.btnTasks;
      TextView btnTasks = ViewBindings.findChildViewById(rootView, id);
      if (btnTasks == null) {
        break missingId;
      }

      id = R.ViewIds.btnClaim;
      TextView btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.ViewIds.rowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.ViewIds.rowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DialogCheckInBinding((LinearLayout) rootView, ivClose, btnTasks, btnClaim, rowOne, rowTwo);
    }
    // Converts the int id into its resource name so the exception shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

