package com.talneno.ultimate.live.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.safety.Safety;

/**
 * The owner's own audio room: the room is the signed-in user's (its host id is the user's id),
 * it goes live when the owner joins it, and the owner is asked for the microphone.
 */
public class HostLiveAudioActivity extends WatchAudioLiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (room != null) Safety.askForMic(this);
    }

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
