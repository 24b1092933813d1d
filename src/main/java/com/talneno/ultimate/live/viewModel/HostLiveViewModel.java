package com.talneno.ultimate.live.viewModel;

import com.talneno.ultimate.live.adapter.LiveStramCommentAdapter;

/**
 * View model of a live room screen, bound to activity_fake_audio_watch as the variable viewmodel;
 * the binding sets liveStramCommentAdapter on the comments list.
 */
public class HostLiveViewModel {
    public LiveStramCommentAdapter liveStramCommentAdapter = new LiveStramCommentAdapter();
}
