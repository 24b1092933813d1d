/*
 * Abstract data-binding base for item_userprofile_imageview. It holds two ImageViews that a
 * generated subclass supplies through the protected constructor. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads end in
 * ViewDataBinding.bind. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(); the ones taking a component are marked deprecated.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public abstract class ItemUserprofileImageviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView ivVip;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass needs. The two
   * views are stored as given.
   */
  protected ItemUserprofileImageviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivUser, ImageView ivVip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUser = ivUser;
    this.ivVip = ivVip;
  }

  @NonNull
  public static ItemUserprofileImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserprofileImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; either way the library builds
    // the binding registered for this layout.
    return ViewDataBinding.<ItemUserprofileImageviewBinding>inflateInternal(inflater, R.layout.item_userprofile_imageview, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserprofileImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the two-argument component overload, which inflates unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserprofileImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view is created standalone.
    return ViewDataBinding.<ItemUserprofileImageviewBinding>inflateInternal(inflater, R.layout.item_userprofile_imageview, null, false, component);
  }

  public static ItemUserprofileImageviewBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserprofileImageviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for this layout id on the view. The cast fails if it is not this type.
    return (ItemUserprofileImageviewBinding)bind(component, view, R.layout.item_userprofile_imageview);
  }
}
