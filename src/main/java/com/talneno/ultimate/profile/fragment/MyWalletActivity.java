package com.talneno.ultimate.profile.fragment;

import android.os.Bundle;

import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;

/** Wallet screen; for now only the coin balance line. */
public class MyWalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }
}
