package com.talneno.ultimate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.profile.modelclass.SettingRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: loads the settings, stops at the force-update wall when the build is too old, then
 * routes to login, profile completion or the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RetrofitBuilder.create().getSetting().enqueue(new Callback<SettingRoot>() {
            @Override
            public void onResponse(Call<SettingRoot> call, Response<SettingRoot> response) {
                // A stale token is answered 401/403; AuthSession already sends the user to login.
                if (response.code() == 401 || response.code() == 403) {
                    finish();
                    return;
                }
                SettingRoot body = response.body();
                if (response.isSuccessful() && body != null && body.getSetting() != null) {
                    sessionManager.saveSetting(body.getSetting());
                }
                proceed();
            }

            @Override
            public void onFailure(Call<SettingRoot> call, Throwable t) {
                // Offline: go on with the settings stored last time.
                proceed();
            }
        });
    }

    private void proceed() {
        if (isFinishing()) return;
        if (ForceUpdateActivity.blockIfOutdated(this, sessionManager.getSetting())) return;
        route(this, sessionManager);
    }

    /** Opens the screen the session calls for and closes {@code from}. */
    public static void route(Activity from, SessionManager sessionManager) {
        UserRoot.User user = sessionManager.getUser();
        Class<?> target;
        if (!sessionManager.getBooleanValue("islogin") || user == null) {
            target = LoginActivity.class;
        } else if (!isComplete(user)) {
            target = CompleteProfileActivity.class;
        } else {
            target = MainActivity.class;
        }
        from.startActivity(new Intent(from, target));
        from.finish();
    }

    /** What CompleteProfileActivity asks for: a gender and an age. */
    static boolean isComplete(UserRoot.User user) {
        String g = user.getGender();
        return ("Male".equalsIgnoreCase(g) || "Female".equalsIgnoreCase(g)) && user.getAge() > 0;
    }
}
