/*
 * Fetches the user's relations and builds two sections: incoming requests with accept and reject
 * buttons, then current relations showing level, days and type, each of which can be ended after a
 * confirmation. Each successful post reloads the whole list, while a failed one leaves it
 * unchanged. The static requestDialog lets the user pick a relation type, shown with its cost, and
 * posts a request for it, running the caller's callback only on success.
 */
package com.talneno.ultimate.social;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.talneno.ultimate.R;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Relations: incoming requests to accept or reject, then accepted relations
 * with their level and days, each of which can be ended.
 */
public class RelationActivity extends SocialListActivity {

    @Override
    protected int title() {
        return R.string.relation_title;
    }

    @Override
    protected void load() {
        SocialHub.get(this, "relation/mine", root -> {
            // The list is started only once the response arrives, inside the callback.
            if (!begin()) return;
            if (root == null) {
                empty(R.string.social_soon);
                return;
            }
            // Each section header is added only when that section has entries.
            if (!root.getRequests().isEmpty()) {
                header(getString(R.string.relation_requests));
            }
            for (SocialRoot.Relation r : root.getRequests()) {
                person(r.getPartner(), getString(R.string.relation_wants, r.getTypeName()))
                        .second(R.string.social_reject, v -> answer(r, false))
                        .main(R.string.social_accept, v -> answer(r, true));
            }
            if (!root.getRelations().isEmpty()) {
                header(getString(R.string.relation_mine));
            }
            for (SocialRoot.Relation r : root.getRelations()) {
                person(r.getPartner(), relationLine(this, r))
                        .chip(r.getTypeName())
                        .second(R.string.relation_end, v -> new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.relation_end_confirm, r.getPartner().getName()))
                                .setNegativeButton(R.string.room_cancel, null)
                                .setPositiveButton(R.string.relation_end, (d, w) -> {
                                    // Ending a relation reloads only on a non-null response, so on
                                    // failure the row stays.
                                    JsonObject body = new JsonObject();
                                    body.addProperty("relationId", r.getId());
                                    SocialHub.post(this, "relation/end", body, after -> {
                                        if (after != null) load();
                                    });
                                })
                                .show());
            }
            // The "none" message appears only when both sections are empty.
            if (root.getRequests().isEmpty() && root.getRelations().isEmpty()) {
                empty(R.string.relation_none);
            }
        });
    }

    static String relationLine(Context ctx, SocialRoot.Relation r) {
        // Level and days are passed as strings, and the plural form is chosen by the day count.
        // For example, 1 day selects the singular form in English.
        return ctx.getString(R.string.relation_line, String.valueOf(r.getLevel()),
                ctx.getResources().getQuantityString(R.plurals.reward_days, r.getDays(), String.valueOf(r.getDays())));
    }

    private void answer(SocialRoot.Relation r, boolean accept) {
        JsonObject body = new JsonObject();
        body.addProperty("requestId", r.getId());
        body.addProperty("accept", accept);
        SocialHub.post(this, "relation/answer", body, root -> {
            // A null response leaves the request rows in place.
            if (root != null) load();
        });
    }

    /** Picker of relation types; the chosen one is sent as a request to {@code targetId}. */
    static void requestDialog(Context ctx, String targetId, List<SocialRoot.RelationType> types,
                              Runnable onSent) {
        // With no types, no dialog opens and onSent never runs.
        if (types.isEmpty()) return;
        String[] items = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            // Labels are built in the same order as types, so the picked index `which` maps
            // straight back to types.get(which).
            items[i] = ctx.getString(R.string.relation_type_cost,
                    types.get(i).getName(), String.valueOf(types.get(i).getCost()));
        }
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.relation_request)
                .setItems(items, (d, which) -> {
                    JsonObject body = new JsonObject();
                    body.addProperty("targetId", targetId);
                    body.addProperty("type", types.get(which).getKey());
                    SocialHub.post(ctx, "relation/request", body, root -> {
                        // On failure there is no toast and onSent is not called.
                        if (root == null) return;
                        Toast.makeText(ctx, R.string.relation_sent, Toast.LENGTH_SHORT).show();
                        onSent.run();
                    });
                })
                .show();
    }
}
