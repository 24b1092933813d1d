/*
 * Shows the user's bag as tabbed lists of frames, entries, bubbles and themes, each item with its
 * remaining time and a use or stop-using button. load builds the tab strip once and fetches the
 * whole bag into items. show filters that list by the current tab, so switching tabs redraws
 * without a new request. Using or unusing an item posts the change, then redraws from the returned
 * list or refetches when that list is empty.
 */
package com.talneno.ultimate.social;

import com.talneno.ultimate.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BackpackActivity extends SocialListActivity {
    /**
     * Parallel to LABELS and ICONS: index i of each describes tab i, and TYPES[tab] is the type
     * string an item must match to appear.
     */
    private static final String[] TYPES = {"frame", "entry", "bubble", "theme"};
    private static final int[] LABELS = {R.string.bag_frames, R.string.bag_entries, R.string.bag_bubbles, R.string.bag_themes};
    private static final int[] ICONS = {R.drawable.ll_seat_frame_vip, R.drawable.ll_act_vip, R.drawable.ic3d_msg_notifications, R.drawable.ll_room_cover_default};

    private final List<SocialRoot.BagItem> items = new ArrayList<>();
    private int tab;
    private boolean tabsBuilt;

    @Override protected int title() { return R.string.bag_title; }

    @Override protected void load() {
        // The guard keeps a reload from adding a second tab strip; tab keeps its value, so the
        // same tab stays selected.
        if (!tabsBuilt) {
            tabsBuilt = true;
            tabs(LABELS, tab, which -> {
                tab = which;
                show();
            });
        }
        SocialHub.get(this, "bag/list", data -> {
            items.clear();
            if (data != null) items.addAll(data.getItems());
            show();
        });
    }

    private void show() {
        if (!begin()) return;
        long now = System.currentTimeMillis();
        int count = 0;
        for (SocialRoot.BagItem item : items) {
            if (!TYPES[tab].equals(item.getType())) continue;
            count++;
            // Whole days left are computed on the device from the absolute
            // expiry instant; zero or less means permanent.
            String left;
            if (item.getExpiresAt() <= 0) {
                left = getString(R.string.bag_permanent);
            } else {
                // Integer division floors to whole days: 2.5 days left gives 2, and under one day
                // gives 0, which shows the last-day text; a past expiry is clamped from negative
                // to 0 as well.
                long days = Math.max(0, (item.getExpiresAt() - now) / 86400000L);
                left = days == 0
                        ? getString(R.string.bag_last_day)
                        : getString(R.string.bag_left,
                        getResources().getQuantityString(R.plurals.reward_days, (int) days, String.valueOf(days)));
            }
            Row row = row(item.getImage(), ICONS[tab], item.getName(), left);
            if (item.isInUse()) {
                row.chip(getString(R.string.bag_in_use))
                        .second(R.string.bag_unuse, v -> use(item, false));
            } else {
                row.main(R.string.bag_use, v -> use(item, true));
            }
        }
        if (count == 0) empty(R.string.bag_empty);
    }

    private void use(SocialRoot.BagItem item, boolean on) {
        JsonObject body = new JsonObject();
        body.addProperty("itemId", item.getId());
        body.addProperty("use", on);
        SocialHub.post(this, "bag/use", body, data -> {
            if (data == null) return;
            // An empty list in the reply falls back to a full reload, which skips rebuilding tabs
            // because tabsBuilt is already set.
            if (data.getItems().isEmpty()) load();
            else { items.clear(); items.addAll(data.getItems()); show(); }
        });
    }
}
