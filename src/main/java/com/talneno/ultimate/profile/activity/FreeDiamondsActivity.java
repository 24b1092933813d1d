package com.talneno.ultimate.profile.activity;

import android.os.Bundle;

import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;

/** Free diamonds screen: its title only; the free coins themselves come from the task center. */
public class FreeDiamondsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_diamonds);
    }
}
