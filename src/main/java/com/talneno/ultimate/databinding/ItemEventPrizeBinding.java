/*
 * Binds the item_event_prize layout to typed fields: a LinearLayout root holding a prize image and
 * two text views. inflate creates the tree and hands its root to bind. bind finds the children by
 * id in the order ivPrize, tvPrize, tvRank and throws as soon as one is absent, so a partly
 * matching view never yields an instance.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

public final class ItemEventPrizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPrize;

  @NonNull
  public final TextView tvPrize;

  @NonNull
  public final TextView tvRank;

  private ItemEventPrizeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPrize,
      @NonNull TextView tvPrize, @NonNull TextView tvRank) {
    this.rootView = rootView;
    this.ivPrize = ivPrize;
    this.tvPrize = tvPrize;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the tree is built detached with no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the caller asked, so the returned view is the item root
    // itself; attaching happens below.
    View root = inflater.inflate(R.layout.item_event_prize, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventPrizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    missingId: {
      id = R.ViewIds.ivPrize;
      ImageView ivPrize = ViewBindings.findChildViewById(rootView, id);
      if (ivPrize == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrize;
      TextView tvPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvPrize == null) {
        break missingId;
      }

      id = R.ViewIds.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; rootView must itself be a LinearLayout or
      // the cast throws.
      return new ItemEventPrizeBinding((LinearLayout) rootView, ivPrize, tvPrize, tvRank);
    }
    // If tvPrize is missing, id still holds R.ViewIds.tvPrize at the break, and getResourceName
    // turns that number into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
