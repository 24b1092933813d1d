/*
 * Shows one row per category in NotifPrefs.CATEGORIES, matched by index with its title and hint.
 * Each row has a button whose label and action depend on the stored flag. Toggling saves the flag
 * locally, rebuilds the rows from local prefs with no network read, and then posts every
 * category's current flag to the server.
 */
package com.talneno.ultimate.social;

import com.talneno.ultimate.R;
import com.talneno.ultimate.notification.NotifPrefs;
import com.google.gson.JsonObject;

public class NotificationSettingsActivity extends SocialListActivity {

    @Override
    protected int title() {
        return R.string.notif_title;
    }

    @Override
    protected void load() {
        if (!begin()) return;
        header(getString(R.string.notif_header));
        for (int i = 0; i < NotifPrefs.CATEGORIES.length; i++) {
            String key = NotifPrefs.CATEGORIES[i];
            boolean on = NotifPrefs.isOn(this, key);
            Row row = row(null, R.drawable.ic3d_msg_notifications,
                    getString(NotifPrefs.TITLES[i]), getString(NotifPrefs.HINTS[i]))
                    .dim(!on);
            if (on) {
                row.main(R.string.notif_on, v -> toggle(key, false));
            } else {
                row.second(R.string.notif_off, v -> toggle(key, true));
            }
        }
    }

    private void toggle(String key, boolean on) {
        NotifPrefs.set(this, key, on);
        // The rows are rebuilt before the post, so the change shows at once whatever the server
        // does.
        load();
        JsonObject settings = new JsonObject();
        // The full set of flags is sent, not just the one that changed.
        for (String k : NotifPrefs.CATEGORIES) {
            settings.addProperty(k, NotifPrefs.isOn(this, k));
        }
        JsonObject body = new JsonObject();
        body.add("settings", settings);
        SocialHub.post(this, "user/notificationSettings", body, root -> {
            // The local flags are already saved; the server response is ignored.
        });
    }
}
