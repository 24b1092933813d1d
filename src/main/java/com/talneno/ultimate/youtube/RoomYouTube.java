/*
 * Shows a floating YouTube player card over the activity's content and keeps it loosely in step
 * across the room by exchanging small JSON commands through the Sender. The starting device calls
 * startFromMe, which records itself as owner, loads the video and sends play, then uses syncTick
 * to re-send its position every SYNC_EVERY_MS while playing. Other devices pass each incoming
 * comment to handle, which loads, seeks, pauses or hides their own card. The player arrives
 * asynchronously, so show parks the load step in onReadyAction until onReady supplies the player.
 * videoId, second, playing and ownerId are shared by the player callbacks, the footer buttons and
 * handle, and release tears everything down.
 */
package com.talneno.ultimate.youtube;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.talneno.ultimate.live.model.LiveStramComment;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.json.JSONObject;

/**
 * "YouTube in the hall" for a voice room.
 *
 * One mic grabs a video; a small floating card with the YouTube player
 * shows up below the anchor view for everyone. Playback is independent
 * per device (each viewer's own IFrame player), only the control commands
 * travel over the regular room-comments channel:
 *
 * <pre>
 *   {"a":"play",  "v":"id", "t":"title", "p":0.0, "at":epochMillis, "by":uid, "n":name}
 *   {"a":"pause", "v":"id", "p":42.1, "at":...}
 *   {"a":"sync",  "v":"id", "p":42.1, "at":...}   // periodic re-lock from the controller
 *   {"a":"stop",  "v":"id", "p":42.1, "at":...}
 * </pre>
 *
 * {@code p} is where the video was at {@code at}; receivers extrapolate by
 * the time already elapsed.
 */
public final class RoomYouTube {

    /**
     * Comment type that marks a room comment as a command for handle; comments of any other type
     * are left to the caller.
     */
    public static final String TYPE = "youtube";
    private static final String TAG = "RoomYouTube";
    /**
     * Gap between the owner's sync broadcasts, so a viewer that has drifted is pulled back within
     * about 20 seconds.
     */
    private static final long SYNC_EVERY_MS = 20_000L;

    /**
     * Transport for outgoing commands; each call receives one serialized JSON object built by
     * send(String, float).
     */
    public interface Sender {
        void send(String json);
    }

    private final Activity activity;
    private final View anchor;
    private final Sender sender;
    private final String myId;
    private final String myName;
    /**
     * Display density used for every dp-to-pixel conversion, e.g. 236 dp becomes 708 px at density
     * 3.
     */
    private final float dp;

    /**
     * Handler on the main looper that schedules syncTick; release clears everything still queued
     * on it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private FrameLayout card;
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    /**
     * Load step waiting for the player; show sets it while the player is not ready, and onReady
     * runs it once and clears it.
     */
    private Runnable onReadyAction;

    private TextView titleView, playPause, closeOrMute;

    private String videoId;
    private String title = "";
    /**
     * Latest playback position in seconds from onCurrentSecond; it goes out as p and is compared
     * with incoming positions for drift.
     */
    private float second;
    /**
     * True only while the player reports PLAYING, so buffering, paused and ended all count as not
     * playing.
     */
    private boolean playing;
    /**
     * Viewer-side mute choice, kept across videos and never sent to the room.
     */
    private boolean mutedLocally;
    /** Only the mic that started the video re-locks viewers and may close it. */
    private String ownerId;

    /**
     * Self-rescheduling loop: while this device owns a loaded video it re-posts itself every
     * SYNC_EVERY_MS, sending sync only when playing; once ownership moves or the video is cleared
     * it stops re-posting and the loop ends.
     */
    private final Runnable syncTick = new Runnable() {
        @Override
        public void run() {
            if (isMine() && videoId != null) {
                if (playing) send("sync", second);
                main.postDelayed(this, SYNC_EVERY_MS);
            }
        }
    };

    public RoomYouTube(Activity activity, View anchorBelow, Sender sender,
                       String myId, String myName) {
        this.activity = activity;
        this.anchor = anchorBelow;
        this.sender = sender;
        // Null ids become empty so the equals checks in isMine and handle cannot hit null; with an
        // empty id, commands lacking a by field are treated as own echoes.
        this.myId = myId == null ? "" : myId;
        this.myName = myName == null ? "" : myName;
        this.dp = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Opens the themed source picker: play a clip from this phone or from
     * YouTube. The caller decides what each choice actually does.
     */
    public static void chooseSource(android.content.Context ctx, Runnable fromPhone, Runnable fromYouTube) {
        float d = ctx.getResources().getDisplayMetrics().density;
        // Builds the sheet content in code; each row dismisses the dialog before running its
        // callback, so the chosen action starts with the sheet closed.
        com.google.android.material.bottomsheet.BottomSheetDialog dialog =
                new com.google.android.material.bottomsheet.BottomSheetDialog(ctx,
                        com.talneno.ultimate.R.style.CustomBottomSheetDialogTheme);

        android.widget.LinearLayout root = new android.widget.LinearLayout(ctx);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.graphics.drawable.GradientDrawable sheet = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFA1C0E33, 0xFF0C0616});
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the top corners are rounded.
        sheet.setCornerRadii(new float[]{22 * d, 22 * d, 22 * d, 22 * d, 0, 0, 0, 0});
        root.setBackground(sheet);
        int pad = (int) (16 * d);
        root.setPadding(pad, pad, pad, (int) (24 * d));

        TextView title = new TextView(ctx);
        title.setText(com.talneno.ultimate.R.string.music_choose_source);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(17);
        title.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        title.setGravity(android.view.Gravity.CENTER);
        root.addView(title, new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(sourceRow(ctx, d, "📱", com.talneno.ultimate.R.string.music_from_phone,
                () -> { dialog.dismiss(); fromPhone.run(); }));
        root.addView(sourceRow(ctx, d, "▶️", com.talneno.ultimate.R.string.music_from_youtube,
                () -> { dialog.dismiss(); fromYouTube.run(); }));

        dialog.setContentView(root);
        // The bottom sheet container paints its own background; clearing it once the dialog shows
        // lets the rounded gradient show at the corners.
        dialog.setOnShowListener(x -> {
            View s = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (s != null) s.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        });
        dialog.show();
    }

    /**
     * Builds one tappable icon-and-label row; the returned view already carries LinearLayout
     * params with a top margin, so callers add it without params.
     */
    private static View sourceRow(android.content.Context ctx, float d, String icon, int label, Runnable onClick) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(ctx);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(0x1FFFFFFF);
        bg.setCornerRadius(16 * d);
        row.setBackground(bg);
        int p = (int) (14 * d);
        row.setPadding(p, p, p, p);

        TextView ic = new TextView(ctx);
        ic.setText(icon);
        ic.setTextSize(22);
        row.addView(ic);

        TextView text = new TextView(ctx);
        text.setText(label);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(15);
        android.widget.LinearLayout.LayoutParams tp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.setMarginStart((int) (12 * d));
        row.addView(text, tp);

        row.setOnClickListener(v -> onClick.run());

        android.widget.LinearLayout.LayoutParams rp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.topMargin = (int) (12 * d);
        row.setLayoutParams(rp);
        return row;
    }

    /** Starts a video from this mic and pushes play/sync to the hall. */
    public void startFromMe(String videoId, String title) {
        // Ownership is set before show and send so that isMine is already true for the sync loop,
        // the ENDED handler and the close button.
        this.ownerId = myId;
        show(videoId, title, 0f, true);
        send("play", 0f);
        // Any earlier tick is removed first, so repeated starts never leave two sync loops
        // running.
        main.removeCallbacks(syncTick);
        main.postDelayed(syncTick, SYNC_EVERY_MS);
    }

    /** Returns true if this comment was a YouTube room command. */
    public boolean handle(LiveStramComment c) {
        // Returns false only for comments that are not of this type; every comment of this type
        // returns true, even one that fails to parse.
        if (c == null || !TYPE.equals(c.getType())) return false;
        try {
            JSONObject j = new JSONObject(c.getComment());
            String by = j.optString("by", "");
            if (by.equals(myId)) return true; // own echo
            String action = j.optString("a", "");
            String id = j.optString("v", "");
            float p = (float) j.optDouble("p", 0);
            long at = j.optLong("at", System.currentTimeMillis());
            // Extrapolates to now: for p = 10 sent 2500 ms ago, startAt = 12.5. A timestamp ahead
            // of the local clock adds nothing, and a missing at gives startAt = p.
            float startAt = p + Math.max(0, (System.currentTimeMillis() - at) / 1000f);

            switch (action) {
                case "play":
                case "sync":
                    // Same video already showing: seek only when the drift exceeds 3 s, so network
                    // and clock jitter do not cause constant seeking; local 40.0 against 42.5 is
                    // left alone, against 44.0 it seeks.
                    if (id.equals(videoId) && card != null) {
                        if (player != null) {
                            if (Math.abs(second - startAt) > 3f) player.seekTo(startAt);
                            if (!playing) player.play();
                        }
                    } else {
                        // A different video, or no card, takes the sender as owner and loads at
                        // the extrapolated position with viewer controls; if this device owned
                        // before, syncTick ends on its next run.
                        ownerId = by;
                        show(id, j.optString("t", ""), startAt, false);
                    }
                    break;
                case "pause":
                    if (id.equals(videoId) && player != null) {
                        // Pause seeks to the raw p without extrapolation, because the owner's
                        // video is held at that point.
                        player.seekTo(p);
                        player.pause();
                    }
                    break;
                case "stop":
                    // Stop is accepted from any sender whose video id matches.
                    if (id.equals(videoId)) hide();
                    break;
            }
        } catch (Exception e) {
            // Malformed commands are logged and dropped; the comment still counts as handled.
            Log.w(TAG, "bad command", e);
        }
        return true;
    }

    private boolean isMine() {
        return myId.equals(ownerId);
    }

    /**
     * Each command carries the current videoId and title plus this device's id, name and send
     * time, so receivers can extrapolate from at; the position argument becomes p.
     */
    private void send(String action, float position) {
        try {
            JSONObject j = new JSONObject();
            j.put("a", action);
            j.put("v", videoId);
            j.put("t", title);
            j.put("p", position);
            j.put("at", System.currentTimeMillis());
            j.put("by", myId);
            j.put("n", myName);
            sender.send(j.toString());
        } catch (Exception e) {
            Log.w(TAG, "send", e);
        }
    }

    /**
     * Clears pending callbacks first so no sync fires during teardown; an owner tells viewers to
     * stop before the card and player are released. Unlike hide, it leaves videoId set.
     */
    public void release() {
        main.removeCallbacksAndMessages(null);
        if (isMine() && videoId != null) send("stop", second);
        removeCard();
    }

    // ---- UI ------------------------------------------------------------

    private void show(String id, String t, float startAt, boolean mine) {
        // Serves both a first show and a switch to another video: the card is built only when
        // absent, then the header and buttons are refreshed for the owner or viewer role.
        videoId = id;
        title = t == null ? "" : t;
        if (card == null) buildCard();
        titleView.setText(TextUtils.isEmpty(title) ? "YouTube" : title);
        // Play/pause is owner-only; the second button closes for the owner and toggles mute for
        // viewers.
        playPause.setVisibility(mine ? View.VISIBLE : View.GONE);
        closeOrMute.setText(mine ? "✕" : (mutedLocally ? "🔇" : "🔊"));

        Runnable load = () -> {
            if (player == null) return;
            player.loadVideo(id, Math.max(0, startAt));
            // Local mute is applied again after each load, so a viewer's choice carries over to a
            // new video. The owner's own video always plays with sound: the owner's button only
            // closes it.
            if (mine) player.unMute();
            else if (mutedLocally) player.mute();
        };
        // Before the player is ready the load waits in onReadyAction; a later show replaces it, so
        // only the newest video loads.
        if (player != null) load.run();
        else onReadyAction = load;
    }

    private void hide() {
        // Stops the sync loop and clears the video so that syncTick and handle no longer see an
        // active video.
        main.removeCallbacks(syncTick);
        videoId = null;
        playing = false;
        removeCard();
    }

    /**
     * Detaches the player from the activity lifecycle before releasing it, ignoring errors so
     * teardown still reaches the view removal. Nulling card, playerView and player makes the next
     * show build a fresh card and wait for onReady again.
     */
    private void removeCard() {
        if (playerView != null) {
            try {
                if (activity instanceof LifecycleOwner)
                    ((LifecycleOwner) activity).getLifecycle().removeObserver(playerView);
                playerView.release();
            } catch (Exception ignored) {
            }
        }
        if (card != null && card.getParent() instanceof ViewGroup)
            ((ViewGroup) card.getParent()).removeView(card);
        card = null;
        playerView = null;
        player = null;
    }

    private void buildCard() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int w = (int) (236 * dp);
        // A 16:9 video area, e.g. 708 px wide gives 6372 / 16 = 398 px tall after integer
        // division.
        int videoH = w * 9 / 16;

        card = new FrameLayout(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xF0140A24);
        bg.setCornerRadius(14 * dp);
        bg.setStroke((int) dp, 0x55FF4D4D);
        card.setBackground(bg);
        card.setElevation(12 * dp);
        // The large Z offset keeps the card drawn above sibling views with lower elevation.
        card.setTranslationZ(95 * dp);
        card.setClipToOutline(true);
        card.setPadding((int) (5 * dp), (int) (5 * dp), (int) (5 * dp), (int) (5 * dp));

        // video + footer column
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        card.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        playerView = new YouTubePlayerView(activity);
        // Automatic initialization is off because initialize is called below with custom options;
        // the lifecycle observer ties the view to the activity's lifecycle.
        playerView.setEnableAutomaticInitialization(false);
        if (activity instanceof LifecycleOwner)
            ((LifecycleOwner) activity).getLifecycle().addObserver(playerView);
        column.addView(playerView, new LinearLayout.LayoutParams(w, videoH));

        IFramePlayerOptions opts = new IFramePlayerOptions.Builder()
                .controls(0).rel(0).ivLoadPolicy(3).ccLoadPolicy(0).build();
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer p) {
                // The player reference exists only from here on; the queued load is cleared before
                // it runs so it fires only once.
                player = p;
                if (onReadyAction != null) {
                    Runnable r = onReadyAction;
                    onReadyAction = null;
                    r.run();
                }
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer p, float sec) {
                second = sec;
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer p, @NonNull PlayerConstants.PlayerState s) {
                // When the owner's video ends, stop is broadcast and the owner's own card closes.
                playing = s == PlayerConstants.PlayerState.PLAYING;
                if (playPause != null) playPause.setText(playing ? "⏸" : "▶");
                if (s == PlayerConstants.PlayerState.ENDED && isMine()) {
                    send("stop", second);
                    hide();
                }
            }
        }, true, opts);

        // footer: title + play/pause + close
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding((int) (4 * dp), (int) (4 * dp), (int) (2 * dp), 0);
        column.addView(bar, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(activity);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(11);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSelected(true);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // Owner-only: pausing sends pause with the current position, and resuming sends sync,
        // which viewers handle like play.
        playPause = button("⏸", v -> {
            if (player == null) return;
            if (playing) {
                player.pause();
                send("pause", second);
            } else {
                player.play();
                send("sync", second);
            }
        });
        bar.addView(playPause);

        // The owner closes the video for the whole room; a viewer only toggles local mute, which
        // show reapplies after each later load.
        closeOrMute = button("✕", v -> {
            if (isMine()) {
                send("stop", second);
                hide();
            } else {
                mutedLocally = !mutedLocally;
                if (player != null) {
                    if (mutedLocally) player.mute();
                    else player.unMute();
                }
                closeOrMute.setText(mutedLocally ? "🔇" : "🔊");
            }
        });
        bar.addView(closeOrMute);

        // top-right corner of the content view
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        lp.setMarginEnd((int) (10 * dp));
        content.addView(card, lp);

        // Keep the card below the anchor whenever the layout settles.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (card == null) {
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                int[] anchorPos = new int[2];
                int[] contentPos = new int[2];
                anchor.getLocationInWindow(anchorPos);
                content.getLocationInWindow(contentPos);
                int top = anchorPos[1] - contentPos[1] + anchor.getHeight() + (int) (44 * dp);
                FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) card.getLayoutParams();
                if (cp.topMargin != top) {
                    cp.topMargin = top;
                    card.setLayoutParams(cp);
                }
            }
        });

        // Starts transparent and slightly shrunk, then grows to full size over 220 ms.
        card.setAlpha(0f);
        card.setScaleX(0.85f);
        card.setScaleY(0.85f);
        card.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(220).start();
    }

    /**
     * Square 30 dp glyph button shared by the play/pause and close/mute controls.
     */
    private TextView button(String glyph, View.OnClickListener click) {
        TextView t = new TextView(activity);
        t.setText(glyph);
        t.setTextColor(0xFFFFFFFF);
        t.setTextSize(15);
        t.setGravity(Gravity.CENTER);
        int s = (int) (30 * dp);
        t.setLayoutParams(new LinearLayout.LayoutParams(s, s));
        t.setOnClickListener(click);
        return t;
    }
}
