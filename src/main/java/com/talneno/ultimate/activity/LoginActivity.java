/*
 * Signs the user in either with a per-device identity or with a Google account, then hands off to
 * the splash router. Both buttons first pass the LoginScreenFx agreement check. The Google button
 * runs the account picker through an activity-result launcher, whose result feeds onGoogleResult.
 * Both paths end in login, which posts one JSON body to loginSignup and, on success, stores the
 * token, the user and the login flag before SplashActivity.route picks the next screen.
 */
package com.talneno.ultimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.JsonObject;
import com.talneno.ultimate.R;
import com.talneno.ultimate.auth.AuthSession;
import com.talneno.ultimate.databinding.ActivityLoginBinding;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.utils.LoginScreenFx;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Login: quick (this device) or Google, after the terms are agreed. */
public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;
    private LoginScreenFx fx;
    private ActivityResultLauncher<Intent> googleLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fx = new LoginScreenFx(this, binding);
        fx.setup();

        // The launcher is registered in onCreate because result launchers must exist before the
        // activity starts. It forwards the returned Intent, which may be null when the picker is
        // dismissed.
        googleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onGoogleResult(result.getData()));

        binding.btnQuickLogin.setOnClickListener(v -> {
            if (!fx.ensureAgreed()) return;
            // Quick login has no name, email or photo, so those three properties go into the body
            // as JSON null.
            login("quick", deviceId(), null, null, null);
        });
        binding.btnGoogleLogin.setOnClickListener(v -> {
            if (!fx.ensureAgreed()) return;
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            googleLauncher.launch(GoogleSignIn.getClient(this, options).getSignInIntent());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fx.onResume();
    }

    @Override
    protected void onPause() {
        // fx is paused before the superclass call, mirroring onResume, where it resumes after it.
        fx.onPause();
        super.onPause();
    }

    private void onGoogleResult(Intent data) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The catch also
            // covers any other error, and String.valueOf turns a null message into the text "null"
            // for the toast.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);
            login("google", account.getId(), account.getDisplayName(), account.getEmail(),
                    account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.login_failed, String.valueOf(e.getMessage())),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** The identity of a quick login: the device id, or an id made once for this install. */
    private String deviceId() {
        // ANDROID_ID is tried first. Only when it is null or empty is a random UUID made and kept
        // in the quick_login prefs, so later quick logins on this install reuse the same identity.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = getSharedPreferences("quick_login", MODE_PRIVATE).getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                getSharedPreferences("quick_login", MODE_PRIVATE).edit().putString("id", id).apply();
            }
        }
        return id;
    }

    private void login(String type, String identity, String name, String email, String image) {
        JsonObject body = new JsonObject();
        body.addProperty("loginType", type);
        body.addProperty("identity", identity);
        body.addProperty("name", name);
        body.addProperty("email", email);
        body.addProperty("image", image);
        progressDialog.show();
        RetrofitBuilder.create().loginSignup(body).enqueue(new Callback<UserRoot>() {
            @Override
            public void onResponse(Call<UserRoot> call, Response<UserRoot> response) {
                progressDialog.dismiss();
                UserRoot root = response.body();
                // Success needs an HTTP 2xx, a body, status true and a user. Anything else, such
                // as status false with a message, is shown as a failed login.
                if (response.isSuccessful() && root != null && root.isStatus() && root.getUser() != null) {
                    // All three are written before route runs because route reads the islogin flag
                    // and the stored user. Without them it would send the user straight back to
                    // LoginActivity.
                    AuthSession.save(root.getToken(), root.getUser().getId());
                    sessionManager.saveUser(root.getUser());
                    sessionManager.saveBooleanValue("islogin", true);
                    SplashActivity.route(LoginActivity.this, sessionManager);
                } else {
                    // Uses the server message first, else the HTTP reason phrase, as the argument
                    // of the login_failed format string.
                    String msg = root != null && root.getMessage() != null ? root.getMessage() : response.message();
                    Toast.makeText(LoginActivity.this, getString(R.string.login_failed, msg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserRoot> call, Throwable t) {
                // The non-cancelable dialog is dismissed on network failure too, so the buttons
                // become usable again for a retry.
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, R.string.something_went_wrong_text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
