/*
 * Holds typed references to the views of the fragment_live_main layout, plus the bound
 * LiveFragmentViewModel, and offers static factories that either inflate that layout or wrap an
 * already-inflated view. Every overload without a component argument forwards to the deprecated
 * overload, passing DataBindingUtil's default component. Those overloads hand the layout id to
 * ViewDataBinding, which returns the concrete subclass for it. The constructor only stores what it
 * is given; a subclass finds the views, passes them in and implements setViewModel.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talneno.ultimate.R;
import com.talneno.ultimate.viewModel.LiveFragmentViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentLiveMainBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once in the constructor from what the subclass passes, so
   * it never changes for the life of the binding.
   */
  public final AppBarLayout appBar;

  public final ClassicsHeader header;

  public final ImageView ivCountryFilter;

  public final ImageView ivDailyReward;

  public final ImageView ivEvents;

  public final FrameLayout ivFabGift;

  public final ImageView ivFabRandomRoom;

  public final ImageView ivLeaderboard;

  public final ImageView ivSearch;

  /**
   * A nested binding for an included layout rather than a plain view; it keeps its own views and
   * pending state.
   */
  public final ViewHomeNewsBinding news;

  public final SmartRefreshLayout refreshLiveUser;

  public final RecyclerView rvBanner;

  public final RecyclerView rvCountryTab;

  public final RecyclerView rvDots;

  public final RecyclerView rvliveuser;

  public final LinearLayout tabParty;

  public final TextView tvTabMine;

  public final View vFabGiftDot;

  public final ViewPager viewPager;

  /**
   * Set only by the subclass's setViewModel and returned as-is by getViewModel; null until a view
   * model is assigned.
   */
  @Bindable
  protected LiveFragmentViewModel mViewModel;

  protected FragmentLiveMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ClassicsHeader header, ImageView ivCountryFilter, ImageView ivDailyReward,
      ImageView ivEvents, FrameLayout ivFabGift, ImageView ivFabRandomRoom, ImageView ivLeaderboard,
      ImageView ivSearch, ViewHomeNewsBinding news, SmartRefreshLayout refreshLiveUser,
      RecyclerView rvBanner, RecyclerView rvCountryTab, RecyclerView rvDots,
      RecyclerView rvliveuser, LinearLayout tabParty, TextView tvTabMine, View vFabGiftDot,
      ViewPager viewPager) {
    // The count tells the base class how many observable slots the subclass may register listeners
    // in.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.header = header;
    this.ivCountryFilter = ivCountryFilter;
    this.ivDailyReward = ivDailyReward;
    this.ivEvents = ivEvents;
    this.ivFabGift = ivFabGift;
    this.ivFabRandomRoom = ivFabRandomRoom;
    this.ivLeaderboard = ivLeaderboard;
    this.ivSearch = ivSearch;
    this.news = news;
    this.refreshLiveUser = refreshLiveUser;
    this.rvBanner = rvBanner;
    this.rvCountryTab = rvCountryTab;
    this.rvDots = rvDots;
    this.rvliveuser = rvliveuser;
    this.tabParty = tabParty;
    this.tvTabMine = tvTabMine;
    this.vFabGiftDot = vFabGiftDot;
    this.viewPager = viewPager;
  }

  /**
   * Left to the subclass, which decides whether assigning the view model also schedules a rebind.
   */
  public abstract void setViewModel(LiveFragmentViewModel viewModel);

  public LiveFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component; root and attachToRoot keep their usual LayoutInflater meaning.
   */
  public static FragmentLiveMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id must match fragment_live_main, or the result cannot be this binding type.
    return ViewDataBinding.<FragmentLiveMainBinding>inflateInternal(inflater, R.layout.fragment_live_main, root, attachToRoot, component);
  }

  public static FragmentLiveMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveMainBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null root and false, so the inflated tree comes back unattached and without layout
    // parameters from a parent.
    return ViewDataBinding.<FragmentLiveMainBinding>inflateInternal(inflater, R.layout.fragment_live_main, null, false, component);
  }

  public static FragmentLiveMainBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveMainBinding bind(View view, Object component) {
    // The cast assumes the view was inflated from fragment_live_main; a view from another layout
    // cannot produce this binding type.
    return (FragmentLiveMainBinding)bind(component, view, R.layout.fragment_live_main);
  }
}
