package com.talneno.ultimate.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/** Profile editing screen; for now an empty screen until its layout and binding are wired up. */
public class EditProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
