package com.talneno.ultimate.fake.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.talneno.ultimate.activity.BaseActivity;

/** Fake (demo) audio room as a listener; for now an empty screen. The room arrives as JSON in the "data" extra. */
public class FakeAudioWatchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
