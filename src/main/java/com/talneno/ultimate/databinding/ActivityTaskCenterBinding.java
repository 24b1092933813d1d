/*
 * Gives typed access to the task center screen's views so callers need no findViewById calls. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up the eight ids in
 * a fixed order and either returns a binding holding all of them or throws for the first one it
 * cannot find. getRoot then hands back the root LinearLayout for the caller to show.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

/**
 * View binding for activity_task_center. Every view is required, and bind throws if any id is
 * missing.
 */
public final class ActivityTaskCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final ImageView ivFreeCoins;

  @NonNull
  public final TextView btnFreeCoins;

  @NonNull
  public final LinearLayout lytCheckIn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout lytEmpty;

  @NonNull
  public final TextView btnCheckIn;

  @NonNull
  public final TextView tvCheckInState;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null
   * before calling this.
   */
  private ActivityTaskCenterBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTasks, @NonNull ImageView ivFreeCoins, @NonNull TextView btnFreeCoins, @NonNull LinearLayout lytCheckIn, @NonNull ProgressBar progress, @NonNull LinearLayout lytEmpty, @NonNull TextView btnCheckIn, @NonNull TextView tvCheckInState) {
    this.rootView = rootView;
    this.rvTasks = rvTasks;
    this.ivFreeCoins = ivFreeCoins;
    this.btnFreeCoins = btnFreeCoins;
    this.lytCheckIn = lytCheckIn;
    this.progress = progress;
    this.lytEmpty = lytEmpty;
    this.btnCheckIn = btnCheckIn;
    this.tvCheckInState = tvCheckInState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root (not parent)
    // while still using parent to build layout params. The addView below then attaches it. When
    // attachToParent is true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_task_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that failed.
    // Checking stops at the first gap: if lytEmpty and btnCheckIn are both absent, only lytEmpty
    // is reported.
    missingId: {
      id = R.ViewIds.rvTasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.ViewIds.ivFreeCoins;
      ImageView ivFreeCoins = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeCoins == null) {
        break missingId;
      }

      id = R.ViewIds.btnFreeCoins;
      TextView btnFreeCoins = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeCoins == null) {
        break missingId;
      }

      id = R.ViewIds.lytCheckIn;
      LinearLayout lytCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (lytCheckIn == null) {
        break missingId;
      }

      id = R.ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.ViewIds.lytEmpty;
      LinearLayout lytEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lytEmpty == null) {
        break missingId;
      }

      id = R.ViewIds.btnCheckIn;
      TextView btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.ViewIds.tvCheckInState;
      TextView tvCheckInState = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityTaskCenterBinding((LinearLayout) rootView, rvTasks, ivFreeCoins, btnFreeCoins, lytCheckIn, progress, lytEmpty, btnCheckIn, tvCheckInState);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

