/*
 * Abstract data-binding class for the messages screen. It holds the header, refresh layout,
 * shimmer, list and empty-state views, plus one bindable MyLoader variable. Every inflate and bind
 * overload ends in a ViewDataBinding call that finds the generated subclass by layout id. Callers
 * set the loader through setMyLoder, and the subclass reads mMyLoder when it rebinds.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talneno.ultimate.MyLoader;
import com.talneno.ultimate.R;
import com.talneno.ultimate.utils.UserProfileImageView;

/**
 * Data-binding base for R.layout.fragment_message; FragmentMessageBindingImpl supplies each view
 * already cast to its field type.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final ImageView ivFriends;

  @NonNull
  public final UserProfileImageView ivProfile;

  @NonNull
  public final ImageView layDeleteChat;

  @NonNull
  public final RelativeLayout layoutNoData;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final SmartRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvNewcomers;

  @NonNull
  public final TextView tvTitleMessages;

  /**
   * Holds the value last passed to setMyLoder and is read on the next rebind; null is allowed.
   */
  @Bindable
  protected MyLoader mMyLoder;

  /**
   * Protected, so only the generated subclass builds instances. _localFieldCount tells
   * ViewDataBinding how many observable fields the subclass tracks, and the views arrive in this
   * parameter order.
   */
  protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClassicsHeader header, ImageView ivFriends, UserProfileImageView ivProfile,
      ImageView layDeleteChat, RelativeLayout layoutNoData, RecyclerView rvMessage,
      ShimmerFrameLayout shimmer, SmartRefreshLayout swipeRefresh, TextView tvNewcomers,
      TextView tvTitleMessages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivFriends = ivFriends;
    this.ivProfile = ivProfile;
    this.layDeleteChat = layDeleteChat;
    this.layoutNoData = layoutNoData;
    this.rvMessage = rvMessage;
    this.shimmer = shimmer;
    this.swipeRefresh = swipeRefresh;
    this.tvNewcomers = tvNewcomers;
    this.tvTitleMessages = tvTitleMessages;
  }

  /**
   * The subclass marks the loader dirty and schedules a rebind, so the shimmer and no-data
   * visibilities follow the new loader on the next frame.
   */
  public abstract void setMyLoder(@Nullable MyLoader myLoder);

  @Nullable
  public MyLoader getMyLoder() {
    return mMyLoder;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns whatever component was registered app-wide, or
    // null if none was set. That value is what binding adapters in the layout receive.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_message and binds it. When attachToRoot is true, root
    // receives the view, so root must then be non-null.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the caller must add getRoot to a container itself.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_message layout, or the cast in the two-argument
   * bind fails.
   */
  @NonNull
  public static FragmentMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding class by layout id. The cast relies on view having been inflated
    // from fragment_message.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }
}
