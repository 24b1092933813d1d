package com.talneno.ultimate.events;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.talneno.ultimate.R;

/**
 * Adds a small event chip to the title row of a room's top bar. The chip
 * resolves the current event through {@link EventHub} and is quietly absent
 * when there is nothing running.
 */
public final class RoomEventChip {

    private RoomEventChip() { }

    /**
     * @param titleRow  a view inside the room's header; we walk up to the
     *                  first {@link RelativeLayout} parent we find.
     */
    public static void attach(Activity activity, View titleRow) {
        // With no RelativeLayout within three parents, nothing is attached and no event lookup is
        // made.
        RelativeLayout row = findRow(titleRow);
        if (row == null) return;
        EventHub.activeEvent(activity, event -> {
            // The lookup can finish after the screen has closed; adding a view then would be
            // pointless.
            if (event == null || activity.isFinishing() || activity.isDestroyed()) return;
            if (row.findViewWithTag("roomEventChip") != null) return; // already attached

            // Sizes below are in dp. At density 3, a max width of 110 becomes 330 px and padding
            // of 10 by 5 becomes 30 by 15 px.
            float d = activity.getResources().getDisplayMetrics().density;

            TextView chip = new TextView(activity);
            // The duplicate check above looks for this tag. If the two strings differ, repeated
            // attach calls stack chips.
            chip.setTag("roomEventChip");
            chip.setText(activity.getString(R.string.event_room_chip, event.getTitle()));
            chip.setTextColor(activity.getColor(R.color.ll_gold_light));
            chip.setTextSize(12);
            chip.setTypeface(ResourcesCompat.getFont(activity, R.font.airbnbcereal_w_bd));
            chip.setBackgroundResource(R.drawable.bg_event_state);
            chip.setSingleLine(true);
            chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setMaxWidth((int) (110 * d));
            chip.setGravity(Gravity.CENTER);
            int padH = (int) (10 * d);
            int padV = (int) (5 * d);
            chip.setPadding(padH, padV, padH, padV);
            // The detail screen receives this event through the "eventId" extra.
            chip.setOnClickListener(v -> activity.startActivity(new Intent(activity, EventDetailActivity.class)
                    .putExtra(EventHub.EXTRA_EVENT_ID, event.getId())));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT); // centred in the row
            row.addView(chip, lp);
        });
    }

    /** Looks at most three parents up for a {@link RelativeLayout}. */
    private static RelativeLayout findRow(View view) {
        if (view == null) return null;
        ViewParent parent = view.getParent();
        // Checks the parent, grandparent and great-grandparent only. The view itself is never
        // checked, even if it is a RelativeLayout.
        for (int i = 0; i < 3 && parent != null; i++, parent = parent.getParent()) {
            if (parent instanceof RelativeLayout) {
                return (RelativeLayout) parent;
            }
        }
        return null;
    }
}
