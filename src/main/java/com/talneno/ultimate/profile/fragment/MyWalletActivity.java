/*
 * Shows the wallet balance. On every resume it asks for the signed-in user's profile, passing the
 * user's own id as both userId and targetId, and writes the returned coin count into tvCoin.
 * Retrofit delivers the callback on the main thread.
 */
package com.talneno.ultimate.profile.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Wallet screen: the coin balance, as the server keeps it. No recharge is offered. */
public class MyWalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserRoot.User me = sessionManager.getUser();
        // With no stored user no request is sent, and the balance keeps the layout's text.
        if (me == null) return;
        TextView tvCoin = findViewById(R.ViewIds.tvCoin);
        RetrofitBuilder.create().getUserProfile(me.getId(), me.getId()).enqueue(new Callback<UserRoot>() {
            @Override
            public void onResponse(Call<UserRoot> call, Response<UserRoot> response) {
                UserRoot body = response.body();
                // A refused answer or one without a user leaves the text as it was.
                if (body != null && body.isStatus() && body.getUser() != null) {
                    tvCoin.setText(String.valueOf(body.getUser().getCoin()));
                }
            }

            // A failed request leaves the last balance shown unchanged.
            @Override
            public void onFailure(Call<UserRoot> call, Throwable t) {
            }
        });
    }
}
