/*
 * Holds typed references to the views of the rooms list screen. inflate builds the layout and
 * hands its root to bind. bind looks up the button, the list container, the progress bar and the
 * empty-state text in that order, and throws on the first one it cannot find.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

/**
 * View binding for activity_my_rooms. Every view is required, and bind throws if any id is
 * missing.
 */
public final class ActivityMyRoomsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMyRoom;

  @NonNull
  public final LinearLayout lytList;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private: only bind creates instances, after each lookup has returned a non-null view.
   */
  private ActivityMyRoomsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMyRoom,
      @NonNull LinearLayout lytList, @NonNull ProgressBar progress, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnMyRoom = btnMyRoom;
    this.lytList = lytList;
    this.progress = progress;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRoomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRoomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so the result is always the layout
    // root; attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_my_rooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRoomsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set to the view it was looking for, so the
    // error path below knows which one was absent.
    missingId: {
      id = R.ViewIds.btnMyRoom;
      // The returned view is cast to the local's type, so a view of another class under this id
      // throws ClassCastException rather than the missing-id error.
      TextView btnMyRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnMyRoom == null) {
        break missingId;
      }

      id = R.ViewIds.lytList;
      LinearLayout lytList = ViewBindings.findChildViewById(rootView, id);
      if (lytList == null) {
        break missingId;
      }

      id = R.ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.ViewIds.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class fails this cast after all four lookups
      // have succeeded.
      return new ActivityMyRoomsBinding((LinearLayout) rootView, btnMyRoom, lytList, progress,
          tvEmpty);
    }
    // For example, if tvEmpty is the only absent view, the break comes on the last lookup and its
    // resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

