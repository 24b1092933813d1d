package com.talneno.ultimate.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talneno.ultimate.MainApplication;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.activity.LoginActivity;
import com.talneno.ultimate.socket.MySocketManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Client auth session: persists the auth token and user id in their own prefs
 * file. The token is used for socket auth (see socketAuth()) and as a Bearer
 * token on REST requests (see AuthInterceptor).
 */
public final class AuthSession {
    private static final String TAG = "AuthSession";
    private static final String PREFS = "layali_auth";
    private static final String KEY_TOKEN = "authToken";
    private static final String KEY_USER_ID = "authUserId";

    // Auth errors can arrive from many concurrent requests; act on them only once.
    private static final AtomicBoolean handlingAuthError = new AtomicBoolean(false);

    private AuthSession() {}

    private static SharedPreferences prefs() {
        return MainApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Store the current session; null values are stored as empty strings. */
    public static void save(String token, String userId) {
        prefs().edit()
                .putString(KEY_TOKEN, token != null ? token : "")
                .putString(KEY_USER_ID, userId != null ? userId : "")
                .apply();
        // Re-arms the once-only flag, so a later auth error can log out again.
        handlingAuthError.set(false);
    }

    public static String getToken() {
        try {
            // A missing key yields "", and any read failure also gives "", so hasToken() reports
            // false.
            return prefs().getString(KEY_TOKEN, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasToken() {
        String t = getToken();
        // A token saved as null is stored as "" and counts as no token.
        return t != null && !t.isEmpty();
    }

    public static String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    /** Wipe the session. */
    public static void clear() {
        // Removes every key in this prefs file but leaves the auth-error flag set until the next
        // save().
        prefs().edit().clear().apply();
    }

    /**
     * Auth map for the socket connection. Returns {token} only once a token
     * exists; otherwise null.
     */
    public static Map<String, String> socketAuth() {
        return hasToken() ? Collections.singletonMap("token", getToken()) : null;
    }

    /**
     * Logs the user out after an auth error from our API. Runs only once until
     * the next save(); cleanup and navigation to the login screen run on the
     * main thread.
     */
    public static void onAuthError(String reason) {
        // Only the first caller passes; concurrent or later callers return before any cleanup.
        if (!handlingAuthError.compareAndSet(false, true)) return;
        Log.w(TAG, "Auth error, logging out: " + reason);
        // Posted to the main looper, so this can be called from network threads.
        new Handler(Looper.getMainLooper()).post(() -> {
            Context ctx = MainApplication.getAppContext();
            // A cleanup failure is only logged; navigation to login still runs.
            try {
                clear();
                SessionManager sessionManager = new SessionManager(ctx);
                sessionManager.saveBooleanValue("islogin", false);
                sessionManager.saveUser(null);
                GoogleSignIn.getClient(ctx,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build())
                        .signOut();
                MySocketManager.getInstance().release();
            } catch (Exception e) {
                Log.e(TAG, "onAuthError cleanup failed", e);
            }
            Intent intent = new Intent(ctx, LoginActivity.class);
            // NEW_TASK is required when starting from the application context; CLEAR_TASK drops
            // the existing back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx.startActivity(intent);
        });
    }
}
