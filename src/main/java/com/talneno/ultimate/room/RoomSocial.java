/*
 * Overlays a room's social features on an already built room screen and keeps them in step with
 * the server. attach polls a supplier until a host id appears. It then adds the level pill,
 * subscribes to the shared socket and fetches the room info. Every fetch, socket event or action
 * reply funnels into apply, which stores the newest Room and redraws the pill, announcement
 * banner, bag float and PK bar from it. A single instance is exposed through current so the static
 * profile-sheet hook can reach the room and the moderation calls; destroy, driven by the activity
 * lifecycle, cancels pending work and unsubscribes.
 */
package com.talneno.ultimate.room;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.socket.MySocketManager;
import com.google.gson.JsonObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds the room social layer to the room screen at runtime: it reads the room
 * info, draws the PK bar / announcement banner / floating bag over the
 * activity's content view, adds the level pill next to the anchor row and the
 * manage item to the profile options sheet, forwards live updates from the
 * shared socket, and opens the hub sheet.
 */
public final class RoomSocial {

    /** One shared instance: the manage hook on the profile sheet needs it. */
    private static RoomSocial current;

    /**
     * Host screen; all views here are added into its android.R.id.content FrameLayout or into the
     * anchor's row.
     */
    private final AppCompatActivity activity;
    private final View anchor;          // the in-room view the floats are positioned against
    /**
     * Display density, multiplied by every dp size below; for example 15 * dp is 45 px at density
     * 3.
     */
    private final float dp;
    /**
     * Main-thread handler. Socket callbacks post UI work here, and it also runs the polling, the
     * PK countdown and the banner timer, all of which destroy cancels at once.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Null until waitForRoom resolves it; refresh, the socket listener and the profile hook all do
     * nothing while it is null.
     */
    private String hostId;
    /**
     * Latest accepted room snapshot; replaced only by apply, so it never goes back to an older
     * server time.
     */
    private RoomInfoRoot.Room room;
    /**
     * Set once by destroy; late network replies, posted runnables and toasts check it and then do
     * nothing.
     */
    private boolean destroyed;

    // ui
    private TextView banner;
    /**
     * The floating views are created lazily on first need and then reused, toggled by visibility.
     */
    private View pkBar;
    private ImageView bagFloat;
    private TextView levelPill;
    /**
     * Text of the last announcement shown, so repeated refreshes carrying the same text do not
     * re-show the banner.
     */
    private String shownAnnouncement = "";

    // live
    /** Room events broadcast by the server (socket event, not a path). */
    public static final String SOCKET_EVENT = "roomSocial";

    // PK score ticks patch the numbers in place; any other event for this
    // room refetches the room info.
    private final Emitter.Listener socketListener = args -> {
        // Runs on the socket's thread, so it only parses and filters here and posts any view work
        // to main. Malformed payloads throw into the empty catch and are dropped.
        try {
            if (args == null || args.length == 0 || hostId == null) return;
            JSONObject data = new JSONObject(args[0].toString());
            // Events for other rooms share the same socket event name, so anything whose hostId
            // differs from ours is ignored.
            if (!hostId.equals(data.optString("hostId"))) return;
            JSONObject scores = data.optJSONObject("scores");
            if ("pk".equals(data.optString("type")) && scores != null) {
                main.post(() -> applyPkScores(scores));
            } else {
                main.post(this::refresh);
            }
        } catch (Exception ignored) {}
    };

    /**
     * Reply callback for actions and member loads: gets the decoded root on a successful
     * status-true reply, or null otherwise.
     */
    public interface Result { void on(RoomInfoRoot root); }

    private RoomSocial(AppCompatActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        // Density is read once here; all later dp math uses this cached value.
        this.dp = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Static access for code outside this screen; null before attach or after the attached
     * instance is destroyed.
     */
    public static RoomSocial current() { return current; }

    /**
     * Attach to a room screen. hostIdSource may resolve the host id only after
     * the screen is set up, so it is polled up to 20 times, once a second.
     */
    public static void attach(AppCompatActivity activity, View anchor, Supplier<String> hostIdSource) {
        // A new attach replaces current even if an older instance is still alive; that older one
        // keeps running until its own activity is destroyed.
        RoomSocial social = new RoomSocial(activity, anchor);
        current = social;
        // Ties cleanup to the activity so sockets and handler callbacks stop when the screen is
        // destroyed.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override public void onDestroy(@NonNull LifecycleOwner owner) { social.destroy(); }
        });
        social.waitForRoom(hostIdSource, 0);
    }

    /**
     * The first call, with attempt 0, reads the supplier at once. Each empty result schedules
     * another read a second later until attempt reaches 20, so there are at most 21 reads over
     * about 20 seconds before it gives up.
     */
    private void waitForRoom(Supplier<String> source, int attempt) {
        if (destroyed) return;
        String id = null;
        // A supplier that throws is handled like one that returns nothing and simply triggers
        // another try.
        try { id = source.get(); } catch (Exception ignored) {}
        if (!TextUtils.isEmpty(id)) {
            hostId = id;
            start();
        } else if (attempt < 20) {
            main.postDelayed(() -> waitForRoom(source, attempt + 1), 1000);
        }
    }

    /**
     * Order matters: the pill must exist before refresh so the first apply can fill it. The socket
     * listener is registered before the fetch, so events that arrive while it is in flight trigger
     * a further refresh.
     */
    private void start() {
        addLevelPill();
        Socket socket = MySocketManager.getInstance().getSocket();
        // A null socket means no live updates; the screen still shows data from fetches.
        if (socket != null) socket.on(SOCKET_EVENT, socketListener);
        refresh();
    }

    private void destroy() {
        destroyed = true;
        // Passing null clears every pending runnable on this handler: the poll, the PK tick, the
        // banner hide and any delayed refresh.
        main.removeCallbacksAndMessages(null);
        Socket socket = MySocketManager.getInstance().getSocket();
        if (socket != null) socket.off(SOCKET_EVENT, socketListener);
        // Clears the static only if it still points here, so a newer instance already attached is
        // kept.
        if (current == this) current = null;
    }

    // region Data
    public RoomInfoRoot.Room room() { return room; }
    public String hostId() { return hostId; }
    /**
     * Reads the saved session on each call; returns an empty string when no user is stored, and
     * that value is then sent as the viewer id.
     */
    public String myId() {
        UserRoot.User u = new SessionManager(activity).getUser();
        return u == null ? "" : u.getId();
    }

    /**
     * Fire-and-forget fetch of the room info. A reply that is not successful, has no body or has a
     * false status leaves the current state untouched.
     */
    public void refresh() {
        if (destroyed || hostId == null) return;
        RetrofitBuilder.create().getRoomInfo(hostId, myId()).enqueue(new Callback<RoomInfoRoot>() {
            @Override public void onResponse(@NonNull Call<RoomInfoRoot> call, @NonNull Response<RoomInfoRoot> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isStatus())
                    apply(response.body().getRoom());
            }
            @Override public void onFailure(@NonNull Call<RoomInfoRoot> call, @NonNull Throwable t) {
                if (Preview.use(t)) apply(Preview.room(RoomSocial.this));
            }
        });
    }

    /**
     * Single entry point for new room state, from fetches, action replies and preview data alike.
     */
    private void apply(RoomInfoRoot.Room data) {
        // Network responses can land after destroy, so they are ignored then. An answer that a
        // newer one (by the server's time) has overtaken does not replace it.
        if (destroyed || data == null || room != null && data.now > 0 && data.now < room.now) return;
        room = data;
        if (levelPill != null) {
            levelPill.setText(activity.getString(R.string.room_level_short, String.valueOf(room.getLevel())));
            levelPill.setVisibility(View.VISIBLE);
        }
        // An empty announcement never clears or replaces the remembered one, so if the text is
        // later set back to the last text shown, no banner appears.
        if (!room.getAnnouncement().isEmpty() && !room.getAnnouncement().equals(shownAnnouncement)) {
            shownAnnouncement = room.getAnnouncement();
            showBanner(shownAnnouncement);
        }
        RoomInfoRoot.Bag bag = room.getActiveBag();
        // The float shows only while an unopened bag still has shares left, for example left 6 and
        // opened false.
        showBagFloat(bag != null && bag.getLeft() > 0 && !bag.isOpened());

        // server/local clock skew for the countdown
        clockOffset = room.getNow() - System.currentTimeMillis();
        applyPk();
    }

    private long clockOffset;

    /**
     * The tick is always removed first, so at most one countdown chain runs even when apply fires
     * repeatedly.
     */
    private void applyPk() {
        RoomInfoRoot.Pk pk = room == null ? null : room.getPk();
        main.removeCallbacks(pkTick);
        // No PK at all hides the bar; the bar view itself is kept for reuse.
        if (pk == null) {
            if (pkBar != null) pkBar.setVisibility(View.GONE);
            return;
        }
        switch (pk.getState()) {
            // RUNNING redraws the bar and restarts the countdown right away instead of waiting a
            // second.
            case RoomInfoRoot.Pk.RUNNING:
                showPkBar(pk);
                main.post(pkTick);
                break;
            case RoomInfoRoot.Pk.ENDED:
                // showPkBar has just created pkBar if needed, so the timer field below is safe to
                // reach and gets the result text instead of a countdown.
                showPkBar(pk);
                String result;
                // An empty winner id means a draw; otherwise the result depends on whether the
                // winner is this room's host.
                if (pk.getWinnerHostId().isEmpty()) result = activity.getString(R.string.room_pk_draw);
                else if (pk.getWinnerHostId().equals(hostId)) result = activity.getString(R.string.room_pk_won);
                else result = activity.getString(R.string.room_pk_lost);
                ((TextView) pkBar.findViewById(R.ViewIds.tvPkTimer)).setText(result);
                // announce once
                if (!pk.getId().equals(announcedResult)) {
                    // Keyed by match id so later refreshes of the same ended match update the bar
                    // without toasting again.
                    announcedResult = pk.getId();
                    toast(result);
                }
                break;
            case RoomInfoRoot.Pk.INVITED:
                // While an invite is pending the bar stays hidden. Only the room owner sees the
                // dialog, only for invites sent by the other side, and only once per match id.
                if (pkBar != null) pkBar.setVisibility(View.GONE);
                if (room.isOwner() && !pk.isFromMe() && !pk.getId().equals(answeredInvite))
                    showPkInvite(pk);
                break;
            default:
                break;
        }
    }

    /**
     * Match ids already handled, initialised empty so equals comparisons against them never see
     * null.
     */
    private String answeredInvite = "", announcedResult = "";

    /**
     * Once-a-second countdown for a running match. It stops itself when the match is gone, no
     * longer running, or the screen is destroyed.
     */
    private final Runnable pkTick = new Runnable() {
        @Override public void run() {
            RoomInfoRoot.Pk pk = room == null ? null : room.getPk();
            if (destroyed || pkBar == null || pk == null || !RoomInfoRoot.Pk.RUNNING.equals(pk.getState())) return;
            // Remaining server-side time, floored at zero. Example: endTime 70,000, local 9,000,
            // offset 1,000 gives 60,000 ms, shown as "01:00". Minutes are not wrapped, so 90
            // minutes shows as "90:00".
            long left = Math.max(0, pk.getEndTime() - (System.currentTimeMillis() + clockOffset));
            ((TextView) pkBar.findViewById(R.ViewIds.tvPkTimer)).setText(activity.getString(
                    R.string.room_pk_timer, String.format(Locale.US, "%02d:%02d", left / 60000, (left / 1000) % 60)));
            if (left <= 0) {
                // When time runs out the tick stops and, after 1.5 seconds, fetches again so the
                // server can report the ended state.
                main.postDelayed(RoomSocial.this::refresh, 1500); // ask for the ended state
                return;
            }
            main.postDelayed(this, 1000);
        }
    };

    /**
     * Builds the bar on first use at TOP of the content frame, raised to 70dp elevation, just
     * under the banner and bag at 80dp.
     */
    private void showPkBar(RoomInfoRoot.Pk pk) {
        if (pkBar == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            pkBar = LayoutInflater.from(activity).inflate(R.layout.view_room_pk, content, false);
            pkBar.setTranslationZ(dp * 70);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            lp.setMarginStart((int) (15 * dp));
            lp.setMarginEnd((int) (15 * dp));
            content.addView(pkBar, lp);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pkBar.getLayoutParams();
        // The top margin is recalculated on each call because the anchor's position on screen may
        // have moved since the bar was added.
        lp.topMargin = belowHeader();
        pkBar.setVisibility(View.VISIBLE);
        pkBar.requestLayout();
        ((TextView) pkBar.findViewById(R.ViewIds.tvPkMine)).setText(pk.getMine().getName());
        ((TextView) pkBar.findViewById(R.ViewIds.tvPkOther)).setText(pk.getOther().getName());
        bindPkScores(pk.getMine().getScore(), pk.getOther().getScore());
    }

    /** Fill the two segments of the score bar; our share is clamped to 15–85%. */
    private void bindPkScores(long mine, long other) {
        if (pkBar == null) return;
        TextView mineScore = pkBar.findViewById(R.ViewIds.tvPkMineScore);
        TextView otherScore = pkBar.findViewById(R.ViewIds.tvPkOtherScore);
        mineScore.setText(String.valueOf(mine));
        otherScore.setText(String.valueOf(other));
        long total = mine + other;
        float mineShare = total == 0 ? 0.5f : Math.max(0.15f, Math.min(0.85f, mine / (float) total));
        ((LinearLayout.LayoutParams) mineScore.getLayoutParams()).weight = mineShare;
        ((LinearLayout.LayoutParams) otherScore.getLayoutParams()).weight = 1f - mineShare;
        // A layout pass on one child re-lays out their shared parent, so both weights take effect.
        mineScore.requestLayout();
    }

    /** Live score tick: patch the running match in place from a map of host id to score. */
    private void applyPkScores(JSONObject scores) {
        RoomInfoRoot.Pk pk = room == null ? null : room.getPk();
        if (destroyed || pk == null || !RoomInfoRoot.Pk.RUNNING.equals(pk.getState())) return;
        // optLong falls back to the current score when the map has no entry for a side's host id,
        // so a tick carrying one side leaves the other unchanged.
        pk.getMine().score = scores.optLong(pk.getMine().getHostId(), pk.getMine().getScore());
        pk.getOther().score = scores.optLong(pk.getOther().getHostId(), pk.getOther().getScore());
        bindPkScores(pk.getMine().getScore(), pk.getOther().getScore());
    }

    private void showPkInvite(RoomInfoRoot.Pk pk) {
        // Marked as handled before the dialog shows, so refreshes while it is open do not stack a
        // second dialog. The dialog cannot be dismissed without choosing.
        answeredInvite = pk.getId();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.room_pk_title)
                .setMessage(activity.getString(R.string.room_pk_invite, pk.getOther().getName(), String.valueOf(pk.getMinutes())))
                .setCancelable(false)
                .setNegativeButton(R.string.room_pk_decline, (d, w) -> answerPk(pk, false))
                .setPositiveButton(R.string.room_pk_accept, (d, w) -> answerPk(pk, true))
                .show();
    }

    private void answerPk(RoomInfoRoot.Pk pk, boolean accept) {
        JsonObject body = new JsonObject();
        body.addProperty("pkId", pk.getId());
        body.addProperty("accept", accept);
        // The empty callback is enough: action itself applies the returned room or refetches it,
        // and that redraws the PK state.
        action("pk/answer", body, r -> {});
    }

    /** Any interaction/bag mutation, expressed as action + body (for preview too). */
    void action(String path, JsonObject body, Result result) {
        body.addProperty("userId", myId());
        body.addProperty("hostId", hostId);
        RetrofitBuilder.create().roomAction(path, body).enqueue(new Callback<RoomInfoRoot>() {
            @Override public void onResponse(@NonNull Call<RoomInfoRoot> call, @NonNull Response<RoomInfoRoot> response) {
                RoomInfoRoot r = response.body();
                if (response.isSuccessful() && r != null && r.isStatus()) {
                    // keep the saved user in sync with the server
                    if (r.getUser() != null && r.getUser().getId() != null)
                        new SessionManager(activity).saveUser(r.getUser());
                    // Calling apply or refresh before the callback means result handlers already
                    // see the updated room.
                    if (r.getRoom() != null) apply(r.getRoom()); else refresh();
                    result.on(r);
                } else {
                    if (r != null && !r.getMessage().isEmpty()) toast(r.getMessage());
                    result.on(null);
                }
            }
            @Override public void onFailure(@NonNull Call<RoomInfoRoot> call, @NonNull Throwable t) {
                result.on(Preview.use(t) ? Preview.action(RoomSocial.this, path, body) : null);
            }
        });
    }

    /**
     * Reads the member list for this host without touching the stored room; result gets null on
     * any failure.
     */
    void loadMembers(Result result) {
        RetrofitBuilder.create().getRoomMembers(hostId, myId()).enqueue(new Callback<RoomInfoRoot>() {
            @Override public void onResponse(@NonNull Call<RoomInfoRoot> call, @NonNull Response<RoomInfoRoot> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isStatus())
                    result.on(response.body());
                else result.on(null);
            }
            @Override public void onFailure(@NonNull Call<RoomInfoRoot> call, @NonNull Throwable t) {
                result.on(Preview.use(t) ? Preview.members(RoomSocial.this) : null);
            }
        });
    }

    /**
     * Suppressed after destroy so late replies do not toast over another screen.
     */
    void toast(String m) { if (!destroyed) Toast.makeText(activity, m, Toast.LENGTH_SHORT).show(); }
    void toast(int res) { toast(activity.getString(res)); }
    // endregion

    // region Hub
    public void openHub() {
        if (room == null || destroyed) return;
        new RoomHubSheet(activity, this).show();
    }

    /**
     * Opens the active bag through the action endpoint, then lists each winner as "name · amount".
     * The title shows the viewer's won amount when it is above zero, or the empty-bag text
     * otherwise.
     */
    void openBag() {
        RoomInfoRoot.Bag bag = room == null ? null : room.getActiveBag();
        if (bag == null) return;
        JsonObject body = new JsonObject();
        body.addProperty("bagId", bag.getId());
        action("bag/open", body, r -> {
            if (destroyed || r == null) return;
            List<String> lines = new ArrayList<>();
            for (RoomInfoRoot.Member w : r.getWinners())
                lines.add(w.getName() + "  ·  " + w.getAmount());
            new AlertDialog.Builder(activity)
                    .setTitle(r.getAmount() > 0
                            ? activity.getString(R.string.room_bag_won, String.valueOf(r.getAmount()))
                            : activity.getString(R.string.room_bag_empty))
                    .setMessage(TextUtils.join("\n", lines))
                    .setPositiveButton(R.string.room_ok, null)
                    .show();
        });
    }
    // endregion

    // region Manage hook on the profile options sheet
    /** Adds the manage item to a profile options row when the caller may moderate the target. */
    public static void decorateProfileSheet(LinearLayout options, String targetUserId) {
        // The tag lets repeated calls for different targets replace the previous item instead of
        // adding another.
        View existing = options.findViewWithTag("roomManage");
        if (existing != null) options.removeView(existing);
        RoomSocial social = current;
        if (social == null || social.room == null || !social.room.canModerate()) return;
        // No item for self, for the room host, or for an empty target id; an admin target is
        // further limited to the owner.
        if (TextUtils.isEmpty(targetUserId) || targetUserId.equals(social.myId()) || targetUserId.equals(social.hostId))
            return;
        boolean targetIsAdmin = social.room.getAdminIds().contains(targetUserId);
        if (targetIsAdmin && !social.room.isOwner()) return; // only the owner touches admins

        float dp = social.dp;
        TextView btn = new TextView(options.getContext());
        btn.setTag("roomManage");
        btn.setText(R.string.room_manage);
        btn.setTextColor(options.getContext().getColor(R.color.ll_gold_light));
        btn.setTextSize(13);
        btn.setTypeface(ResourcesCompat.getFont(options.getContext(), R.font.airbnbcereal_w_bd));
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.bg_reward_btn_outline);
        btn.setPadding((int) (14 * dp), 0, (int) (14 * dp), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * dp));
        lp.setMarginStart((int) (8 * dp));
        lp.gravity = Gravity.CENTER_VERTICAL;
        options.addView(btn, lp);
        // targetIsAdmin is captured now, so the menu reflects admin status at the time the sheet
        // was decorated.
        btn.setOnClickListener(v -> social.showManageMenu(targetUserId, targetIsAdmin));
    }

    private void showManageMenu(String targetId, boolean targetIsAdmin) {
        List<String> labels = new ArrayList<>(Arrays.asList(
                activity.getString(R.string.room_mod_mute),
                activity.getString(R.string.room_mod_unseat),
                activity.getString(R.string.room_mod_kick)));
        // labels and actions are index-aligned; the owner-only fourth entry is appended to both so
        // which picks matching entries.
        List<String> actions = new ArrayList<>(Arrays.asList("mute", "unseat", "kick"));
        if (room.isOwner()) {
            labels.add(activity.getString(targetIsAdmin ? R.string.room_admin_remove : R.string.room_admin_add));
            actions.add(targetIsAdmin ? "adminOff" : "adminOn");
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.room_manage)
                .setItems(labels.toArray(new String[0]), (d, which) -> {
                    String kind = actions.get(which);
                    JsonObject body = new JsonObject();
                    body.addProperty("targetId", targetId);
                    // Admin toggles go to setAdmin with a boolean; mute, unseat and kick go to
                    // moderate with the action name.
                    if (kind.startsWith("admin")) {
                        body.addProperty("admin", "adminOn".equals(kind));
                        action("setAdmin", body, r -> { if (r != null) toast(R.string.room_done); });
                    } else {
                        body.addProperty("action", kind);
                        action("moderate", body, r -> { if (r != null) toast(R.string.room_done); });
                    }
                }).show();
    }
    // endregion

    // region Floats
    private void addLevelPill() {
        // Place the pill right after the anchor's parent row, inside the
        // nearest RelativeLayout up to three levels above the anchor.
        ViewParent p = anchor.getParent();
        // Stays null if none of the anchor's first three ancestors is a RelativeLayout; the pill
        // is then never added and apply skips it.
        RelativeLayout row = null;
        for (int i = 0; i < 3 && p != null; i++, p = p.getParent())
            if (p instanceof RelativeLayout) { row = (RelativeLayout) p; break; }
        if (row == null || !(anchor.getParent() instanceof View)) return;

        // The pill follows the row's child that holds the anchor (END_OF needs a sibling).
        View idRow = anchor;
        while (idRow.getParent() != row) idRow = (View) idRow.getParent();
        // create an id for the idRow so we can RelativeLayout-constrain to it
        if (idRow.getId() == View.NO_ID) idRow.setId(View.generateViewId());

        // Starts hidden; apply makes it visible once it has a level to show.
        levelPill = new TextView(activity);
        levelPill.setTextColor(activity.getColor(R.color.ll_gold_light));
        levelPill.setTextSize(12);
        levelPill.setTypeface(ResourcesCompat.getFont(activity, R.font.airbnbcereal_w_bd));
        levelPill.setBackgroundResource(R.drawable.bg_event_state);
        levelPill.setGravity(Gravity.CENTER);
        levelPill.setPadding((int) (9 * dp), (int) (5 * dp), (int) (9 * dp), (int) (5 * dp));
        levelPill.setVisibility(View.GONE);
        levelPill.setOnClickListener(v -> openHub());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed after the row's child that holds the anchor and vertically centred in the row.
        lp.addRule(RelativeLayout.END_OF, idRow.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMarginStart((int) (6 * dp));
        row.addView(levelPill, lp);
    }

    /**
     * Distance from the content frame's top to 44dp below the anchor's bottom edge. Example at
     * density 3: anchor at window y 300, content at 75, height 120 gives 225 + 120 + 132 = 477 px.
     */
    private int belowHeader() {
        // top offset just below the anchor, relative to the content view
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] anchorPos = new int[2], contentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        content.getLocationInWindow(contentPos);
        return anchorPos[1] - contentPos[1] + anchor.getHeight() + (int) (44 * dp);
    }

    /**
     * Builds the banner on first use, then repositions it, fades it in over 250ms and schedules it
     * to hide after seven seconds.
     */
    private void showBanner(String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (banner == null) {
            banner = new TextView(activity);
            banner.setTextColor(activity.getColor(R.color.white));
            banner.setTextSize(13);
            banner.setTypeface(ResourcesCompat.getFont(activity, R.font.airbnbcereal_w_md));
            banner.setBackgroundResource(R.drawable.bg_event_state);
            banner.setMaxLines(2);
            banner.setEllipsize(TextUtils.TruncateAt.END);
            banner.setPadding((int) (14 * dp), (int) (8 * dp), (int) (14 * dp), (int) (8 * dp));
            banner.setTranslationZ(dp * 80);
            banner.setOnClickListener(v -> openHub());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.setMarginStart((int) (20 * dp));
            lp.setMarginEnd((int) (20 * dp));
            content.addView(banner, lp);
        }
        // under the PkBar when it's showing so they don't cover each other
        boolean pkActive = pkBar != null && pkBar.getVisibility() == View.VISIBLE;
        ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin =
                belowHeader() + (pkActive ? (int) (66 * dp) : 0);
        // Pushed 66dp lower when the PK bar is visible.
        banner.setText(activity.getString(R.string.room_announcement_banner, text));
        banner.setAlpha(0f);
        banner.setVisibility(View.VISIBLE);
        banner.requestLayout();
        banner.animate().alpha(1f).setDuration(250).start();
        // Removing the pending hide first restarts the seven-second timer when a new announcement
        // arrives while one is still shown.
        main.removeCallbacks(hideBanner);
        main.postDelayed(hideBanner, 7000);
    }

    /**
     * Fades out and then sets GONE, so the transparent view no longer takes clicks or layout
     * space.
     */
    private final Runnable hideBanner = () -> {
        if (banner != null)
            banner.animate().alpha(0f).setDuration(250).withEndAction(() -> banner.setVisibility(View.GONE)).start();
    };

    private void showBagFloat(boolean show) {
        // Nothing is built just to be hidden; the view is created the first time a bag needs
        // showing.
        if (bagFloat == null && !show) return;
        if (bagFloat == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            bagFloat = new ImageView(activity);
            bagFloat.setImageResource(R.drawable.ll_cur_gift);
            bagFloat.setBackgroundResource(R.drawable.bg_event_state);
            int p = (int) (8 * dp);
            bagFloat.setPadding(p, p, p, p);
            bagFloat.setContentDescription(activity.getString(R.string.room_bag_title));
            bagFloat.setTranslationZ(dp * 80);
            bagFloat.setOnClickListener(v -> openBag());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (52 * dp), (int) (52 * dp),
                    Gravity.START | Gravity.CENTER_VERTICAL);
            lp.setMarginStart((int) (12 * dp));
            content.addView(bagFloat, lp);
        }
        bagFloat.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    // endregion

    /**
     * Local preview data for the room surfaces; only used when
     * {@link #use(Throwable)} accepts a failed call.
     */
    static final class Preview {
        /**
         * Cached preview room shared by the methods below; rebuilt when the host id changes.
         */
        private static RoomInfoRoot.Room room;

        static RoomInfoRoot.Room room(RoomSocial s) {
            if (room == null || !TextUtils.equals(room.hostId, s.hostId)) {
                room = new RoomInfoRoot.Room();
                room.hostId = s.hostId;
                room.level = 3;
                room.exp = 6400;
                room.nextExp = 10000;
                room.perks = Arrays.asList("12 مقعد", "ثيم الغرفة الذهبي", "إطار للغرفة في القائمة");
                room.memberCount = 128;
                // The viewer is the owner only when they are the host; a non-owner starts as a
                // visitor and not a member.
                room.myRole = s.hostId.equals(s.myId()) ? RoomInfoRoot.ROLE_OWNER : RoomInfoRoot.ROLE_VISITOR;
                room.isMember = room.isOwner();
                room.announcement = "أهلاً بيكم (معاينة) — ممنوع السب، والمايك بالدور";
                // p2 is the preset admin, so in members the generated id p2 gets the admin role.
                room.adminIds = new ArrayList<>(Arrays.asList("p2"));
                room.activeBag = new RoomInfoRoot.Bag();
                room.activeBag.id = "bag1";
                room.activeBag.senderName = "سلمى";
                room.activeBag.coins = 500;
                room.activeBag.count = 10;
                room.activeBag.left = 6;
            }
            return room;
        }

        static RoomInfoRoot myRooms() {
            RoomInfoRoot r = new RoomInfoRoot();
            r.setStatus(true);
            r.setRooms(Arrays.asList(
                    new RoomInfoRoot.RoomCard("r1", "سهرة نور (معاينة)", 5, 342, "joined"),
                    new RoomInfoRoot.RoomCard("r2", "قهوة المساء (معاينة)", 3, 128, "joined"),
                    new RoomInfoRoot.RoomCard("r3", "أغاني زمان (معاينة)", 2, 57, "recent")));
            return r;
        }

        static RoomInfoRoot members(RoomSocial s) {
            List<RoomInfoRoot.Member> m = new ArrayList<>();
            m.add(new RoomInfoRoot.Member(s.hostId, "صاحب الغرفة", RoomInfoRoot.ROLE_OWNER, 0));
            String[] names = {"سلمى", "جنى", "دانة", "حلا", "ريم"};
            // Member ids run from p2 to p6 after the host entry, in the order of the names array.
            for (int i = 0; i < names.length; i++) {
                String id = "p" + (i + 2);
                m.add(new RoomInfoRoot.Member(id, names[i],
                        room(s).getAdminIds().contains(id) ? RoomInfoRoot.ROLE_ADMIN : RoomInfoRoot.ROLE_MEMBER, 0));
            }
            RoomInfoRoot r = new RoomInfoRoot();
            r.setStatus(true);
            r.setMembers(m);
            return r;
        }

        /**
         * Mimics each action path by mutating the cached preview room, then pushes it through
         * apply and returns it. Paths it does not list pass through unchanged.
         */
        static RoomInfoRoot action(RoomSocial s, String path, JsonObject body) {
            RoomInfoRoot.Room rm = room(s);
            RoomInfoRoot r = new RoomInfoRoot();
            r.setStatus(true);
            switch (path) {
                case "pk/start":
                    rm.pk = new RoomInfoRoot.Pk();
                    rm.pk.id = "pk" + System.currentTimeMillis();
                    rm.pk.state = RoomInfoRoot.Pk.RUNNING;
                    rm.pk.minutes = body.get("minutes").getAsInt();
                    rm.pk.endTime = System.currentTimeMillis() + rm.pk.minutes * 60_000L;
                    rm.pk.mine = new RoomInfoRoot.Side();
                    rm.pk.mine.hostId = s.hostId; rm.pk.mine.name = "غرفتنا (معاينة)"; rm.pk.mine.score = 1250;
                    rm.pk.other = new RoomInfoRoot.Side();
                    rm.pk.other.hostId = "rival"; rm.pk.other.name = "قهوة المساء"; rm.pk.other.score = 480;
                    // now is zeroed so apply's staleness check accepts this snapshot.
                    rm.now = 0;
                    break;
                case "bag/send":
                    rm.activeBag = new RoomInfoRoot.Bag();
                    rm.activeBag.id = "bag" + System.currentTimeMillis();
                    rm.activeBag.coins = body.get("coins").getAsInt();
                    rm.activeBag.count = body.get("count").getAsInt();
                    rm.activeBag.left = rm.activeBag.count;
                    break;
                case "bag/open":
                    // Marks the bag opened and removes one share, never going below zero.
                    if (rm.activeBag != null) { rm.activeBag.opened = true; rm.activeBag.left = Math.max(0, rm.activeBag.left - 1); }
                    r.setAmount(42);
                    r.setWinners(Arrays.asList(
                            new RoomInfoRoot.Member("me", "أنت", "", 42),
                            new RoomInfoRoot.Member("p3", "جنى", "", 77),
                            new RoomInfoRoot.Member("p4", "دانة", "", 18)));
                    break;
                case "join":
                    rm.isMember = body.get("join").getAsBoolean();
                    // Member count moves by one in the direction of the join flag; the owner's
                    // role is kept either way.
                    rm.memberCount += rm.isMember ? 1 : -1;
                    if (!rm.isOwner()) rm.myRole = rm.isMember ? RoomInfoRoot.ROLE_MEMBER : RoomInfoRoot.ROLE_VISITOR;
                    break;
                case "announcement":
                    rm.announcement = body.get("text").getAsString();
                    break;
                case "setAdmin": {
                    String id = body.get("targetId").getAsString();
                    // Removing first avoids duplicate ids when granting, and leaves the id out
                    // when revoking.
                    rm.adminIds.remove(id);
                    if (body.get("admin").getAsBoolean()) rm.adminIds.add(id);
                    break;
                }
                case "play": {
                    String game = body.get("game").getAsString();
                    r.setMessage("dice".equals(game) ? "🎲 رميت النرد: 5"
                            : "rps".equals(game) ? "✊ اخترت: حجر" : "🔢 رقم الحظ: 73");
                    break;
                }
                default:
                    break;
            }
            r.setRoom(rm);
            s.apply(rm);
            return r;
        }

        /**
         * Checked by the failure handlers in refresh, action and loadMembers before they
         * substitute preview data for a failed call.
         */
        static boolean use(Throwable t) { return false; }
    }
}
