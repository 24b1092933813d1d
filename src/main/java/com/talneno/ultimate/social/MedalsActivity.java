/*
 * Lists every medal with its progress and lets earned ones be shown or hidden, at most MAX_SHOWN
 * at a time. show rebuilds the medals list from each reply. toggle sends the full set of shown ids
 * that would result, not just the one change, and a reply with no medals triggers a reload.
 */
package com.talneno.ultimate.social;

import android.widget.Toast;

import com.talneno.ultimate.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Medals wall: up to MAX_SHOWN earned medals can be shown at once. */
public class MedalsActivity extends SocialListActivity {
    private static final int MAX_SHOWN = 3;
    private final List<SocialRoot.Medal> medals = new ArrayList<>();

    @Override protected int title() { return R.string.medal_title; }

    @Override protected void load() {
        SocialHub.get(this, "medal/list", this::show);
    }

    private void show(SocialRoot data) {
        if (!begin()) return;
        medals.clear();
        if (data != null) medals.addAll(data.getMedals());
        if (medals.isEmpty()) { empty(R.string.social_soon); return; }
        header(getString(R.string.medal_hint, String.valueOf(MAX_SHOWN)));
        for (SocialRoot.Medal m : medals) {
            String sub = m.getDescription();
            if (!m.isEarned() && m.getTarget() > 0) {
                // Progress is clamped to the target, so 7 of 5 shows as 5/5; medals with no target
                // show only the description.
                sub += "  ·  " + Math.min(m.getProgress(), m.getTarget()) + "/" + m.getTarget();
            }
            Row row = row(m.getImage(), R.drawable.ic3d_menu_noble, m.getName(), sub)
                    .dim(!m.isEarned());
            // Unearned medals stay dimmed and get no buttons.
            if (!m.isEarned()) continue;
            if (m.isShown()) {
                row.chip(getString(R.string.medal_shown))
                        .second(R.string.medal_hide, v -> toggle(m));
            } else {
                row.main(R.string.medal_show, v -> toggle(m));
            }
        }
    }

    private void toggle(SocialRoot.Medal target) {
        JsonArray shown = new JsonArray();
        for (SocialRoot.Medal m : medals) {
            boolean on = m == target ? !m.isShown() : m.isShown();
            if (on) shown.add(m.getId());
        }
        // This is checked before posting: with 3 already shown, showing a fourth gives 4 ids, so a
        // toast appears and nothing is sent; hiding can never exceed the limit.
        if (shown.size() > MAX_SHOWN) {
            Toast.makeText(this, getString(R.string.medal_max, String.valueOf(MAX_SHOWN)), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.add("medalIds", shown);
        SocialHub.post(this, "medal/show", body, data -> {
            if (data == null) return;
            if (data.getMedals().isEmpty()) load();
            else show(data);
        });
    }
}
