/*
 * Holds the six required views of the activity_event_list layout, found under a RelativeLayout
 * root. The inflate overloads inflate without attaching, add the root to a parent when asked, and
 * pass it to bind. bind looks up each view by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

public final class ActivityEventListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lytEmpty;

  @NonNull
  public final LinearLayout lytTabs;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvEmpty;

  private ActivityEventListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout lytEmpty,
      @NonNull LinearLayout lytTabs, @NonNull ProgressBar progress, @NonNull RecyclerView rvEvents,
      @NonNull RelativeLayout topLayout, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.lytEmpty = lytEmpty;
    this.lytTabs = lytTabs;
    this.progress = progress;
    this.rvEvents = rvEvents;
    this.topLayout = topLayout;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a ViewGroup and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout's own root and not
    // the parent; attaching is done on the next lines.
    View root = inflater.inflate(R.layout.activity_event_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first one missing.
    int id;
    // A break jumps past the return to the throw with id naming the failed lookup. For example, if
    // lytTabs and tvEmpty are both absent, the error names lytTabs because it is checked first.
    missingId: {
      id = R.ViewIds.lytEmpty;
      LinearLayout lytEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lytEmpty == null) {
        break missingId;
      }

      id = R.ViewIds.lytTabs;
      LinearLayout lytTabs = ViewBindings.findChildViewById(rootView, id);
      if (lytTabs == null) {
        break missingId;
      }

      id = R.ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.ViewIds.rvEvents;
      // The RecyclerView comes from androidx; a view of another class under this id fails the cast
      // at this assignment.
      RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.ViewIds.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout is made only here, after all six lookups have
      // succeeded.
      return new ActivityEventListBinding((RelativeLayout) rootView, lytEmpty, lytTabs, progress,
          rvEvents, topLayout, tvEmpty);
    }
    // getResourceName turns the integer id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
