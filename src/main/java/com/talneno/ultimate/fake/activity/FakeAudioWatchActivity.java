package com.talneno.ultimate.fake.activity;

import com.talneno.ultimate.live.activity.WatchAudioLiveActivity;

/** A fake (demo) audio room: the listener's room screen, opened by RoomEntry for rooms marked isFake. */
public class FakeAudioWatchActivity extends WatchAudioLiveActivity {
}
