/*
 * Drives the app launch through SplashActivity under Robolectric and checks where it routes. With
 * no session it routes to LoginActivity and keeps the fetched settings. When the server settings
 * demand a newer build it routes to ForceUpdateActivity. When the server has dropped the saved
 * token it routes to LoginActivity and clears the stored session. Each test changes the server
 * state before building the splash, because the routing asserted is decided while the splash is
 * set up.
 */
package com.talneno.ultimate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talneno.ultimate.AppTestBase;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.auth.AuthSession;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launch: settings, the force-update wall, the routing, and a stale token. */
public class StartTest extends AppTestBase {

    @Test
    public void new_user_is_routed_to_login() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        // A non-null setting shows the splash saved what the server returned, even though it went
        // straight on to login.
        assertTrue(new SessionManager(splash).getSetting() != null);
    }

    @Test
    public void outdated_app_stops_at_the_wall_whose_button_opens_the_store_and_back_exits() {
        // Setting minVersionCode to 99 and androidAppVersion to 9.9 sends this launch to the wall,
        // and the wall text later has to show 9.9 beside 4.5.
        server.settings().addProperty("minVersionCode", 99);
        server.settings().addProperty("androidAppVersion", "9.9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent wallIntent = awaitStarted(splash);
        assertEquals(ForceUpdateActivity.class.getName(), wallIntent.getComponent().getClassName());

        // The wall is built from the very Intent the splash produced, so any extras the splash put
        // on it reach the wall as in the app.
        ForceUpdateActivity wall = Robolectric.buildActivity(ForceUpdateActivity.class, wallIntent).setup().get();
        String versions = ((TextView) wall.findViewById(R.ViewIds.tvForceUpdateVersions)).getText().toString();
        assertTrue(versions, versions.contains("4.5") && versions.contains("9.9"));
        wall.findViewById(R.ViewIds.btnForceUpdate).performClick();
        Intent store = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is read back from the same settings object, so the check follows
        // whatever androidAppLink the server seeds.
        assertEquals(server.settings().get("androidAppLink").getAsString(), store.getDataString());
        // Back on the wall finishes it instead of leaving the user on an outdated app.
        wall.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void a_token_the_server_no_longer_knows_logs_the_user_out() {
        // The LoginTest helper gives a real token first; forgetTokens then makes the server treat
        // that token as unknown.
        LoginTest.quickLogin("device-complete-1");
        assertTrue(AuthSession.hasToken());
        server.forgetTokens();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // No splash reference is kept, so the started Intent is taken from the application
        // instead.
        assertEquals(LoginActivity.class.getName(), awaitStartedFromApp().getComponent().getClassName());
        assertFalse(AuthSession.hasToken());
        // The session is read through the application context, the same store the logout must have
        // cleared.
        SessionManager session = new SessionManager(org.robolectric.RuntimeEnvironment.getApplication());
        assertFalse(session.getBooleanValue("islogin"));
        assertEquals(null, session.getUser());
    }
}
