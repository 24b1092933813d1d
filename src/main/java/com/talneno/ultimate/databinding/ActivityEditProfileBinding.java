/*
 * Holds the widgets of the activity_edit_profile layout as public final fields and offers static
 * entry points that build a binding for that layout through ViewDataBinding. The constructor only
 * forwards the binding component, root and local field count to ViewDataBinding and stores the
 * views it receives, so the caller must already have found and typed every view. The inflate and
 * bind overloads without a component argument fetch DataBindingUtil's default component and pass
 * it to the overloads that take one. Those overloads hand the layout id to ViewDataBinding's
 * inflateInternal or bind.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;
import com.talneno.ultimate.utils.UserProfileImageView;

public abstract class ActivityEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnPencil;

  @NonNull
  public final AppCompatEditText etAge;

  @NonNull
  public final AppCompatEditText etBio;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final LinearLayoutCompat genderLayout;

  @NonNull
  public final UserProfileImageView imgUser;

  @NonNull
  public final ImageView imgfemale;

  @NonNull
  public final ImageView imgmale;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout lytFemale;

  @NonNull
  public final LinearLayout lytGender;

  @NonNull
  public final RelativeLayout lytMale;

  @NonNull
  public final ProgressBar pd1;

  @NonNull
  public final ImageView rbFemale;

  @NonNull
  public final ImageView rbMale;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Protected, so instances come from a subclass that has located each view. The parameters are
   * positional: a subclass that passes same-typed views in another order, such as imgfemale and
   * imgmale, would fill the wrong fields without any error.
   */
  protected ActivityEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnPencil, AppCompatEditText etAge, AppCompatEditText etBio,
      AppCompatEditText etName, EditText etUserName, LinearLayoutCompat genderLayout,
      UserProfileImageView imgUser, ImageView imgfemale, ImageView imgmale, ImageView ivBack,
      RelativeLayout lytFemale, LinearLayout lytGender, RelativeLayout lytMale, ProgressBar pd1,
      ImageView rbFemale, ImageView rbMale, RelativeLayout topLayout, TextView tvFemale,
      TextView tvMale, TextView tvSubmit, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPencil = btnPencil;
    this.etAge = etAge;
    this.etBio = etBio;
    this.etName = etName;
    this.etUserName = etUserName;
    this.genderLayout = genderLayout;
    this.imgUser = imgUser;
    this.imgfemale = imgfemale;
    this.imgmale = imgmale;
    this.ivBack = ivBack;
    this.lytFemale = lytFemale;
    this.lytGender = lytGender;
    this.lytMale = lytMale;
    this.pd1 = pd1;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.topLayout = topLayout;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with whatever component DataBindingUtil currently
    // holds as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and bind; root and attachToRoot
    // reach the inflater unchanged.
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attaching, so the layout is inflated standalone and the caller must
    // add the root view to a hierarchy itself.
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, null, false, component);
  }

  public static ActivityEditProfileBinding bind(@NonNull View view) {
    // Uses the same default-component lookup as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding building the binding for activity_edit_profile, because
    // the layout id is passed along with the view.
    return (ActivityEditProfileBinding)bind(component, view, R.layout.activity_edit_profile);
  }
}
