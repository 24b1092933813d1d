package com.talneno.ultimate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talneno.ultimate.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the in-process stand-in server, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() {
        // Frames only when the clock is moved: the screens' endless animations would keep idle() busy.
        ShadowChoreographer.setPaused(true);
        server = StubServer.shared();
        server.reset();
        // One socket per JVM: each test starts with none, as a fresh app does.
        com.talneno.ultimate.socket.MySocketManager.getInstance().release();
    }

    /** Lets the main looper run until {@code done} holds (server answers arrive on other threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // A little clock too: posts from other threads may be stamped a moment ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    /** Lets {@code ms} pass: what is still on its way (posts, answers) arrives meanwhile. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The next activity {@code from} started, waiting for it. */
    public static Intent awaitStarted(Activity from) {
        Intent[] got = new Intent[1];
        await(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    /** The next activity started from the application context, waiting for it. */
    public static Intent awaitStartedFromApp() {
        Intent[] got = new Intent[1];
        await(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return got[0];
    }

    /** Logs in as a seeded user the way the app does (quick login on that device). */
    protected void loginAs(String deviceId) {
        com.talneno.ultimate.activity.LoginTest.quickLogin(deviceId);
    }

    /** The row (item_social_row) under {@code root} whose title is {@code title}, or null. */
    public static View row(View root, String title) {
        for (View v : all(root)) {
            if (v.getId() == R.ViewIds.tvTitle && title.contentEquals(((TextView) v).getText())) {
                return (View) v.getParent().getParent();
            }
        }
        return null;
    }

    /** The first view of the type under {@code root}, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String str(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    /** Every visible text under {@code v}, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
