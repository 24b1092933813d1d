/*
 * Binds the view_room_pk layout, a LinearLayout root containing lytPkBar and five TextViews, to
 * final public fields. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the children by id in field order and calls the private constructor only after every
 * lookup succeeds, throwing otherwise.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;

/**
 * {@link ViewBinding} for {@code R.layout.view_room_pk}.
 *
 * <p>Follows the pattern used by {@link ViewGiftBannerBinding}.</p>
 */
public final class ViewRoomPkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lytPkBar;

    @NonNull
    public final TextView tvPkMine;

    @NonNull
    public final TextView tvPkMineScore;

    @NonNull
    public final TextView tvPkOther;

    @NonNull
    public final TextView tvPkOtherScore;

    @NonNull
    public final TextView tvPkTimer;

    private ViewRoomPkBinding(@NonNull LinearLayout rootView,
                              @NonNull LinearLayout lytPkBar,
                              @NonNull TextView tvPkMine, @NonNull TextView tvPkMineScore,
                              @NonNull TextView tvPkOther, @NonNull TextView tvPkOtherScore,
                              @NonNull TextView tvPkTimer) {
        this.rootView = rootView;
        this.lytPkBar = lytPkBar;
        this.tvPkMine = tvPkMine;
        this.tvPkMineScore = tvPkMineScore;
        this.tvPkOther = tvPkOther;
        this.tvPkOtherScore = tvPkOtherScore;
        this.tvPkTimer = tvPkTimer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRoomPkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRoomPkBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but the inflater does not attach to it, so bind
        // receives the inflated root itself; addView then needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_room_pk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRoomPkBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the failure path can report it.
        int id;
        // A break from any check below skips the constructor and falls through to the throw. For
        // example, if tvPkOther is absent, lytPkBar, tvPkMine and tvPkMineScore resolve, the
        // exception names tvPkOther, and the tvPkTimer lookup never runs.
        missingId: {
            id = R.ViewIds.lytPkBar;
            LinearLayout lytPkBar = ViewBindings.findChildViewById(rootView, id);
            if (lytPkBar == null) break missingId;

            id = R.ViewIds.tvPkMine;
            TextView tvPkMine = ViewBindings.findChildViewById(rootView, id);
            if (tvPkMine == null) break missingId;

            id = R.ViewIds.tvPkMineScore;
            TextView tvPkMineScore = ViewBindings.findChildViewById(rootView, id);
            if (tvPkMineScore == null) break missingId;

            id = R.ViewIds.tvPkOther;
            TextView tvPkOther = ViewBindings.findChildViewById(rootView, id);
            if (tvPkOther == null) break missingId;

            id = R.ViewIds.tvPkOtherScore;
            TextView tvPkOtherScore = ViewBindings.findChildViewById(rootView, id);
            if (tvPkOtherScore == null) break missingId;

            id = R.ViewIds.tvPkTimer;
            TextView tvPkTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvPkTimer == null) break missingId;

            // Casting the root means bind accepts only a view rooted in a LinearLayout; any other
            // root type raises ClassCastException.
            return new ViewRoomPkBinding((LinearLayout) rootView, lytPkBar,
                    tvPkMine, tvPkMineScore, tvPkOther, tvPkOtherScore, tvPkTimer);
        }
        // Converts the failed id into its full resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
