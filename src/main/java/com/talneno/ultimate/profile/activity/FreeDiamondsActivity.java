package com.talneno.ultimate.profile.activity;

import android.os.Bundle;

import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;

/** Free diamonds screen; for now only its title. */
public class FreeDiamondsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_diamonds);
    }
}
