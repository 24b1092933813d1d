package com.talneno.ultimate.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.fake.activity.FakeAudioWatchActivity;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.google.gson.Gson;

/**
 * Shared "open this room" routing: checks whether the host blocked the user
 * and whether another live or audio room is still active, then opens audio
 * rooms that are not in PK mode. Other rooms are not opened here.
 */
public final class RoomEntry {

    private RoomEntry() {
    }

    public static void open(Activity from, PkAudioLiveUserRoot.UsersItem data) {
        if (data == null) return;
        SessionManager sm = new SessionManager(from);
        // With no session user, an empty id is used instead of null, so equals() below cannot
        // throw.
        String me = sm.getUser() == null ? "" : sm.getUser().getId();
        if (data.getBlockedUsers() != null) {
            for (int i = 0; i < data.getBlockedUsers().size(); i++) {
                if (me.equals(data.getBlockedUsers().get(i).getBlockedUserId())) {
                    Toast.makeText(from, R.string.you_are_blocked_by_host, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Opening is refused while a background live is running or an audio room has not been
        // exited.
        if (sm.getIsUserBackgroundLive() || !sm.getIsAudioRoomExit()) {
            Toast.makeText(from, R.string.you_are_currently_in_audioroom_please_exit_room_and_watch_live,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Only non-PK audio rooms open; any other room returns with no message.
        if (data.isAudio() && !data.isIsPkMode()) {
            Class<?> target = data.isIsFake() ? FakeAudioWatchActivity.class : WatchAudioLiveActivity.class;
            // The room is passed as JSON under "data".
            from.startActivity(new Intent(from, target)
                    .putExtra("data", new Gson().toJson(data)));
        }
    }
}
