package com.talneno.ultimate.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.R;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.musicfunction.RoomMusic;
import com.talneno.ultimate.safety.Safety;
import com.talneno.ultimate.youtube.RoomYouTube;
import com.talneno.ultimate.youtube.YouTubeSearchSheet;

import io.agora.rtc2.RtcEngine;

/**
 * The owner's own audio room: the room is the signed-in user's (its host id is the user's id),
 * it goes live when the owner joins it, the owner is asked for the microphone, and the music
 * button plays songs from the phone or a YouTube video for the room.
 */
public class HostLiveAudioActivity extends WatchAudioLiveActivity {

    private RtcEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (room == null) return;
        Safety.askForMic(this);
        // This build carries no Agora app id; the engine's stand-in needs none.
        engine = RtcEngine.create(this, "", null);
        View music = findViewById(R.ViewIds.btnMusic);
        music.setVisibility(View.VISIBLE);
        music.setOnClickListener(v -> RoomYouTube.chooseSource(this,
                () -> RoomMusic.open(this, engine),
                () -> YouTubeSearchSheet.show(this, (videoId, title) -> youTube.startFromMe(videoId, title))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RoomMusic.onResult(this, engine, requestCode, resultCode, data);
    }

    /** The owner's voice goes out through the engine, so it is muted with his seat. */
    @Override
    protected void muteMySeat(boolean mute) {
        super.muteMySeat(mute);
        engine.muteLocalAudioStream(mute);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (engine != null) RtcEngine.destroy();
    }

    /** The room's name and counts come from the server, with the seats it sends on the join. */
    @Override
    protected PkAudioLiveUserRoot.UsersItem loadRoom() {
        UserRoot.User me = sessionManager.getUser();
        if (me == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("liveUserId", me.getId());
        o.addProperty("name", me.getName());
        o.addProperty("image", me.getImage());
        o.addProperty("audio", true);
        return new Gson().fromJson(o, PkAudioLiveUserRoot.UsersItem.class);
    }
}
