/*
 * Declares the binding type for the complaint-creation screen: nine view fields set once by the
 * constructor, plus static factories that inflate or bind activity_create_complain. Each overload
 * without a component uses DataBindingUtil's default component and delegates to its deprecated
 * twin, which calls into ViewDataBinding.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public abstract class ActivityCreateComplainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnOpenGallery;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView text;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final AppCompatButton tvSubmit;

  /**
   * _localFieldCount is the number of observables the subclass may watch; it goes straight to
   * ViewDataBinding.
   */
  protected ActivityCreateComplainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnOpenGallery, CardView cvImage, EditText etContact, EditText etMessage,
      ImageView image, ImageView ivBack, TextView text, RelativeLayout topLayout,
      AppCompatButton tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpenGallery = btnOpenGallery;
    this.cvImage = cvImage;
    this.etContact = etContact;
    this.etMessage = etMessage;
    this.image = image;
    this.ivBack = ivBack;
    this.text = text;
    this.topLayout = topLayout;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityCreateComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so the deprecated overload holds the single
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateComplainBinding>inflateInternal(inflater, R.layout.activity_create_complain, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateComplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the tree is created detached.
    return ViewDataBinding.<ActivityCreateComplainBinding>inflateInternal(inflater, R.layout.activity_create_complain, null, false, component);
  }

  @NonNull
  public static ActivityCreateComplainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateComplainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (ActivityCreateComplainBinding)bind(component, view, R.layout.activity_create_complain);
  }
}
