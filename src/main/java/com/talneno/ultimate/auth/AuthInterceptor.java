package com.talneno.ultimate.auth;

import android.util.Log;

import com.talneno.ultimate.retrofit.RetrofitBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Attaches the stored auth token as a Bearer token on every request to our own
 * API host only, so the token never leaks to third-party hosts.
 *
 * When our API answers 401 or 403, the body is inspected: a userId mismatch is
 * only logged, while an {authError:true} body logs the user out.
 */
public class AuthInterceptor implements Interceptor {
    private static final HttpUrl API = HttpUrl.parse(RetrofitBuilder.baseUrl());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String apiHost = API != null ? API.host() : null;
        // If the API URL failed to parse, ourApi is false for every request, so no token is ever
        // attached.
        boolean ourApi = apiHost != null && apiHost.equalsIgnoreCase(original.url().host());
        // The unauthenticated bootstrap call has no token yet.
        String path = original.url().encodedPath();
        // Matched by suffix, so the bootstrap path is recognised under any path prefix.
        boolean bootstrap = path.endsWith("/user/loginSignup");

        Request request = original;
        // header() replaces any Authorization header the caller already set.
        if (ourApi && !bootstrap && AuthSession.hasToken()) {
            request = original.newBuilder()
                    .header("Authorization", "Bearer " + AuthSession.getToken())
                    .build();
        }

        Response response = chain.proceed(request);

        // Only our own host's 401/403 replies are inspected, and bootstrap replies never trigger
        // logout.
        if (ourApi && !bootstrap && (response.code() == 401 || response.code() == 403)) {
            // Any failure while reading the body is swallowed, so the response is still returned.
            try {
                // peekBody is non-destructive, so the body stays readable downstream.
                String body = response.peekBody(64 * 1024).string();
                // The mismatch check runs first, so a body that also carries authError never logs
                // out.
                if (body.contains("does not belong to the logged-in user")) {
                    // Token is valid but belongs to another user: log only, never log out.
                    Log.e("AuthInterceptor",
                            "403 userId mismatch on " + original.url().encodedPath());
                } else if (body.replace(" ", "").contains("\"authError\":true")) {
                    // Match the sentinel key tolerating spaces ("authError": true).
                    AuthSession.onAuthError("HTTP " + response.code() + " " + original.url().encodedPath());
                }
            } catch (Exception ignored) {
            }
        }
        return response;
    }
}
