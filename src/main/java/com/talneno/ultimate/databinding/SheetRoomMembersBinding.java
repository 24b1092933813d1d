/*
 * Gives typed access to the sheet_room_members layout: a LinearLayout root that holds the
 * LinearLayout lytList and the TextView tvTitle. inflate passes the fresh root to bind, which
 * looks up both views by id in order and, at the first missing one, throws with that id's resource
 * name.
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

/**
 * View binding for sheet_room_members. Every view is required, and bind throws if any id is
 * missing.
 */
public final class SheetRoomMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lytList;

  @NonNull
  public final TextView tvTitle;

  private SheetRoomMembersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lytList,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lytList = lytList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRoomMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRoomMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_room_members, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRoomMembersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw below can name the missing view; if lytList is
      // absent, tvTitle is never searched.
      id = R.ViewIds.lytList;
      LinearLayout lytList = ViewBindings.findChildViewById(rootView, id);
      if (lytList == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's root must be a LinearLayout.
      return new SheetRoomMembersBinding((LinearLayout) rootView, lytList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

