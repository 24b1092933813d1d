/*
 * Walks the app from its launcher intent through splash, login, quick login and complete profile
 * to the main screen, opening each next activity from the intent the previous one started.
 * awaitStarted waits for that intent, open builds the activity it names, and show plays the
 * screen's animations before printing its texts and, in NATIVE graphics mode, saving a PNG. Each
 * screen is shown once it opens, and the profile screen again after its fields are filled, so
 * every step appears in the output in order. The shot counter is the only state the steps share.
 */
package com.talneno.ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talneno.ultimate.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start command (tools/start.sh): the app from its launcher against the stand-in server, as a
 * user goes: splash, login, quick login, complete profile, main screen. Prints each screen's texts,
 * and writes target/screens/NN-screen.png where NATIVE graphics loads. Not part of the test suite.
 */
public class AppStart extends AppTestBase {

    /**
     * Raised just before each file is written, so screenshots are numbered 01, 02 and so on, with
     * no gaps when some screens are not drawn.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The package manager's launch intent starts the splash screen the same way the launcher
        // would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talneno.ultimate");
        Activity splash = show(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        // The splash screen starts login on its own; awaitStarted runs the looper until that start
        // is queued.
        Activity login = show(open(awaitStarted(splash)));

        login.findViewById(R.ViewIds.ivAgree).performClick();
        login.findViewById(R.ViewIds.btnQuickLogin).performClick();
        Activity profile = show(open(awaitStarted(login)));

        profile.findViewById(R.ViewIds.lytMale).performClick();
        profile.findViewById(R.ViewIds.lytBirthday).performClick();
        // The lytBirthday click has just opened this sheet, so it is the latest dialog; saving it
        // keeps the picker's default date.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.ViewIds.btnSave).performClick();
        ((EditText) profile.findViewById(R.ViewIds.etName)).setText("Sami");
        show(profile);
        profile.findViewById(R.ViewIds.btnDone).performClick();
        Activity main = show(open(awaitStarted(profile)));

        // The main screen's other two tabs.
        BottomNavigationView nav = main.findViewById(R.ViewIds.bottomNavigationView);
        nav.setSelectedItemId(R.ViewIds.navMessages);
        show(main);
        nav.setSelectedItemId(R.ViewIds.navProfile);
        show(main);
    }

    /**
     * The class is loaded from the intent's component name, so the intent must be explicit; an
     * implicit one has no component and fails with a NullPointerException.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Activity show(Activity a) throws Exception {
        // Let the screen's intro animations play out, frame by frame, before it is read and drawn.
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(a.getMainLooper()).idle();
        }
        View root = a.getWindow().getDecorView();
        String name = a.getClass().getSimpleName();
        System.out.println("=== " + name + " ===");
        for (String t : texts(root)) System.out.println("  " + t.replace('\n', ' '));
        // A view that is not yet laid out has zero width, and createBitmap rejects a zero size, so
        // such a screen is printed but not drawn.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE
                && root.getWidth() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // For example, a third shot of MainActivity is written to
            // target/screens/03-MainActivity.png.
            File f = new File(String.format("target/screens/%02d-%s.png", ++shot, name));
            f.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("  [" + f + "]");
        }
        // Runs whatever is due at the current clock before the caller clicks on.
        shadowOf(a.getMainLooper()).idle();
        return a;
    }
}
