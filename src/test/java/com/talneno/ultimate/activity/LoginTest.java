package com.talneno.ultimate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.auth.AuthSession;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        login.findViewById(R.ViewIds.ivAgree).performClick(); // agrees to the terms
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
        login.findViewById(R.ViewIds.btnQuickLogin).performClick(); // the toggle was never tapped
        assertEquals(str(R.string.agree_required), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.ViewIds.ivAgree).performClick();
        login.findViewById(R.ViewIds.ivAgree).performClick(); // agreed, then withdrawn
        login.findViewById(R.ViewIds.btnQuickLogin).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!AuthSession.hasToken());
    }

    @Test
    public void the_scenes_idle_motion_stays_off_once_paused_and_the_logos_breathing_ends_with_the_screen() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        View sticker = ((ViewGroup) c.get().findViewById(R.ViewIds.sceneView)).getChildAt(1);
        View logo = c.get().findViewById(R.ViewIds.ivLogo);
        idleFor(100); // the first layout starts the first scene's fly-in
        c.pause();
        idleFor(3000); // the fly-in ends; the logo's pop-in has turned into its breathing
        float y = sticker.getTranslationY();
        float scale = logo.getScaleX();
        idleFor(700);
        assertEquals(y, sticker.getTranslationY(), 0f);
        assertNotEquals(scale, logo.getScaleX(), 0f);
        c.stop().destroy();
        scale = logo.getScaleX();
        idleFor(700);
        assertEquals(scale, logo.getScaleX(), 0f);
    }

    /** Moves the clock frame by frame, so animations run as they would. */
    private static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
