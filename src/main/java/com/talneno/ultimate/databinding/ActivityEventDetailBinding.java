/*
 * Holds every required view of the activity_event_detail layout under a RelativeLayout root. bind
 * looks up each child by id and passes them to a private constructor, which stores them as public
 * final fields next to the root returned by getRoot. The inflate overloads always inflate without
 * attaching, add the root to the parent themselves when asked, and finish through bind. If any
 * view is absent, lookup stops and bind throws a NullPointerException naming the first missing id,
 * so a constructed instance never holds a null view.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

public final class ActivityEventDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final LinearLayout lytBoards;

  @NonNull
  public final LinearLayout lytGifts;

  @NonNull
  public final LinearLayout lytMe;

  @NonNull
  public final LinearLayout lytPeriods;

  @NonNull
  public final LinearLayout lytPrizes;

  @NonNull
  public final LinearLayout lytRanking;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final HorizontalScrollView scrollGifts;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvGiftsHeader;

  @NonNull
  public final TextView tvMissing;

  @NonNull
  public final TextView tvMyRank;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvPrizesHeader;

  @NonNull
  public final TextView tvRankEmpty;

  @NonNull
  public final TextView tvRankHeader;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvRulesHeader;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView tvToolbar;

  /**
   * Private, so bind is the only way to obtain an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private ActivityEventDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBanner,
      @NonNull LinearLayout lytBoards, @NonNull LinearLayout lytGifts, @NonNull LinearLayout lytMe,
      @NonNull LinearLayout lytPeriods, @NonNull LinearLayout lytPrizes,
      @NonNull LinearLayout lytRanking, @NonNull ProgressBar progress,
      @NonNull NestedScrollView scroll, @NonNull HorizontalScrollView scrollGifts,
      @NonNull RelativeLayout topLayout, @NonNull TextView tvCountdown,
      @NonNull TextView tvGiftsHeader, @NonNull TextView tvMissing, @NonNull TextView tvMyRank,
      @NonNull TextView tvMyScore, @NonNull TextView tvPrizesHeader, @NonNull TextView tvRankEmpty,
      @NonNull TextView tvRankHeader, @NonNull TextView tvRules, @NonNull TextView tvRulesHeader,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTimeLabel, @NonNull TextView tvTitle,
      @NonNull AppCompatTextView tvToolbar) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.lytBoards = lytBoards;
    this.lytGifts = lytGifts;
    this.lytMe = lytMe;
    this.lytPeriods = lytPeriods;
    this.lytPrizes = lytPrizes;
    this.lytRanking = lytRanking;
    this.progress = progress;
    this.scroll = scroll;
    this.scrollGifts = scrollGifts;
    this.topLayout = topLayout;
    this.tvCountdown = tvCountdown;
    this.tvGiftsHeader = tvGiftsHeader;
    this.tvMissing = tvMissing;
    this.tvMyRank = tvMyRank;
    this.tvMyScore = tvMyScore;
    this.tvPrizesHeader = tvPrizesHeader;
    this.tvRankEmpty = tvRankEmpty;
    this.tvRankHeader = tvRankHeader;
    this.tvRules = tvRules;
    this.tvRulesHeader = tvRulesHeader;
    this.tvSubtitle = tvSubtitle;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTitle = tvTitle;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The covariant return type lets callers use the root as a RelativeLayout without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because an attaching inflate returns the parent rather
    // than the inflated layout, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_event_detail, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; a null parent with attachToParent true throws a
      // NullPointerException at this call.
      parent.addView(root);
    }
    // Runs the full id lookup on the new root, so a layout lacking a required view fails here
    // rather than later.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. The cast happens only at the constructor call, after all
   * lookups succeed, so a wrong root type surfaces as a ClassCastException rather than a
   * missing-id error.
   */
  @NonNull
  public static ActivityEventDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first one missing.
    int id;
    // A break leaves this labeled block, skipping the return and falling through to the throw
    // below, with id still holding the lookup that failed.
    missingId: {
      // id is assigned before each lookup so that, if this lookup returns null, the error names
      // this view.
      id = R.ViewIds.ivBanner;
      // findChildViewById searches the root's descendants, and its generic return is cast to the
      // declared type at this assignment. A view of another class under this id would throw a
      // ClassCastException instead of reaching the null check.
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // The lookup order only decides which id is reported. If both lytBoards and tvRules are
      // absent, the message names lytBoards because it is checked first.
      id = R.ViewIds.lytBoards;
      LinearLayout lytBoards = ViewBindings.findChildViewById(rootView, id);
      if (lytBoards == null) {
        break missingId;
      }

      id = R.ViewIds.lytGifts;
      LinearLayout lytGifts = ViewBindings.findChildViewById(rootView, id);
      if (lytGifts == null) {
        break missingId;
      }

      id = R.ViewIds.lytMe;
      LinearLayout lytMe = ViewBindings.findChildViewById(rootView, id);
      if (lytMe == null) {
        break missingId;
      }

      id = R.ViewIds.lytPeriods;
      LinearLayout lytPeriods = ViewBindings.findChildViewById(rootView, id);
      if (lytPeriods == null) {
        break missingId;
      }

      id = R.ViewIds.lytPrizes;
      LinearLayout lytPrizes = ViewBindings.findChildViewById(rootView, id);
      if (lytPrizes == null) {
        break missingId;
      }

      id = R.ViewIds.lytRanking;
      LinearLayout lytRanking = ViewBindings.findChildViewById(rootView, id);
      if (lytRanking == null) {
        break missingId;
      }

      id = R.ViewIds.progress;
      // Each lookup is independent of the others; none depends on an earlier view being found,
      // only on the shared id variable.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.ViewIds.scroll;
      // The declared type is the androidx NestedScrollView, so the view with this id in the layout
      // must be that class or a subclass of it.
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.ViewIds.scrollGifts;
      HorizontalScrollView scrollGifts = ViewBindings.findChildViewById(rootView, id);
      if (scrollGifts == null) {
        break missingId;
      }

      id = R.ViewIds.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.ViewIds.tvGiftsHeader;
      TextView tvGiftsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftsHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvMissing;
      TextView tvMissing = ViewBindings.findChildViewById(rootView, id);
      if (tvMissing == null) {
        break missingId;
      }

      id = R.ViewIds.tvMyRank;
      TextView tvMyRank = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRank == null) {
        break missingId;
      }

      id = R.ViewIds.tvMyScore;
      TextView tvMyScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScore == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrizesHeader;
      TextView tvPrizesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizesHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvRankEmpty;
      TextView tvRankEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRankEmpty == null) {
        break missingId;
      }

      id = R.ViewIds.tvRankHeader;
      TextView tvRankHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvRankHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvRules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.ViewIds.tvRulesHeader;
      TextView tvRulesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvTimeLabel;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvToolbar;
      // Typed as AppCompatTextView, unlike the plain TextView fields, so the layout view under
      // this id must be an AppCompatTextView for the assignment cast to hold.
      AppCompatTextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null views, which is what lets every field
      // be marked NonNull.
      return new ActivityEventDetailBinding((RelativeLayout) rootView, ivBanner, lytBoards, lytGifts,
          lytMe, lytPeriods, lytPrizes, lytRanking, progress, scroll, scrollGifts, topLayout,
          tvCountdown, tvGiftsHeader, tvMissing, tvMyRank, tvMyScore, tvPrizesHeader, tvRankEmpty,
          tvRankHeader, tvRules, tvRulesHeader, tvSubtitle, tvTimeLabel, tvTitle, tvToolbar);
    }
    // Resources.getResourceName returns the id in package:type/entry form, so the message shows
    // the resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching other exception types will not
    // intercept a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
