package com.talneno.ultimate.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.talneno.ultimate.R;

/**
 * Per-category notification toggles (messages / rooms / events / rewards / social),
 * stored locally in shared preferences. Every category is on by default.
 */
public final class NotifPrefs {

    /**
     * These values double as preference keys, so renaming one drops the user's saved choice and
     * the category falls back to on.
     */
    public static final String MESSAGES = "messages";
    public static final String ROOMS = "rooms";
    public static final String EVENTS = "events";
    public static final String REWARDS = "rewards";
    public static final String SOCIAL = "social";

    /** All categories, in display order. */
    public static final String[] CATEGORIES = {MESSAGES, ROOMS, EVENTS, REWARDS, SOCIAL};

    /** Row titles, aligned with {@link #CATEGORIES}. */
    public static final int[] TITLES = {
            R.string.notif_messages, R.string.notif_rooms, R.string.notif_events,
            R.string.notif_rewards, R.string.notif_social};

    /** Row hints, aligned with {@link #CATEGORIES}. */
    public static final int[] HINTS = {
            R.string.notif_messages_hint, R.string.notif_rooms_hint, R.string.notif_events_hint,
            R.string.notif_rewards_hint, R.string.notif_social_hint};

    private static final String PREFS = "notif_prefs";

    private NotifPrefs() {}

    /** Which settings category gates a {@code notificationType}, or {@code ""} to never gate. */
    public static String categoryOf(String notificationType) {
        if (notificationType == null) {
            return "";
        }
        // Matching is case-sensitive: "message" hits the default branch and is never gated.
        switch (notificationType) {
            case "MESSAGE":
            case "GIFT":
                return MESSAGES;
            case "LIVE":
            case "ROOM_INVITE":
            case "FRIEND_LIVE":
            case "MENTION":
                return ROOMS;
            case "REWARD":
            case "TASK":
                return REWARDS;
            case "USER":
            case "FAMILY":
            case "RELATION":
                return SOCIAL;
            case "EVENT":
                return EVENTS;
            default:
                // Unknown type: fail open rather than silently dropping notifications.
                return "";
        }
    }

    /** Whether a notification of this type should be shown to the user. */
    public static boolean typeEnabled(Context context, String notificationType) {
        String category = categoryOf(notificationType);
        // An empty category short-circuits, so null or unmapped types are shown without reading
        // preferences.
        return category.isEmpty() || isOn(context, category);
    }

    public static boolean isOn(Context context, String category) {
        // Defaulting to true means a category the user never toggled, or any unknown key, counts
        // as on.
        return prefs(context).getBoolean(category, true);
    }

    public static void set(Context context, String category, boolean on) {
        // apply() writes to disk in the background, but isOn in this process sees the new value
        // right away.
        prefs(context).edit().putBoolean(category, on).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
