/*
 * Binds the complete-profile layout's views by id into final fields, for a LinearLayout root
 * holding a name field, an avatar, gender choices and a birthday row. The inflate overloads create
 * the tree and pass it to bind, which looks up every child and fails fast with the resource name
 * of the first one absent, so any returned object has every field set.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ImageView btnRandomName;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView icFemale;

  @NonNull
  public final ImageView icMale;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lytBirthday;

  @NonNull
  public final LinearLayout lytFemale;

  @NonNull
  public final LinearLayout lytMale;

  /**
   * Same object as rootView, cast in bind rather than looked up by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvNameCount;

  @NonNull
  public final TextView tvTitle;

  private ActivityCompleteProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCamera,
      @NonNull TextView btnDone, @NonNull ImageView btnRandomName, @NonNull EditText etName,
      @NonNull ImageView icFemale, @NonNull ImageView icMale, @NonNull ShapeableImageView imgAvatar,
      @NonNull ImageView ivBack, @NonNull LinearLayout lytBirthday, @NonNull LinearLayout lytFemale,
      @NonNull LinearLayout lytMale, @NonNull LinearLayout root, @NonNull TextView tvBirthday,
      @NonNull TextView tvFemale, @NonNull TextView tvMale, @NonNull TextView tvNameCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnDone = btnDone;
    this.btnRandomName = btnRandomName;
    this.etName = etName;
    this.icFemale = icFemale;
    this.icMale = icMale;
    this.imgAvatar = imgAvatar;
    this.ivBack = ivBack;
    this.lytBirthday = lytBirthday;
    this.lytFemale = lytFemale;
    this.lytMale = lytMale;
    this.root = root;
    this.tvBirthday = tvBirthday;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvNameCount = tvNameCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and then adds the root itself; attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompleteProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several views are absent only the earliest in this order
    // is reported.
    missingId: {
      // id is assigned before each lookup so it holds the right value at the moment of a break.
      id = R.ViewIds.btnCamera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.ViewIds.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.ViewIds.btnRandomName;
      ImageView btnRandomName = ViewBindings.findChildViewById(rootView, id);
      if (btnRandomName == null) {
        break missingId;
      }

      id = R.ViewIds.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.ViewIds.icFemale;
      ImageView icFemale = ViewBindings.findChildViewById(rootView, id);
      if (icFemale == null) {
        break missingId;
      }

      id = R.ViewIds.icMale;
      ImageView icMale = ViewBindings.findChildViewById(rootView, id);
      if (icMale == null) {
        break missingId;
      }

      id = R.ViewIds.imgAvatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.lytBirthday;
      LinearLayout lytBirthday = ViewBindings.findChildViewById(rootView, id);
      if (lytBirthday == null) {
        break missingId;
      }

      id = R.ViewIds.lytFemale;
      LinearLayout lytFemale = ViewBindings.findChildViewById(rootView, id);
      if (lytFemale == null) {
        break missingId;
      }

      id = R.ViewIds.lytMale;
      LinearLayout lytMale = ViewBindings.findChildViewById(rootView, id);
      if (lytMale == null) {
        break missingId;
      }

      // The root is not searched; a rootView that is not a LinearLayout fails this cast with a
      // ClassCastException rather than the missing-view error.
      LinearLayout root = (LinearLayout) rootView;

      id = R.ViewIds.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.ViewIds.tvFemale;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.ViewIds.tvMale;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.ViewIds.tvNameCount;
      TextView tvNameCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCount == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivityCompleteProfileBinding((LinearLayout) rootView, btnCamera, btnDone,
          btnRandomName, etName, icFemale, icMale, imgAvatar, ivBack, lytBirthday, lytFemale,
          lytMale, root, tvBirthday, tvFemale, tvMale, tvNameCount, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
