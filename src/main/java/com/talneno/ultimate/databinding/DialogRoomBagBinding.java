/*
 * Binds the room bag dialog's two text inputs, one for coins and one for a count. inflate creates
 * the layout and bind resolves both EditTexts. If either is missing, bind throws with that view's
 * resource name.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

/**
 * View binding for dialog_room_bag. Every view is required, and bind throws if any id is
 * missing.
 */
public final class DialogRoomBagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCoins;

  @NonNull
  public final EditText etCount;

  private DialogRoomBagBinding(@NonNull LinearLayout rootView, @NonNull EditText etCoins,
      @NonNull EditText etCount) {
    this.rootView = rootView;
    this.etCoins = etCoins;
    this.etCount = etCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here. With attachToParent true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_room_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomBagBinding bind(@NonNull View rootView) {
    int id;
    // etCoins is checked before etCount. If both are absent, the message names etCoins, since the
    // search breaks at the first null.
    missingId: {
      id = R.ViewIds.etCoins;
      EditText etCoins = ViewBindings.findChildViewById(rootView, id);
      if (etCoins == null) {
        break missingId;
      }

      id = R.ViewIds.etCount;
      EditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogRoomBagBinding((LinearLayout) rootView, etCoins, etCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

