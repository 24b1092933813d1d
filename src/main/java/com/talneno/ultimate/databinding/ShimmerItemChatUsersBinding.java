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
 * Data-binding base for the included placeholder layout R.layout.shimmer_item_chat_users (one placeholder chat row). It has no
 * variables and exposes no views; it exists so the outer binding can hold it as contained.
 */
public abstract class ShimmerItemChatUsersBinding extends ViewDataBinding {
  protected ShimmerItemChatUsersBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ShimmerItemChatUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerItemChatUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShimmerItemChatUsersBinding>inflateInternal(inflater, R.layout.shimmer_item_chat_users, root, attachToRoot, component);
  }

  @NonNull
  public static ShimmerItemChatUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerItemChatUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShimmerItemChatUsersBinding>inflateInternal(inflater, R.layout.shimmer_item_chat_users, null, false, component);
  }

  /**
   * view must be the root of an inflated shimmer_item_chat_users layout, or the cast in the two-argument bind
   * fails.
   */
  @NonNull
  public static ShimmerItemChatUsersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerItemChatUsersBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShimmerItemChatUsersBinding)bind(component, view, R.layout.shimmer_item_chat_users);
  }
}
