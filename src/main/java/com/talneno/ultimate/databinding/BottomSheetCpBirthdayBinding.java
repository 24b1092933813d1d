/*
 * Binds the birthday bottom sheet, which has a save button and three NumberPicker wheels for day,
 * month and year. The inflate overloads create the layout and pass its root to bind. bind resolves
 * the four views or throws naming the first missing one.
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
import com.shawnlin.numberpicker.NumberPicker;

/**
 * View binding for bottom_sheet_cp_birthday. Every view is required, and bind throws if any id is
 * missing.
 */
public final class BottomSheetCpBirthdayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final NumberPicker npDay;

  @NonNull
  public final NumberPicker npMonth;

  @NonNull
  public final NumberPicker npYear;

  private BottomSheetCpBirthdayBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave, @NonNull NumberPicker npDay, @NonNull NumberPicker npMonth, @NonNull NumberPicker npYear) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.npDay = npDay;
    this.npMonth = npMonth;
    this.npYear = npYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCpBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCpBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. The caller must pass a non-null parent
    // whenever attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.bottom_sheet_cp_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCpBirthdayBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run btnSave, npDay, npMonth, npYear. id is updated before each lookup, so after
    // a break it holds the id whose view was null.
    missingId: {
      id = R.ViewIds.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.ViewIds.npDay;
      NumberPicker npDay = ViewBindings.findChildViewById(rootView, id);
      if (npDay == null) {
        break missingId;
      }

      id = R.ViewIds.npMonth;
      NumberPicker npMonth = ViewBindings.findChildViewById(rootView, id);
      if (npMonth == null) {
        break missingId;
      }

      id = R.ViewIds.npYear;
      NumberPicker npYear = ViewBindings.findChildViewById(rootView, id);
      if (npYear == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the sheet's root is not a LinearLayout.
      return new BottomSheetCpBirthdayBinding((LinearLayout) rootView, btnSave, npDay, npMonth, npYear);
    }
    // Only reached through a break, so id always names the missing view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

