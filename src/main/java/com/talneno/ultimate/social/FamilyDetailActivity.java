/*
 * Shows one family, whose id comes from the launching intent. The screen holds a summary row with
 * level and experience, the notice, pending join requests for managers, the member list with
 * manage buttons, and a join, pending or leave button that depends on the caller's role. Every
 * change goes through act, which adds the family id, posts, and either redraws from the family in
 * the reply or reloads. show sets the family field, and act and manage read it; they are reached
 * only from rows drawn after a family was shown.
 */
package com.talneno.ultimate.social;

import android.app.AlertDialog;

import com.talneno.ultimate.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailActivity extends SocialListActivity {
    private String familyId;
    private SocialRoot.Family family;

    @Override protected int title() { return R.string.family_title; }

    /** String resource for a family role. */
    static int roleLabel(String role) {
        switch (role) {
            case "leader": return R.string.family_role_leader;
            case "deputy": return R.string.family_role_deputy;
            case "pending": return R.string.family_role_pending;
            default: return R.string.family_role_member;
        }
    }

    @Override protected void load() {
        familyId = getIntent().getStringExtra(FamilyListActivity.EXTRA_FAMILY_ID);
        // Without an id there is nothing to fetch, so the screen closes.
        if (familyId == null) { finish(); return; }
        SocialHub.get(this, "family/" + familyId, this::show);
    }

    private void show(SocialRoot data) {
        if (!begin()) return;
        family = data == null ? null : data.getFamily();
        if (family == null) {
            empty(R.string.social_soon);
            return;
        }
        binding.tvTitle.setText(family.getName());
        // With exp 120 and nextExp 500 the line reads 120/500; a nextExp of 0 or less shows the
        // max-level text instead.
        String xp = family.getNextExp() > 0
                ? family.getExp() + "/" + family.getNextExp()
                : getString(R.string.room_level_max);
        row(family.getImage(), R.drawable.ic3d_menu_family, family.getName(),
                getString(R.string.family_level_line, String.valueOf(family.getLevel()), xp))
                .chip(getString(R.string.family_members_of,
                        String.valueOf(family.getMemberCount()),
                        String.valueOf(family.getMaxMembers())));
        if (!family.getNotice().isEmpty()) {
            header(getString(R.string.family_notice));
            row(null, R.drawable.ic3d_msg_notifications, family.getNotice(), "");
        }
        if (family.canManage() && !family.getJoinRequests().isEmpty()) {
            header(getString(R.string.family_requests));
            for (SocialRoot.Person r : family.getJoinRequests()) {
                person(r, "").second(R.string.social_reject, v -> answer(r, false))
                        .main(R.string.social_accept, v -> answer(r, true));
            }
        }
        header(getString(R.string.room_members));
        String myId = SocialHub.myId(this);
        for (SocialRoot.Person m : family.getMembers()) {
            Row row = person(m, "");
            // Plain members get no chip; every other role gets its label.
            if (!"member".equals(m.getRole()))
                row.chip(getString(roleLabel(m.getRole())));
            // People below the caller can be managed: leader manages anyone,
            // a deputy only the plain members.
            boolean canManage = !m.getUserId().equals(myId) && !"leader".equals(m.getRole())
                    && (family.isLeader() || family.canManage() && "member".equals(m.getRole()));
            // Worked cases: a leader viewing a deputy gets a manage button; a deputy viewing
            // another deputy does not, because only role member qualifies; no one gets one on
            // their own row or on the leader's.
            if (canManage) row.second(R.string.room_manage, v -> manage(m));
        }
        // Any role other than none or pending, such as member, deputy or leader, gets the leave
        // button.
        switch (family.getMyRole()) {
            case "none":
                bottom(getString(R.string.family_join), v -> act("family/join", new JsonObject()));
                break;
            case "pending":
                bottom(getString(R.string.family_role_pending), null);
                binding.btnBottom.setEnabled(false);
                break;
            default:
                bottom(getString(R.string.family_leave), v ->
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.family_leave_confirm)
                                .setNegativeButton(R.string.room_cancel, null)
                                .setPositiveButton(R.string.family_leave, (d, w) ->
                                        SocialHub.post(this, "family/leave", new JsonObject(), r ->
                                                { if (r != null) finish(); }))
                                .show());
                break;
        }
        // This runs after every branch, so the button is disabled only in the pending case and is
        // enabled again on any later redraw with another role.
        binding.btnBottom.setEnabled(!"pending".equals(family.getMyRole()));
    }

    /** Posts a family action: a returned family is shown, anything else reloads. */
    private void act(String action, JsonObject body) {
        body.addProperty("familyId", family.getId());
        // A null reply leaves the screen as it is.
        SocialHub.post(this, action, body, data -> {
            if (data == null) return;
            if (data.getFamily() != null) show(data);
            else load();
        });
    }

    private void answer(SocialRoot.Person r, boolean accept) {
        JsonObject body = new JsonObject();
        body.addProperty("targetId", r.getUserId());
        body.addProperty("accept", accept);
        act("family/answer", body);
    }

    /**
     * Builds two parallel lists so the tapped item index w picks the matching action: a leader
     * sees promote or demote followed by kick, and anyone else sees kick alone.
     */
    private void manage(SocialRoot.Person m) {
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (family.isLeader()) {
            boolean deputy = "deputy".equals(m.getRole());
            labels.add(getString(deputy ? R.string.family_demote : R.string.family_promote));
            actions.add(() -> {
                JsonObject body = new JsonObject();
                body.addProperty("targetId", m.getUserId());
                // A deputy is demoted to member; anyone else is promoted to deputy.
                body.addProperty("role", deputy ? "member" : "deputy");
                act("family/role", body);
            });
        }
        labels.add(getString(R.string.family_kick));
        actions.add(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("targetId", m.getUserId());
            act("family/kick", body);
        });
        new AlertDialog.Builder(this)
                .setTitle(m.getName())
                .setItems(labels.toArray(new String[0]), (d, w) -> actions.get(w).run())
                .show();
    }
}
