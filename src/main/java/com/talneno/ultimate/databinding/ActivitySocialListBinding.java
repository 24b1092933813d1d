/*
 * Holds typed references to the views of a list screen with a row of tabs: a title, a horizontally
 * scrolling tab strip, the list container, the progress bar, the empty-state text and a bottom
 * button. inflate builds the layout and hands its root to bind. bind looks up each of the seven
 * ids in a fixed order and either builds the binding or throws naming the first one that is
 * absent.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

/**
 * View binding for activity_social_list. Every view is required, and bind throws if any id is
 * missing.
 */
public final class ActivitySocialListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBottom;

  @NonNull
  public final LinearLayout lytList;

  @NonNull
  public final LinearLayout lytTabs;

  @NonNull
  public final ProgressBar progress;

  /**
   * The scroller around the tab row; it and lytTabs are bound separately, so callers can add tabs
   * to one and scroll the other.
   */
  @NonNull
  public final HorizontalScrollView scrollTabs;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: only bind constructs it, after each of the seven lookups has returned a non-null
   * view.
   */
  private ActivitySocialListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBottom, @NonNull LinearLayout lytList, @NonNull LinearLayout lytTabs, @NonNull ProgressBar progress, @NonNull HorizontalScrollView scrollTabs, @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.lytList = lytList;
    this.lytTabs = lytTabs;
    this.progress = progress;
    this.scrollTabs = scrollTabs;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root by hand, so bind always receives the
    // layout root; a true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_social_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialListBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, then breaks out of this block on null, so id names the
    // missing view on the error path.
    missingId: {
      id = R.ViewIds.btnBottom;
      TextView btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.ViewIds.lytList;
      LinearLayout lytList = ViewBindings.findChildViewById(rootView, id);
      if (lytList == null) {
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

      id = R.ViewIds.scrollTabs;
      // A view under this id that is not a HorizontalScrollView fails the implicit cast with
      // ClassCastException instead of reaching the missing-id error.
      HorizontalScrollView scrollTabs = ViewBindings.findChildViewById(rootView, id);
      if (scrollTabs == null) {
        break missingId;
      }

      id = R.ViewIds.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another class throws here after all seven
      // lookups have passed.
      return new ActivitySocialListBinding((LinearLayout) rootView, btnBottom, lytList, lytTabs, progress, scrollTabs, tvEmpty, tvTitle);
    }
    // Only reached by a break, so lookup order decides which id is reported: with both lytTabs and
    // tvTitle absent, lytTabs is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

