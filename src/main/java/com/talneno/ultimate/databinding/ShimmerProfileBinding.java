package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

/**
 * Data-binding base for the included placeholder layout R.layout.shimmer_profile (the profile placeholder). It has no
 * variables and exposes no views; it exists so the outer binding can hold it as contained.
 */
public abstract class ShimmerProfileBinding extends ViewDataBinding {
  protected ShimmerProfileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ShimmerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShimmerProfileBinding>inflateInternal(inflater, R.layout.shimmer_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ShimmerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShimmerProfileBinding>inflateInternal(inflater, R.layout.shimmer_profile, null, false, component);
  }

  /**
   * view must be the root of an inflated shimmer_profile layout, or the cast in the two-argument bind
   * fails.
   */
  @NonNull
  public static ShimmerProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShimmerProfileBinding)bind(component, view, R.layout.shimmer_profile);
  }
}
