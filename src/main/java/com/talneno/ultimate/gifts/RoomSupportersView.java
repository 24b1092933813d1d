/*
 * Shows a small horizontal strip of up to three supporter avatars, ranked by the coins they have
 * built up, floating over an Activity's content root just below an anchor view. attachBelow adds
 * the strip to the content root and moves its top margin to follow the anchor's bottom edge on
 * each global layout pass. add keeps a coin total per name in byName and then calls render. render
 * re-ranks the supporters and rebuilds every child view, then checks the new top-three order
 * against shownOrder to pick an animation. The strip stays GONE until the first accepted add.
 */
package com.talneno.ultimate.gifts;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Compact "👑 Top Supporters" strip.
 *
 * <p>Not a fullscreen overlay. Each Activity creates its own instance with
 * {@link #attachBelow(Activity, View)}, and the strip keeps only the top 3
 * entries by accumulated coin total. State is per instance.</p>
 *
 * <p>Updates are pushed in through {@link #add(String, String, double)}.</p>
 */
public class RoomSupportersView extends LinearLayout {

    /** Ring colors: gold, silver, bronze. */
    private static final int[] RING = {0xFFF5B841, 0xFFC9D3E6, 0xFFCD7F32};

    /**
     * Running total for one name; image holds the latest non-null image passed to add.
     */
    private static final class Supporter {
        String name;
        String image;
        double coins;
    }

    /**
     * Keys are the exact name strings, so names that differ in case or spacing count as separate
     * supporters; insertion order is kept, which render relies on for breaking ties.
     */
    private final Map<String, Supporter> byName = new LinkedHashMap<>();
    /**
     * Names of the entries last drawn, in rank order; render compares against this to detect a
     * ranking change.
     */
    private final List<String> shownOrder = new ArrayList<>();
    private final float dp;

    public RoomSupportersView(@NonNull Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padX = (int) (8 * dp);
        int padY = (int) (3 * dp);
        setPadding(padX, padY, padX, padY);
        // The first holder's crown reaches above the holder and the padding: neither is clipped.
        setClipChildren(false);
        setClipToPadding(false);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(20 * dp);
        bg.setColor(0x66000000);
        bg.setStroke((int) dp, 0x44F5B841);
        setBackground(bg);

        // Stays hidden until render first runs, and render then fades it in.
        setVisibility(GONE);
        // Draw above sibling views in this Activity.
        setTranslationZ(90 * dp);
    }

    /**
     * Create and position the strip directly below {@code anchor} (the chip it
     * sits under) inside the Activity's content root. Overlay only — it never
     * changes the layout height of the host screen.
     */
    public static RoomSupportersView attachBelow(@NonNull android.app.Activity activity,
                                                 @NonNull View anchor) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        RoomSupportersView view = new RoomSupportersView(activity);
        // These are FrameLayout.LayoutParams, which onGlobalLayout later casts back to set
        // topMargin.
        content.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first valid position is always applied.
            int last = -1;
            @Override
            public void onGlobalLayout() {
                int[] anchorPos = new int[2];
                int[] contentPos = new int[2];
                anchor.getLocationInWindow(anchorPos);
                content.getLocationInWindow(contentPos);
                // Anchor top relative to the content root, plus the anchor height, plus a 2dp gap;
                // e.g. anchor at window y 200, content at 80, height 40, density 2 gives 120 + 40
                // + 4 = 164.
                int top = (anchorPos[1] - contentPos[1]) + anchor.getHeight() + (int) (2 * view.dp);
                // Skips an anchor that has not been measured yet (height 0) and skips unchanged
                // values; setLayoutParams requests a new layout, so without the equality check
                // every pass would trigger another.
                if (top != last && anchor.getHeight() > 0) {
                    last = top;
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                    lp.topMargin = top;
                    view.setLayoutParams(lp);
                }
            }
        });
        return view;
    }

    /** Add {@code coins} to the running total for {@code name}; refresh the strip. */
    public void add(@Nullable String name, @Nullable String image, double coins) {
        // Null, blank or non-positive inputs are dropped without changing state or redrawing.
        if (name == null || name.trim().isEmpty() || coins <= 0) return;
        Supporter s = byName.get(name);
        if (s == null) {
            s = new Supporter();
            s.name = name;
            byName.put(name, s);
        }
        // A null image keeps the previously stored one.
        if (image != null) s.image = image;
        s.coins += coins;
        render();
    }

    private void render() {
        List<Supporter> ranked = new ArrayList<>(byName.values());
        // Sorts by coins, highest first; the sort is stable, so equal totals stay in the order the
        // names first arrived.
        Collections.sort(ranked, (a, b) -> Double.compare(b.coins, a.coins));
        // Takes at most three entries; with fewer supporters all of them are shown.
        List<Supporter> top = ranked.subList(0, Math.min(3, ranked.size()));

        List<String> order = new ArrayList<>();
        for (Supporter s : top) order.add(s.name);
        // True when membership or order differs; a coin change that keeps the same order does not
        // trigger the pop.
        boolean rankChanged = !order.equals(shownOrder);
        shownOrder.clear();
        shownOrder.addAll(order);

        // Every child is rebuilt from scratch on each call, label included.
        removeAllViews();

        // "Top Supporters" label
        TextView label = new TextView(getContext());
        label.setText(R.string.room_top_supporters);
        label.setTextColor(0xFFFFE08A);
        label.setTextSize(10);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd((int) (6 * dp));
        addView(label, lp);

        int avatarSize = (int) (28 * dp);
        for (int i = 0; i < top.size(); i++) {
            Supporter s = top.get(i);

            FrameLayout holder = new FrameLayout(getContext());
            holder.setClipChildren(false);
            LinearLayout.LayoutParams hp =
                    new LinearLayout.LayoutParams(avatarSize, (int) (34 * dp));
            if (i > 0) hp.setMarginStart((int) (4 * dp));

            ShapeableImageView av = new ShapeableImageView(getContext());
            av.setScaleType(ImageView.ScaleType.CENTER_CROP);
            av.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setAllCornerSizes(avatarSize / 2f).build());
            // i is at most 2 because top holds at most three entries, so RING indexing stays in
            // range.
            av.setStrokeColor(ColorStateList.valueOf(RING[i]));
            av.setStrokeWidth(2 * dp);
            av.setPadding((int) dp, (int) dp, (int) dp, (int) dp);
            holder.addView(av, new FrameLayout.LayoutParams(avatarSize, avatarSize, Gravity.CENTER));

            // The placeholder also covers a supporter whose image was never set (null).
            Glide.with(av)
                    .load(s.image)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .override(avatarSize, avatarSize)
                    .circleCrop()
                    .into(av);

            if (i == 0) {
                TextView crown = new TextView(getContext());
                crown.setText("👑");
                crown.setTextSize(11);
                FrameLayout.LayoutParams cp =
                        new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The negative margin lifts the crown above the holder, and it stays visible
                // because clipping is turned off here and in the constructor.
                cp.topMargin = (int) (-11 * dp);
                holder.addView(crown, cp);
            }

            addView(holder, hp);
        }

        // The first display fades in from transparent; after that, only a ranking change plays the
        // overshoot scale pop.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        } else if (rankChanged) {
            setScaleX(1.12f);
            setScaleY(1.12f);
            animate().scaleX(1f).scaleY(1f).setDuration(320)
                    .setInterpolator(new OvershootInterpolator(3f)).start();
        }
    }
}
