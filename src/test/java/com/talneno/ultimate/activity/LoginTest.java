package com.talneno.ultimate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.auth.AuthSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Quick login stores the session and routes by the profile's completeness. */
public class LoginTest extends AppTestBase {

    /** Logs in from the login screen as the device {@code deviceId}; returns the screen it opened. */
    public static Intent quickLogin(String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Started activities are queued app-wide: drop what earlier screens started.
        while (shadowOf(login).getNextStartedActivity() != null) { }
        login.findViewById(R.ViewIds.btnQuickLogin).performClick();
        return awaitStarted(login);
    }

    @Test
    public void quick_login_of_a_new_device_stores_the_session_and_opens_complete_profile() {
        Intent next = quickLogin("device-new-7");
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        String id = session.getUser().getId();
        assertEquals(id, AuthSession.getUserId());
        assertEquals(server.tokenOf(id), AuthSession.getToken());
        assertTrue(session.getBooleanValue("islogin"));
    }

    @Test
    public void quick_login_of_a_complete_user_opens_main() {
        Intent next = quickLogin("device-complete-1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void login_is_refused_until_the_terms_are_agreed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.ViewIds.ivAgree).performClick();
        login.findViewById(R.ViewIds.btnQuickLogin).performClick();
        assertEquals(str(R.string.agree_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!AuthSession.hasToken());
    }
}
