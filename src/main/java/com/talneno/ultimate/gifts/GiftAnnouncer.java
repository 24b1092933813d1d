package com.talneno.ultimate.gifts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.talneno.ultimate.live.activity.HostLiveAudioActivity;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * App-wide announcer for global gift events: tracks the currently resumed
 * activity and plays the gift alert on top of it.
 */
public final class GiftAnnouncer implements Application.ActivityLifecycleCallbacks {

    /**
     * Tag for the warnings logged on a bad payload or a failed room launch.
     */
    private static final String TAG = "GiftAnnouncer";
    public static final String EVENT = "globalGift";

    /** Data the alert needs to draw and to make it clickable. Plain fields
     *  — also what the recent-gifts feed renders from. */
    public static final class Announcement {
        public String senderName, receiverName, giftName;
        public String senderImage, giftImage, receiverImage;
        public double coin;
        public int count;
        /** Raw room payload, passed as the {@code data} extra when the room
         *  is opened; null when the server sent no room. Its presence is
         *  what makes the alert clickable. */
        public String roomJson;
        public String roomId;
    }

    /** Wire this once at app start. */
    public static void install(Application app) {
        // Each call registers another tracker, so calling this more than once tracks every
        // activity twice.
        app.registerActivityLifecycleCallbacks(new GiftAnnouncer());
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A weak reference, so a tracked activity that is later destroyed is not kept in memory by
     * this static.
     */
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    /** Socket listener for {@link #EVENT}. Malformed events are dropped
     *  rather than crashing the process. */
    public static void onSocket(Object... args) {
        // Socket listeners get varargs. Only the first argument is read, either as a JSONObject or
        // as text holding JSON.
        if (args == null || args.length == 0 || args[0] == null) return;
        try {
            JSONObject p = args[0] instanceof JSONObject
                    ? (JSONObject) args[0]
                    : new JSONObject(String.valueOf(args[0]));
            Announcement a = new Announcement();
            a.senderName   = p.optString("senderName", "");
            a.receiverName = p.optString("receiverName", "");
            a.giftName     = p.optString("giftName", "");
            // Image paths may be relative; GiftEvent.absoluteUrl resolves them.
            a.senderImage  = GiftEvent.absoluteUrl(p.optString("senderImage", null));
            a.giftImage    = GiftEvent.absoluteUrl(p.optString("giftImage", null));
            a.receiverImage = GiftEvent.absoluteUrl(p.optString("receiverImage", null));
            a.coin         = p.optDouble("coin", 0);
            // A missing count reads as one gift.
            a.count        = p.optInt("count", 1);
            JSONObject room = p.optJSONObject("room");
            if (room != null) {
                a.roomJson = room.toString();
                // Prefers liveUserId and falls back to _id. roomId stays null when the room
                // carries neither.
                a.roomId = room.optString("liveUserId", room.optString("_id", null));
            }
            // Parsing runs on the socket's thread. RECENT, LiveData.setValue and the views must
            // only be touched on the main thread, so both steps are posted there.
            MAIN.post(() -> {
                remember(a);
                show(a);
            });
        } catch (Exception e) {
            Log.w(TAG, "bad globalGift payload", e);
        }
    }

    private static void show(Announcement a) {
        // Read at post time, so the alert targets whatever is resumed when the main thread runs
        // it, not when the event arrived.
        Activity act = resumed.get();
        // Nothing resumed: the alert is only kept in RECENT_LIVE.
        if (act == null || act.isFinishing()) return;
        // Inside the audio live screens the alert still plays, but is not
        // clickable.
        Runnable onClick = null;
        if (!(act instanceof WatchAudioLiveActivity)
                && !(act instanceof HostLiveAudioActivity)
                && a.roomJson != null) {
            onClick = () -> openRoom(act, a.roomJson);
        }
        GiftEffectView.attach(act).playAnnouncement(a, onClick);
    }

    /** Newest-first feed since app start. Capped so it can't grow without
     *  bound. */
    private static final int RECENT_MAX = 20;
    private static final List<Announcement> RECENT = new ArrayList<>();
    public static final MutableLiveData<List<Announcement>> RECENT_LIVE =
            new MutableLiveData<>(new ArrayList<>());

    private static void remember(Announcement a) {
        // Newest goes to index 0, so trimming from the end drops the oldest. With 21 entries,
        // index 20 is removed.
        RECENT.add(0, a);
        while (RECENT.size() > RECENT_MAX) RECENT.remove(RECENT.size() - 1);
        // Publishes a copy, so observers never see RECENT change under them after a later
        // remember().
        RECENT_LIVE.setValue(new ArrayList<>(RECENT));
    }

    public static void openRoom(Activity from, String roomJson) {
        try {
            from.startActivity(new Intent(from,
                    WatchAudioLiveActivity.class)
                    .putExtra("data", roomJson));
        } catch (Exception e) {
            Log.w(TAG, "open room failed", e);
        }
    }

    // ── Lifecycle tracking ──────────────────────────────────────────────

    @Override public void onActivityResumed(Activity activity) {
        // The most recently resumed activity wins.
        resumed = new WeakReference<>(activity);
    }

    @Override public void onActivityPaused(Activity activity) {
        // Clear the reference so a gift arriving while nothing is resumed
        // isn't drawn into a paused window.
        if (resumed.get() == activity) resumed = new WeakReference<>(null);
    }

    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
}
