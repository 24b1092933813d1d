package com.talneno.ultimate.fake.activity;

import android.os.Bundle;
import android.view.View;

import com.talneno.ultimate.R;
import com.talneno.ultimate.fake.RoomRadio;
import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;

/**
 * A fake (demo) audio room: the listener's room screen, opened by RoomEntry for rooms marked
 * isFake, with the room's radio playing the server's playlist.
 */
public class FakeAudioWatchActivity extends WatchAudioLiveActivity {

    private RoomRadio radio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (room == null) return;
        radio = new RoomRadio(this, room.getLiveUserId(), (title, singer) -> {
            // A null title means the room's music stopped.
            binding.lytRoomMusic.setVisibility(title == null ? View.GONE : View.VISIBLE);
            if (title != null) {
                binding.tvRoomMusic.setText(singer == null || singer.isEmpty()
                        ? getString(R.string.room_music_now_title, title)
                        : getString(R.string.room_music_now, title, singer));
            }
        });
        binding.btnRoomMusicMute.setSelected(radio.isMuted());
        binding.btnRoomMusicMute.setContentDescription(getString(R.string.room_music_mute));
        binding.btnRoomMusicMute.setOnClickListener(v -> v.setSelected(radio.toggleMute()));
        radio.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (radio != null) radio.release();
    }
}
