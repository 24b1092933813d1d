/*
 * Builds typed references to the views of the sheet_room_hub layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent only when asked, and pass the root to bind. bind looks up 21 child views by id in a fixed
 * order inside a labeled block. The first null lookup breaks out, and the id still held in id
 * names the missing view in the thrown NullPointerException. The private constructor runs only
 * after all 21 lookups succeed, so every field of a returned binding is non-null.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

/**
 * View binding for sheet_room_hub. Every view is required, and bind throws if any id is
 * missing.
 */
public final class SheetRoomHubBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, cast to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnBag;

  @NonNull
  public final TextView btnDice;

  /**
   * Unlike the other btn fields this one is an ImageView, so the view under this id in the layout
   * must be an ImageView or the assignment in bind fails.
   */
  @NonNull
  public final ImageView btnEditAnnouncement;

  @NonNull
  public final TextView btnJoin;

  @NonNull
  public final TextView btnMembers;

  @NonNull
  public final TextView btnNumber;

  @NonNull
  public final TextView btnPk10;

  @NonNull
  public final TextView btnPk5;

  @NonNull
  public final TextView btnReport;

  @NonNull
  public final TextView btnRps;

  /**
   * lytMembers and lytPk are LinearLayout containers; a view of another type under either id fails
   * the same way in bind.
   */
  @NonNull
  public final LinearLayout lytMembers;

  @NonNull
  public final LinearLayout lytPk;

  @NonNull
  public final ProgressBar pbLevel;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvBag;

  @NonNull
  public final TextView tvExp;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvMembers;

  @NonNull
  public final TextView tvPerks;

  @NonNull
  public final TextView tvPkState;

  @NonNull
  public final TextView tvRole;

  /**
   * Private, so a binding only comes from bind after every view was found; it only stores the
   * references.
   */
  private SheetRoomHubBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnBag,
      @NonNull TextView btnDice, @NonNull ImageView btnEditAnnouncement, @NonNull TextView btnJoin,
      @NonNull TextView btnMembers, @NonNull TextView btnNumber, @NonNull TextView btnPk10,
      @NonNull TextView btnPk5, @NonNull TextView btnReport, @NonNull TextView btnRps,
      @NonNull LinearLayout lytMembers, @NonNull LinearLayout lytPk, @NonNull ProgressBar pbLevel,
      @NonNull TextView tvAnnouncement, @NonNull TextView tvBag, @NonNull TextView tvExp,
      @NonNull TextView tvLevel, @NonNull TextView tvMembers, @NonNull TextView tvPerks,
      @NonNull TextView tvPkState, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.btnBag = btnBag;
    this.btnDice = btnDice;
    this.btnEditAnnouncement = btnEditAnnouncement;
    this.btnJoin = btnJoin;
    this.btnMembers = btnMembers;
    this.btnNumber = btnNumber;
    this.btnPk10 = btnPk10;
    this.btnPk5 = btnPk5;
    this.btnReport = btnReport;
    this.btnRps = btnRps;
    this.lytMembers = lytMembers;
    this.lytPk = lytPk;
    this.pbLevel = pbLevel;
    this.tvAnnouncement = tvAnnouncement;
    this.tvBag = tvBag;
    this.tvExp = tvExp;
    this.tvLevel = tvLevel;
    this.tvMembers = tvMembers;
    this.tvPerks = tvPerks;
    this.tvPkState = tvPkState;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRoomHubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRoomHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; the parent only supplies layout params, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.sheet_room_hub, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRoomHubBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so after a break this holds the id that was not found.
    int id;
    // Breaking out of this block skips the return and falls through to the throw below.
    missingId: {
      id = R.ViewIds.btnBag;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no view has the id.
      TextView btnBag = ViewBindings.findChildViewById(rootView, id);
      if (btnBag == null) {
        // Lookups stop at the first missing view: with btnBag absent, id still holds btnBag's id
        // and none of the other 20 ids is searched.
        break missingId;
      }

      id = R.ViewIds.btnDice;
      TextView btnDice = ViewBindings.findChildViewById(rootView, id);
      if (btnDice == null) {
        break missingId;
      }

      id = R.ViewIds.btnEditAnnouncement;
      ImageView btnEditAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (btnEditAnnouncement == null) {
        break missingId;
      }

      id = R.ViewIds.btnJoin;
      TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.ViewIds.btnMembers;
      TextView btnMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnMembers == null) {
        break missingId;
      }

      id = R.ViewIds.btnNumber;
      TextView btnNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.ViewIds.btnPk10;
      TextView btnPk10 = ViewBindings.findChildViewById(rootView, id);
      if (btnPk10 == null) {
        break missingId;
      }

      id = R.ViewIds.btnPk5;
      TextView btnPk5 = ViewBindings.findChildViewById(rootView, id);
      if (btnPk5 == null) {
        break missingId;
      }

      id = R.ViewIds.btnReport;
      TextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.ViewIds.btnRps;
      TextView btnRps = ViewBindings.findChildViewById(rootView, id);
      if (btnRps == null) {
        break missingId;
      }

      id = R.ViewIds.lytMembers;
      LinearLayout lytMembers = ViewBindings.findChildViewById(rootView, id);
      if (lytMembers == null) {
        break missingId;
      }

      id = R.ViewIds.lytPk;
      LinearLayout lytPk = ViewBindings.findChildViewById(rootView, id);
      if (lytPk == null) {
        break missingId;
      }

      id = R.ViewIds.pbLevel;
      ProgressBar pbLevel = ViewBindings.findChildViewById(rootView, id);
      if (pbLevel == null) {
        break missingId;
      }

      id = R.ViewIds.tvAnnouncement;
      TextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.ViewIds.tvBag;
      TextView tvBag = ViewBindings.findChildViewById(rootView, id);
      if (tvBag == null) {
        break missingId;
      }

      id = R.ViewIds.tvExp;
      TextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }

      id = R.ViewIds.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.ViewIds.tvMembers;
      TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvMembers == null) {
        break missingId;
      }

      id = R.ViewIds.tvPerks;
      TextView tvPerks = ViewBindings.findChildViewById(rootView, id);
      if (tvPerks == null) {
        break missingId;
      }

      id = R.ViewIds.tvPkState;
      TextView tvPkState = ViewBindings.findChildViewById(rootView, id);
      if (tvPkState == null) {
        break missingId;
      }

      id = R.ViewIds.tvRole;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a NestedScrollView.
      return new SheetRoomHubBinding((NestedScrollView) rootView, btnBag, btnDice,
          btnEditAnnouncement, btnJoin, btnMembers, btnNumber, btnPk10, btnPk5, btnReport, btnRps,
          lytMembers, lytPk, pbLevel, tvAnnouncement, tvBag, tvExp, tvLevel, tvMembers, tvPerks,
          tvPkState, tvRole);
    }
    // Turns the numeric id into its resource name for the message; an id unknown to the resources
    // would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, which keeps bind's
    // non-null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

