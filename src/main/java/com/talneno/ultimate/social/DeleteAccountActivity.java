/*
 * Walks the user through deleting their account. A page of three explanatory rows ends in a button
 * that opens a confirmation popup, and only its confirm callback sends the delete request with the
 * current user's id. The sending flag spans from send until either Retrofit callback, so taps
 * during a request are ignored. On a successful reply the app signs out of Google, clears the
 * stored session and the socket, and restarts at the splash screen; any other outcome shows a
 * failure toast.
 */
package com.talneno.ultimate.social;

import android.content.Intent;
import android.widget.Toast;

import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.SplashActivity;
import com.talneno.ultimate.auth.AuthSession;
import com.talneno.ultimate.modelclass.RestResponse;
import com.talneno.ultimate.popups.PopupBuilder;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.socket.MySocketManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** In-app account deletion. */
public class DeleteAccountActivity extends SocialListActivity {
    /**
     * True only while a delete request is in flight; it is set in send and cleared in both
     * onResponse and onFailure.
     */
    private boolean sending;

    @Override protected int title() { return R.string.delete_account; }

    @Override protected void load() {
        if (!begin()) return;
        header(getString(R.string.delete_account_header));
        row(null, R.drawable.icon_setting_logout, getString(R.string.delete_account_point_1),
                getString(R.string.delete_account_point_1_hint));
        row(null, R.drawable.icon_setting_logout, getString(R.string.delete_account_point_2),
                getString(R.string.delete_account_point_2_hint));
        row(null, R.drawable.icon_setting_logout, getString(R.string.delete_account_point_3),
                getString(R.string.delete_account_point_3_hint));
        bottom(getString(R.string.delete_account_button), v -> confirm());
    }

    private void confirm() {
        // Two-step: the request is only sent after confirming in the logout popup.
        if (sending) return;
        new PopupBuilder(this).showLogoutPopup(R.drawable.vector_logout,
                getString(R.string.delete_account_confirm_title),
                getString(R.string.delete_account_confirm_text),
                getString(R.string.delete_account_confirm_yes),
                getString(R.string.cancel), this::send);
    }

    private void send() {
        // Without a signed-in user there is no id to send, so the tap does nothing.
        if (sending || sessionManager == null || sessionManager.getUser() == null) return;
        sending = true;
        JsonObject body = new JsonObject();
        body.addProperty("userId", sessionManager.getUser().getId());
        RetrofitBuilder.create().deleteAccount(body).enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                sending = false;
                RestResponse r = response.body();
                // Success needs all three: a 2xx HTTP status, a parsed body and a true status flag
                // in it; a 200 whose body reports false still counts as a failure.
                if (response.isSuccessful() && r != null && r.isStatus()) {
                    Toast.makeText(DeleteAccountActivity.this,
                            R.string.delete_account_done, Toast.LENGTH_LONG).show();
                    signOut();
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                sending = false;
                failed();
            }
        });
    }

    private void failed() {
        // The toast is skipped if the activity is already closing.
        if (!isFinishing())
            Toast.makeText(this, R.string.delete_account_failed,
                    Toast.LENGTH_LONG).show();
    }

    private void signOut() {
        // Google sign-out is best effort: any exception is swallowed so the local cleanup below
        // still runs.
        try {
            GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut();
        } catch (Exception ignored) {
        }
        AuthSession.clear();
        sessionManager.saveBooleanValue("islogin", false);
        sessionManager.ClearAllData();
        MySocketManager.getInstance().release();
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity from the task, so back cannot
        // return to this screen after the session is gone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
