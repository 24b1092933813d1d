/*
 * A bottom sheet for a room screen that shows the state RoomSocial holds and sends each change
 * through social.action with a named action and a JSON payload; callbacks treat a null root as
 * failure. show() runs bind() before every display, and the join, announcement and bag-send
 * callbacks run it again on success, so the views track social.room(). Members open in a second
 * sheet filled by social.loadMembers; it reloads after each admin toggle. Report is posted on the
 * activity's window after the sheet closes.
 */
package com.talneno.ultimate.room;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.DialogRoomBagBinding;
import com.talneno.ultimate.databinding.SheetRoomHubBinding;
import com.talneno.ultimate.databinding.SheetRoomMembersBinding;
import com.talneno.ultimate.events.EventHub;
import com.talneno.ultimate.guestuser.activity.GuestActivity;
import com.talneno.ultimate.safety.RoomReport;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

/**
 * Room hub bottom sheet: level panel, announcement, bag, games, PK and members.
 * It shows the room state held by {@link RoomSocial} and sends every change
 * as an action through it.
 */
class RoomHubSheet {

    /**
     * Lowest coin total a bag may carry; it is checked before the share count.
     */
    private static final int BAG_MIN_COINS = 100;
    /**
     * Upper bound on the number of shares a bag is split into; a count above the coin total is
     * refused too.
     */
    private static final int BAG_MAX_COUNT = 50;
    /**
     * Enforced by the input filter on the announcement field, so longer text cannot be typed.
     */
    private static final int ANNOUNCEMENT_MAX = 120;

    private final AppCompatActivity activity;
    private final RoomSocial social;
    private final SheetRoomHubBinding binding;
    private final BottomSheetDialog dialog;

    RoomHubSheet(AppCompatActivity activity, RoomSocial social) {
        this.activity = activity;
        this.social = social;
        binding = SheetRoomHubBinding.inflate(LayoutInflater.from(activity));
        dialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(binding.getRoot());
        // Opens the sheet fully, skipping the collapsed state.
        expand(dialog);

        binding.btnMembers.setOnClickListener(v -> showMembers());
        binding.lytMembers.setOnClickListener(v -> showMembers());
        binding.btnJoin.setOnClickListener(v -> toggleJoin());
        binding.btnEditAnnouncement.setOnClickListener(v -> editAnnouncement());
        binding.btnBag.setOnClickListener(v -> onBagButton());
        binding.btnDice.setOnClickListener(v -> play("dice"));
        binding.btnRps.setOnClickListener(v -> play("rps"));
        binding.btnNumber.setOnClickListener(v -> play("number"));
        binding.btnPk5.setOnClickListener(v -> startPk(5));
        binding.btnPk10.setOnClickListener(v -> startPk(10));
        binding.btnReport.setOnClickListener(v -> {
            dialog.dismiss();
            // Open the report page shortly after the sheet is dismissed. Posted on the screen's
            // window: the dismissed sheet's views are detached and would never run it.
            activity.getWindow().getDecorView().postDelayed(
                    () -> RoomReport.start(activity, social.hostId()), 350);
        });
    }

    /**
     * The sheet is dismissed as soon as the request is queued, without waiting for the reply; the
     * server message is toasted only when it is not empty.
     */
    private void play(String game) {
        JsonObject data = new JsonObject();
        data.addProperty("game", game);
        social.action("play", data, root -> {
            if (root != null && !root.getMessage().isEmpty()) social.toast(root.getMessage());
        });
        dialog.dismiss();
    }

    /**
     * Minutes come from the 5 and 10 buttons; the sent toast appears only when a reply arrives.
     */
    private void startPk(int minutes) {
        JsonObject data = new JsonObject();
        data.addProperty("minutes", minutes);
        dialog.dismiss();
        social.action("pk/start", data, root -> {
            if (root != null) social.toast(R.string.room_pk_sent);
        });
    }

    void show() {
        bind();
        dialog.show();
    }

    /**
     * With no room state, the views keep whatever they showed before.
     */
    private void bind() {
        RoomInfoRoot.Room room = social.room();
        if (room == null) return;
        binding.tvLevel.setText(activity.getString(R.string.room_level_title, String.valueOf(room.getLevel())));
        // A non-positive nextExp marks the top level and also keeps the division below from
        // dividing by zero.
        boolean maxed = room.getNextExp() <= 0;
        binding.tvExp.setText(maxed
                ? activity.getString(R.string.room_level_max)
                : room.getExp() + "/" + room.getNextExp());
        // Progress is per-mille, computed in long arithmetic and capped at 1000; exp 250 of
        // nextExp 1000 gives 250, and exp above nextExp gives 1000.
        binding.pbLevel.setProgress(maxed ? 1000 : (int) Math.min(
                1000L, room.getExp() * 1000L / room.getNextExp()));
        binding.tvPerks.setText(TextUtils.join("  ·  ", room.getPerks()));
        binding.tvPerks.setVisibility(room.getPerks().isEmpty() ? View.GONE : View.VISIBLE);

        binding.tvMembers.setText(activity.getString(R.string.room_member_count,
                String.valueOf(room.getMemberCount())));
        binding.tvRole.setText(roleLabel(room.getMyRole()));
        // The owner gets neither the join/leave nor the report button.
        binding.btnJoin.setVisibility(room.isOwner() ? View.GONE : View.VISIBLE);
        binding.btnReport.setVisibility(room.isOwner() ? View.GONE : View.VISIBLE);
        // Membership picks the button's label, background and text color together.
        binding.btnJoin.setText(room.isMember() ? R.string.room_leave : R.string.room_join);
        binding.btnJoin.setBackgroundResource(room.isMember()
                ? R.drawable.bg_reward_btn_outline : R.drawable.bg_reward_btn);
        binding.btnJoin.setTextColor(room.isMember()
                ? activity.getColorStateList(R.color.event_tab_text)
                : activity.getColorStateList(R.color.reward_btn_text));

        binding.tvAnnouncement.setText(room.getAnnouncement().isEmpty()
                ? activity.getString(R.string.room_announcement_none) : room.getAnnouncement());
        // Only users who can moderate may edit the announcement.
        binding.btnEditAnnouncement.setVisibility(room.canModerate() ? View.VISIBLE : View.GONE);

        RoomInfoRoot.Bag bag = room.getActiveBag();
        // The same test appears in onBagButton; both must change together or the label and the
        // click will disagree.
        boolean hasBag = bag != null && bag.getLeft() > 0 && !bag.isOpened();
        binding.btnBag.setText(hasBag ? R.string.room_bag_open : R.string.room_bag_send);
        binding.tvBag.setText(hasBag
                ? activity.getString(R.string.room_bag_active, bag.getSenderName(), String.valueOf(bag.getLeft()))
                : activity.getString(R.string.room_bag_hint));

        RoomInfoRoot.Pk pk = room.getPk();
        // Any state other than ENDED counts as busy, including a null state.
        boolean pkBusy = pk != null && !RoomInfoRoot.Pk.ENDED.equals(pk.getState());
        // The PK panel shows only for the owner, and its start buttons hide while a PK is busy.
        binding.lytPk.setVisibility(room.isOwner() ? View.VISIBLE : View.GONE);
        binding.btnPk5.setVisibility(pkBusy ? View.GONE : View.VISIBLE);
        binding.btnPk10.setVisibility(pkBusy ? View.GONE : View.VISIBLE);
        // Busy with RUNNING shows the running text; any other busy state shows waiting.
        binding.tvPkState.setText(!pkBusy ? R.string.room_pk_hint
                : RoomInfoRoot.Pk.RUNNING.equals(pk.getState()) ? R.string.room_pk_running : R.string.room_pk_waiting);
    }

    private static void expand(BottomSheetDialog d) {
        d.getBehavior().setSkipCollapsed(true);
        d.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Owner, admin and member map to their labels; any other string maps to visitor. Switching on
     * a null string throws NullPointerException, so role must not be null.
     */
    static int roleLabel(String role) {
        switch (role) {
            case RoomInfoRoot.ROLE_OWNER: return R.string.room_role_owner;
            case RoomInfoRoot.ROLE_ADMIN: return R.string.room_role_admin;
            case RoomInfoRoot.ROLE_MEMBER: return R.string.room_role_member;
            default: return R.string.room_role_visitor;
        }
    }

    /**
     * Sends the opposite of the current membership and keeps the button disabled until the
     * callback runs, so a second tap cannot send another request.
     */
    private void toggleJoin() {
        RoomInfoRoot.Room room = social.room();
        if (room == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("join", !room.isMember());
        binding.btnJoin.setEnabled(false);
        social.action("join", data, root -> {
            binding.btnJoin.setEnabled(true);
            if (root != null) bind();
        });
    }

    private void editAnnouncement() {
        RoomInfoRoot.Room room = social.room();
        if (room == null) return;
        EditText input = new EditText(activity);
        input.setText(room.getAnnouncement());
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ANNOUNCEMENT_MAX)});
        input.setMaxLines(4);
        // 20dp in pixels; at density 2 that is 40px on the sides and 20px on top.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        FrameLayout wrap = new FrameLayout(activity);
        wrap.setPadding(pad, pad / 2, pad, 0);
        wrap.addView(input);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.room_announcement)
                .setView(wrap)
                .setNegativeButton(R.string.room_cancel, null)
                .setPositiveButton(R.string.room_save, (d, w) -> {
                    JsonObject data = new JsonObject();
                    // The text is sent trimmed; an empty announcement later shows the "none" text
                    // in bind().
                    data.addProperty("text", input.getText().toString().trim());
                    social.action("announcement", data, root -> {
                        if (root != null) bind();
                    });
                })
                .show();
    }

    /**
     * While a bag still has shares and is unopened, this button opens it through RoomSocial
     * instead of offering to send a new one.
     */
    private void onBagButton() {
        RoomInfoRoot.Room room = social.room();
        RoomInfoRoot.Bag bag = room == null ? null : room.getActiveBag();
        if (bag != null && bag.getLeft() > 0 && !bag.isOpened()) {
            dialog.dismiss();
            social.openBag();
            return;
        }
        DialogRoomBagBinding bagBinding = DialogRoomBagBinding.inflate(LayoutInflater.from(activity));
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.room_bag_title)
                .setView(bagBinding.getRoot())
                .setNegativeButton(R.string.room_cancel, null)
                .setPositiveButton(R.string.room_bag_send, null) // overridden below so validation can keep it open
                .create();
        // The click listener is attached once the dialog is shown and replaces the default one,
        // which would dismiss; the dialog stays open on invalid input until dismiss() is called.
        alert.setOnShowListener(d -> alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            int coins = parse(bagBinding.etCoins);
            int count = parse(bagBinding.etCount);
            if (coins < BAG_MIN_COINS) {
                bagBinding.etCoins.setError(activity.getString(R.string.room_bag_min_coins, String.valueOf(BAG_MIN_COINS)));
                return;
            }
            // With BAG_MAX_COUNT 50, a count of 0 or 60 is rejected.
            if (count < 1 || count > BAG_MAX_COUNT || count > coins) {
                bagBinding.etCount.setError(activity.getString(R.string.room_bag_bad_count, String.valueOf(BAG_MAX_COUNT)));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("coins", coins);
            data.addProperty("count", count);
            // Closed before the request, so a failed send leaves no dialog to retry in.
            alert.dismiss();
            social.action("bag/send", data, root -> {
                if (root == null) return;
                social.toast(R.string.room_bag_sent);
                bind();
            });
        }));
        alert.show();
    }

    /**
     * A blank or non-numeric field yields 0, which fails both bag checks.
     */
    private static int parse(EditText field) {
        try { return Integer.parseInt(field.getText().toString().trim()); }
        catch (NumberFormatException e) { return 0; }
    }

    private void showMembers() {
        // Members open in their own sheet on top of the hub.
        SheetRoomMembersBinding membersBinding = SheetRoomMembersBinding.inflate(LayoutInflater.from(activity));
        BottomSheetDialog membersDialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
        membersDialog.setContentView(membersBinding.getRoot());
        expand(membersDialog);
        membersDialog.show();
        // Filled after show() so the isShowing() check in the callback can pass.
        fillMembers(membersBinding, membersDialog);
    }

    private void fillMembers(SheetRoomMembersBinding membersBinding, BottomSheetDialog membersDialog) {
        social.loadMembers(root -> {
            // A reply that arrives after the members sheet closed is dropped.
            if (!membersDialog.isShowing()) return;
            // Cleared on every fill, including the reload after an admin toggle.
            membersBinding.lytList.removeAllViews();
            RoomInfoRoot.Room room = social.room();
            if (root == null || room == null) {
                membersBinding.tvTitle.setText(R.string.room_members_failed);
                return;
            }
            for (RoomInfoRoot.Member m : root.getMembers()) {
                View row = LayoutInflater.from(activity).inflate(R.layout.item_room_member, membersBinding.lytList, false);
                ((TextView) row.findViewById(R.ViewIds.tvName)).setText(m.getName());
                TextView tvRole = row.findViewById(R.ViewIds.tvRole);
                // Plain members get no role tag; the owner, admins and others do.
                tvRole.setVisibility(RoomInfoRoot.ROLE_MEMBER.equals(m.getRole()) ? View.GONE : View.VISIBLE);
                tvRole.setText(roleLabel(m.getRole()));
                String url = EventHub.imageUrl(m.getImage());
                if (url != null) {
                    Glide.with(activity).load(url).placeholder(R.drawable.profile_placeholder)
                            .into((ImageView) row.findViewById(R.ViewIds.ivAvatar));
                }
                row.setOnClickListener(v -> activity.startActivity(new Intent(activity,
                        GuestActivity.class)
                        .putExtra("userid", m.getUserId())));

                boolean owner = RoomInfoRoot.ROLE_OWNER.equals(m.getRole());
                // Only the room owner sees the admin toggle, and never on the owner's own row.
                if (room.isOwner() && !owner) {
                    boolean admin = RoomInfoRoot.ROLE_ADMIN.equals(m.getRole());
                    TextView btn = row.findViewById(R.ViewIds.btnAdmin);
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(admin ? R.string.room_admin_remove : R.string.room_admin_add);
                    btn.setOnClickListener(v -> {
                        btn.setEnabled(false);
                        JsonObject data = new JsonObject();
                        data.addProperty("targetId", m.getUserId());
                        data.addProperty("admin", !admin);
                        // The list reloads after any reply, including a failure, and the rebuilt
                        // rows have enabled buttons again.
                        social.action("setAdmin", data, r -> fillMembers(membersBinding, membersDialog));
                    });
                }
                membersBinding.lytList.addView(row);
            }
        });
    }
}
