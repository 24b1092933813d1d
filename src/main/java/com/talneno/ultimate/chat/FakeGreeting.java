package com.talneno.ultimate.chat;

import android.content.Context;

import com.talneno.ultimate.R;

/**
 * A greeting line for a peer, picked stably per peer — deterministic on the
 * peer id, so the same line comes back every time.
 */
public final class FakeGreeting {

    private FakeGreeting() {}

    public static String forUser(Context context, String peerId) {
        String[] greetings = context.getResources().getStringArray(R.array.fake_chat_greetings);
        if (greetings.length == 0) return "";
        // floorMod keeps the index non-negative for negative hashes: -7 with 3 greetings gives 2.
        // A null id is hashed as "".
        int idx = Math.floorMod((peerId == null ? "" : peerId).hashCode(), greetings.length);
        return greetings[idx];
    }
}
