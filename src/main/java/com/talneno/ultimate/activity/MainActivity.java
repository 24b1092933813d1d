package com.talneno.ultimate.activity;

import android.os.Bundle;

import com.talneno.ultimate.R;

/** The main screen, reached after login and profile completion. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
