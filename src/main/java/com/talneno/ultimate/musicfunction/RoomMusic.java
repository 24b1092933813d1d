package com.talneno.ultimate.musicfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talneno.ultimate.popups.PopupBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.agora.rtc2.RtcEngine;

import java.util.ArrayList;

/**
 * In-room “play music” entry point.
 *
 * If the user has a saved song playlist → open the player popup directly.
 * If the playlist is empty → open the picker ({@link AddMusicActivity}); once a
 * song is confirmed there, hand the selection back here and show the player automatically.
 */
public final class RoomMusic {

    /**
     * Host activities must forward this code to onResult, and it must not clash with their own
     * codes.
     */
    public static final int REQUEST_PICK = 4711;
    private static final String PREFS = "MyPrefs";
    private static final String KEY_SONGS = "confirmedSongs";

    private RoomMusic() {
    }

    /** Called when the in-room “music” button is tapped. */
    public static void open(Activity activity, RtcEngine rtcEngine) {
        ArrayList<AudioDetails> songs = load(activity);
        if (songs.isEmpty()) {
            pick(activity);
        } else {
            showPlayer(activity, songs, rtcEngine);
        }
    }

    /** Open the music picker (first-time, or from the player). */
    private static void pick(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddMusicActivity.class), REQUEST_PICK);
    }

    private static void showPlayer(Activity activity, ArrayList<AudioDetails> songs, RtcEngine rtcEngine) {
        // The callback reopens the picker, and its result returns through onResult.
        new PopupBuilder(activity).playMusicPopup(songs, rtcEngine, () -> pick(activity));
    }

    /**
     * Call from the host activity's {@code onActivityResult}.
     *
     * @return {@code true} if the request was ours and was handled here.
     */
    public static boolean onResult(Activity activity, RtcEngine rtcEngine, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<AudioDetails> selected = data.getParcelableArrayListExtra("selectedSong");
            if (selected != null && !selected.isEmpty()) {
                showPlayer(activity, selected, rtcEngine);
            }
        }
        // The request is consumed even when cancelled or empty, so the player simply stays closed.
        return true;
    }

    /** Reads the saved playlist from shared prefs. */
    static ArrayList<AudioDetails> load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SONGS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            ArrayList<AudioDetails> songs = new Gson().fromJson(json, new TypeToken<ArrayList<AudioDetails>>() {
            }.getType());
            // Gson can return null here, and callers rely on never getting null.
            return songs == null ? new ArrayList<>() : songs;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Friendly song name: drop the folder and the extension, keep the real title. */
    public static String title(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        String name = slash >= 0 ? fileName.substring(slash + 1) : fileName;
        int dot = name.lastIndexOf('.');
        // Only a suffix of at most four characters after a non-leading dot is treated as an
        // extension. For example, "my_song.flac" becomes "my song", while ".hidden" and "v1.2
        // remix" keep their dots.
        if (dot > 0 && name.length() - dot <= 5) {
            name = name.substring(0, dot);
        }
        return name.replace('_', ' ').trim();
    }
}
