package com.talneno.ultimate;

import android.content.Context;
import android.content.SharedPreferences;

import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.profile.modelclass.SettingRoot;
import com.google.gson.Gson;

/**
 * The app's local session: the logged-in user, the server settings and a few flags, kept as JSON
 * and booleans in one prefs file.
 */
public class SessionManager {

    private static final String PREFS = "ultimate_session";
    private static final String KEY_USER = "user";
    private static final String KEY_SETTING = "setting";
    private static final String KEY_BACKGROUND_LIVE = "isUserBackgroundLive";
    private static final String KEY_AUDIO_ROOM_EXIT = "isAudioRoomExit";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored user, or null when nobody is logged in. */
    public UserRoot.User getUser() {
        String json = prefs.getString(KEY_USER, null);
        return json == null ? null : gson.fromJson(json, UserRoot.User.class);
    }

    /** Stores the user; null clears it. */
    public void saveUser(UserRoot.User user) {
        if (user == null) {
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    public void saveBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    /** The settings the splash loaded last, or null before the first load. */
    public SettingRoot.Setting getSetting() {
        String json = prefs.getString(KEY_SETTING, null);
        return json == null ? null : gson.fromJson(json, SettingRoot.Setting.class);
    }

    public void saveSetting(SettingRoot.Setting setting) {
        prefs.edit().putString(KEY_SETTING, gson.toJson(setting)).apply();
    }

    public boolean getIsUserBackgroundLive() {
        return prefs.getBoolean(KEY_BACKGROUND_LIVE, false);
    }

    /** True unless an audio room was entered and not left yet. */
    public boolean getIsAudioRoomExit() {
        return prefs.getBoolean(KEY_AUDIO_ROOM_EXIT, true);
    }

    /** Wipes the whole local session. */
    public void ClearAllData() {
        prefs.edit().clear().apply();
    }
}
