/*
 * Declares final references to the views of the activity_fake_audio_watch layout, together with
 * one bindable HostLiveViewModel slot and the static factories that create the binding. The
 * factories route through ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_fake_audio_watch. The runtime then builds ActivityFakeAudioWatchBindingImpl,
 * which locates each view and feeds it to the protected constructor in parameter order. The view
 * model is read here and written through setViewmodel, which the subclass implements and which
 * also schedules the rebind that pushes model data into the views.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talneno.ultimate.R;
import com.talneno.ultimate.live.viewModel.HostLiveViewModel;
import com.talneno.ultimate.utils.UserProfileImageView;
import com.opensource.svgaplayer.SVGAImageView;

@SuppressWarnings("unchecked")
public abstract class ActivityFakeAudioWatchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarFrameImage;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnGift;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnReaction;

  @NonNull
  public final ImageView btnRoomMusicMute;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final LinearLayout hostProfileLyt;

  @NonNull
  public final ImageView imgGame;

  @NonNull
  public final ImageView imgGift;

  @NonNull
  public final ImageView imgGiftCount;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final RelativeLayout imgUser1;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivUserImage;

  @NonNull
  public final RelativeLayout layEntry;

  @NonNull
  public final RelativeLayout layGame;

  @NonNull
  public final RelativeLayout lytBottomBar;

  @NonNull
  public final LinearLayout lytButtons;

  @NonNull
  public final RelativeLayout lytGift;

  @NonNull
  public final LinearLayout lytHost;

  @NonNull
  public final LinearLayout lytNotification;

  @NonNull
  public final LinearLayout lytRoomMusic;

  @NonNull
  public final LinearLayoutCompat lytViewCount;

  @NonNull
  public final UserProfileImageView mainHostProfileImage;

  @NonNull
  public final TextView mainHostnameCount;

  @NonNull
  public final ImageView mainImg;

  @NonNull
  public final LottieAnimationView mining;

  @NonNull
  public final RelativeLayout nameLyt;

  @NonNull
  public final ImageView options;

  /**
   * On each rebind the implementation sets this list's adapter from the view model's
   * liveStramCommentAdapter. It is the only view here that takes a value from the model.
   */
  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final RecyclerView rvSeat;

  @NonNull
  public final RecyclerView rvViewUsers;

  @NonNull
  public final SVGAImageView svgGiftImage;

  @NonNull
  public final SVGAImageView svgImage;

  @NonNull
  public final SVGAImageView svgaImage;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final TextView tvGiftUserName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoOneJoined;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvRcoins;

  @NonNull
  public final TextView tvRoomMusic;

  @NonNull
  public final TextView tvUniqueId;

  @NonNull
  public final TextView tvViewUserCount;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  @Bindable
  protected HostLiveViewModel mViewmodel;

  /**
   * The implementation passes array slots in exactly this parameter order. Adding, removing or
   * reordering a view means changing both lists together, or the wrong view lands in a field or a
   * cast fails.
   */
  protected ActivityFakeAudioWatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarFrameImage, ImageView btnClose, ImageView btnGift, ImageView btnMute,
      ImageView btnReaction, ImageView btnRoomMusicMute, ImageView btnSend,
      AppCompatEditText etComment, LinearLayout hostProfileLyt, ImageView imgGame,
      ImageView imgGift, ImageView imgGiftCount, ImageView imgProfile, RelativeLayout imgUser1,
      ImageView ivShare, ImageView ivUserImage, RelativeLayout layEntry, RelativeLayout layGame,
      RelativeLayout lytBottomBar, LinearLayout lytButtons, RelativeLayout lytGift,
      LinearLayout lytHost, LinearLayout lytNotification, LinearLayout lytRoomMusic,
      LinearLayoutCompat lytViewCount, UserProfileImageView mainHostProfileImage,
      TextView mainHostnameCount, ImageView mainImg, LottieAnimationView mining,
      RelativeLayout nameLyt, ImageView options, RecyclerView rvComments, RecyclerView rvSeat,
      RecyclerView rvViewUsers, SVGAImageView svgGiftImage, SVGAImageView svgImage,
      SVGAImageView svgaImage, LinearLayout topLay, TextView tvGiftUserName, TextView tvName,
      TextView tvNoOneJoined, TextView tvNotification, TextView tvRcoins, TextView tvRoomMusic,
      TextView tvUniqueId, TextView tvViewUserCount, ImageView userImage, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarFrameImage = avatarFrameImage;
    this.btnClose = btnClose;
    this.btnGift = btnGift;
    this.btnMute = btnMute;
    this.btnReaction = btnReaction;
    this.btnRoomMusicMute = btnRoomMusicMute;
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.hostProfileLyt = hostProfileLyt;
    this.imgGame = imgGame;
    this.imgGift = imgGift;
    this.imgGiftCount = imgGiftCount;
    this.imgProfile = imgProfile;
    this.imgUser1 = imgUser1;
    this.ivShare = ivShare;
    this.ivUserImage = ivUserImage;
    this.layEntry = layEntry;
    this.layGame = layGame;
    this.lytBottomBar = lytBottomBar;
    this.lytButtons = lytButtons;
    this.lytGift = lytGift;
    this.lytHost = lytHost;
    this.lytNotification = lytNotification;
    this.lytRoomMusic = lytRoomMusic;
    this.lytViewCount = lytViewCount;
    this.mainHostProfileImage = mainHostProfileImage;
    this.mainHostnameCount = mainHostnameCount;
    this.mainImg = mainImg;
    this.mining = mining;
    this.nameLyt = nameLyt;
    this.options = options;
    this.rvComments = rvComments;
    this.rvSeat = rvSeat;
    this.rvViewUsers = rvViewUsers;
    this.svgGiftImage = svgGiftImage;
    this.svgImage = svgImage;
    this.svgaImage = svgaImage;
    this.topLay = topLay;
    this.tvGiftUserName = tvGiftUserName;
    this.tvName = tvName;
    this.tvNoOneJoined = tvNoOneJoined;
    this.tvNotification = tvNotification;
    this.tvRcoins = tvRcoins;
    this.tvRoomMusic = tvRoomMusic;
    this.tvUniqueId = tvUniqueId;
    this.tvViewUserCount = tvViewUserCount;
    this.userImage = userImage;
    this.userName = userName;
  }

  /**
   * The implementation stores the model in mViewmodel, raises a dirty bit and requests a rebind.
   * Passing null clears the model and, on the next rebind, the comments adapter as well.
   */
  public abstract void setViewmodel(@Nullable HostLiveViewModel viewmodel);

  @Nullable
  public HostLiveViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityFakeAudioWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeAudioWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding the runtime creates for it.
    return ViewDataBinding.<ActivityFakeAudioWatchBinding>inflateInternal(inflater, R.layout.activity_fake_audio_watch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFakeAudioWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFakeAudioWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFakeAudioWatchBinding>inflateInternal(inflater, R.layout.activity_fake_audio_watch, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityFakeAudioWatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFakeAudioWatchBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing this layout's id makes the runtime build its binding class, so the cast to
    // ActivityFakeAudioWatchBinding holds.
    return (ActivityFakeAudioWatchBinding)bind(component, view, R.layout.activity_fake_audio_watch);
  }
}
