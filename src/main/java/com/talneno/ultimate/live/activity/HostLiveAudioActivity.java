package com.talneno.ultimate.live.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.talneno.ultimate.activity.BaseActivity;

/** Audio room as its host; for now an empty screen. */
public class HostLiveAudioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
