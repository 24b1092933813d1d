package com.talneno.ultimate.live.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.talneno.ultimate.activity.BaseActivity;

/** Audio room as a listener; for now an empty screen. The room arrives as JSON in the "data" extra. */
public class WatchAudioLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
