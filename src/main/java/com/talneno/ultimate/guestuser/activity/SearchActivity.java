package com.talneno.ultimate.guestuser.activity;

import android.os.Bundle;

import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;

/** User search screen; for now only its search field. */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
