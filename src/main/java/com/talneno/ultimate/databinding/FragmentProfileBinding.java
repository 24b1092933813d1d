/*
 * Holds typed references to the views of the fragment_profile layout, together with a profile view
 * model. Static factories either inflate that layout or attach to a view that is already inflated.
 * Every factory ends in the data-binding library's inflateInternal or bind with
 * R.layout.fragment_profile, which produces the binding for that layout and passes the located
 * views to the protected constructor. The view references are final and are set once there. The
 * view model is the only mutable state, and it changes through the abstract setViewModel, whose
 * implementation decides which views react to it.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.ultimate.R;
import com.talneno.ultimate.fragments.ProfileFragment;
import com.talneno.ultimate.utils.UserProfileImageView;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Abstract so that the view-model wiring lives in a subclass, while callers type against this
 * class.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnEditProfile;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final LinearLayout hostVipSection;

  @NonNull
  public final ImageView imgProfileCover;

  @NonNull
  public final UserProfileImageView imgUser;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final RelativeLayout latProfile;

  @NonNull
  public final LinearLayout layBalances;

  @NonNull
  public final LinearLayout layBecomeHost;

  /**
   * Its visibility, like that of shimmer, is driven by the view model's loading flag in the
   * subclass, so a value set by hand can be overwritten on the next binding pass.
   */
  @NonNull
  public final LinearLayoutCompat layDetails;

  @NonNull
  public final LinearLayout layEditDetails;

  @NonNull
  public final LinearLayout layIncome;

  @NonNull
  public final LinearLayout layMain;

  @NonNull
  public final LinearLayout layName;

  @NonNull
  public final LinearLayout layWallet;

  @NonNull
  public final LinearLayout lytBlock;

  @NonNull
  public final LinearLayout lytFollowers;

  @NonNull
  public final LinearLayoutCompat lytFollowing;

  @NonNull
  public final LinearLayout myFeaturesSection;

  @NonNull
  public final RecyclerView rvHostVip;

  @NonNull
  public final RecyclerView rvMyFeatures;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final ImageView svgWebView;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvAge;

  /**
   * Despite the tv prefix, this field and tvCoinseller, tvHostType, tvType and tvVIPType are
   * LinearLayout containers, so TextView methods such as setText are not available on them.
   */
  @NonNull
  public final LinearLayout tvBdType;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final LinearLayout tvCoinseller;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvFollowers;

  @NonNull
  public final TextView tvFollowing;

  @NonNull
  public final LinearLayout tvHostType;

  @NonNull
  public final TextView tvHostVipTitle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRCoin;

  @NonNull
  public final LinearLayout tvType;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final LinearLayout tvVIPType;

  @Bindable
  protected ProfileFragment.ProfileViewModel mViewModel;

  /**
   * Receives the views already located in the inflated layout and stores each one in its final
   * field. The subclass must pass them in exactly this order: several share a type, so a swap
   * would compile but bind the wrong view. _localFieldCount is the number of observables the
   * subclass tracks.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnEditProfile, ImageView btnSetting, ImageView copy,
      LinearLayout hostVipSection, ImageView imgProfileCover, UserProfileImageView imgUser,
      ImageView ivBack, ImageView ivGender, ImageView ivLevel, RelativeLayout latProfile,
      LinearLayout layBalances, LinearLayout layBecomeHost, LinearLayoutCompat layDetails,
      LinearLayout layEditDetails, LinearLayout layIncome, LinearLayout layMain,
      LinearLayout layName, LinearLayout layWallet, LinearLayout lytBlock, LinearLayout lytFollowers,
      LinearLayoutCompat lytFollowing, LinearLayout myFeaturesSection, RecyclerView rvHostVip,
      RecyclerView rvMyFeatures, ShimmerFrameLayout shimmer, ImageView svgWebView,
      RelativeLayout topLayout, TextView tvAge, LinearLayout tvBdType, TextView tvBlock,
      TextView tvCoin, LinearLayout tvCoinseller, TextView tvCountry, TextView tvFollowers,
      TextView tvFollowing, LinearLayout tvHostType, TextView tvHostVipTitle, TextView tvLevel,
      TextView tvName, TextView tvRCoin, LinearLayout tvType, TextView tvUserId,
      LinearLayout tvVIPType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditProfile = btnEditProfile;
    this.btnSetting = btnSetting;
    this.copy = copy;
    this.hostVipSection = hostVipSection;
    this.imgProfileCover = imgProfileCover;
    this.imgUser = imgUser;
    this.ivBack = ivBack;
    this.ivGender = ivGender;
    this.ivLevel = ivLevel;
    this.latProfile = latProfile;
    this.layBalances = layBalances;
    this.layBecomeHost = layBecomeHost;
    this.layDetails = layDetails;
    this.layEditDetails = layEditDetails;
    this.layIncome = layIncome;
    this.layMain = layMain;
    this.layName = layName;
    this.layWallet = layWallet;
    this.lytBlock = lytBlock;
    this.lytFollowers = lytFollowers;
    this.lytFollowing = lytFollowing;
    this.myFeaturesSection = myFeaturesSection;
    this.rvHostVip = rvHostVip;
    this.rvMyFeatures = rvMyFeatures;
    this.shimmer = shimmer;
    this.svgWebView = svgWebView;
    this.topLayout = topLayout;
    this.tvAge = tvAge;
    this.tvBdType = tvBdType;
    this.tvBlock = tvBlock;
    this.tvCoin = tvCoin;
    this.tvCoinseller = tvCoinseller;
    this.tvCountry = tvCountry;
    this.tvFollowers = tvFollowers;
    this.tvFollowing = tvFollowing;
    this.tvHostType = tvHostType;
    this.tvHostVipTitle = tvHostVipTitle;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvRCoin = tvRCoin;
    this.tvType = tvType;
    this.tvUserId = tvUserId;
    this.tvVIPType = tvVIPType;
  }

  /**
   * Implementations store the value and schedule a rebind; null is accepted and leaves the bound
   * views in their not-loading state.
   */
  public abstract void setViewModel(@Nullable ProfileFragment.ProfileViewModel viewModel);

  /**
   * Returns the field directly, so the result is null before the first setViewModel call or after
   * null is passed.
   */
  @Nullable
  public ProfileFragment.ProfileViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; root and attachToRoot follow LayoutInflater rules, so with
   * attachToRoot true the inflated layout is added to root at once.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to the library unchanged and may be null.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, passing a null root and false for attach. The returned root view is
   * therefore not attached, and the root element's layout parameters are not resolved against any
   * parent.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_profile layout; the default component is used.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns a general ViewDataBinding for the layout id, so the result is
    // cast to this type.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
