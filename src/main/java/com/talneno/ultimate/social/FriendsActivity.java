/*
 * Fetches the friend list once per load and filters it locally by tab, so switching tabs redraws
 * without a new request. loaded separates a failed fetch, which shows the placeholder, from an
 * empty list, which shows the no-friends text.
 */
package com.talneno.ultimate.social;

import com.talneno.ultimate.R;

import java.util.ArrayList;
import java.util.List;

/** Friends list with all/online/in-room tabs. */
public class FriendsActivity extends SocialListActivity {
    /**
     * Index 0 is all, 1 online only and 2 in a room; show tests tab against these indexes.
     */
    private static final int[] TABS = {R.string.friends_all, R.string.friends_online, R.string.friends_in_room};
    private final List<SocialRoot.Person> friends = new ArrayList<>();
    private boolean loaded, tabsBuilt;
    private int tab;

    @Override protected int title() { return R.string.friends_title; }

    @Override protected void load() {
        if (!tabsBuilt) {
            tabsBuilt = true;
            tabs(TABS, tab, which -> {
                tab = which;
                show();
            });
        }
        SocialHub.get(this, "friend/list", data -> {
            loaded = data != null;
            friends.clear();
            if (data != null) friends.addAll(data.getFriends());
            show();
        });
    }

    private void show() {
        if (!begin()) return;
        if (!loaded) { empty(R.string.social_soon); return; }
        int shown = 0;
        for (SocialRoot.Person f : friends) {
            // A friend counts as in a room with either a live room object or a non-empty room
            // name, but the join button needs the live object.
            boolean inRoom = f.getLive() != null || !f.getRoomName().isEmpty();
            if (tab == 1 && !f.isOnline()) continue;
            if (tab == 2 && !inRoom) continue;
            shown++;
            String sub = inRoom
                    ? getString(R.string.friends_in, f.getRoomName())
                    : getString(f.isOnline() ? R.string.friends_online_now : R.string.friends_offline);
            // Offline friends outside any room are dimmed.
            Row row = person(f, sub).dim(!f.isOnline() && !inRoom);
            if (f.getLive() != null) {
                row.main(R.string.friends_join, v -> RoomEntry.open(this, f.getLive()));
            }
        }
        if (shown == 0) empty(tab == 0 ? R.string.friends_none : R.string.friends_none_tab);
    }
}
