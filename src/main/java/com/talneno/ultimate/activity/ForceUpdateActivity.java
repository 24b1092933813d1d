/*
 * Blocks use of the app when settings demand a newer build. blockIfOutdated compares the minimum
 * version code against a fixed threshold and, if outdated, replaces the caller's task with this
 * screen, passing the store link and latest version as extras. onCreate shows the version text,
 * wires the button to openStore, and turns back presses into closing the app.
 */
package com.talneno.ultimate.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.talneno.ultimate.R;
import com.talneno.ultimate.profile.modelclass.SettingRoot;

/**
 * Hard wall shown (non-dismissable) when the settings report a minimum version code
 * above the installed build. Opens the store link returned by settings.
 */
public class ForceUpdateActivity extends BaseActivity {

    private static final String EXTRA_LINK = "link";
    private static final String EXTRA_LATEST = "latest";

    /** True (and finishes {@code activity}) when the installed build is outdated. */
    public static boolean blockIfOutdated(Activity activity, SettingRoot.Setting setting) {
        if (setting == null) return false;
        int minCode = setting.getMinVersionCode();
        // A missing or non-positive minimum means no requirement; otherwise the wall appears only
        // when minCode exceeds 35, e.g. 36 blocks while 35 passes.
        if (minCode <= 0 || 35 >= minCode) return false;

        // NEW_TASK with CLEAR_TASK clears the existing back stack so this screen is left alone in
        // its task.
        activity.startActivity(new Intent(activity, ForceUpdateActivity.class)
                .putExtra(EXTRA_LINK, setting.getAndroidAppLink())
                .putExtra(EXTRA_LATEST, setting.getAndroidAppVersion())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The caller is finished too, so it cannot keep running behind the wall.
        activity.finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        String latest = getIntent().getStringExtra(EXTRA_LATEST);
        TextView versions = findViewById(R.ViewIds.tvForceUpdateVersions);
        String current = getString(R.string.force_update_current, "4.5");
        // Without a latest-version extra only the current line shows; e.g. latest "5.0" adds a
        // second line.
        versions.setText(TextUtils.isEmpty(latest)
                ? current
                : current + "\n" + getString(R.string.force_update_latest, latest));

        findViewById(R.ViewIds.btnForceUpdate).setOnClickListener(this::openStore);

        // Non-dismissable: system back exits the app.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // finishAffinity closes this and the activities below it in the task, so back
                // cannot reach a blocked screen.
                finishAffinity();
            }
        });
    }

    private void openStore(View v) {
        String link = getIntent().getStringExtra(EXTRA_LINK);
        // A settings link wins; an empty or missing one falls back to the market URI, and if no
        // app handles the chosen URI the https store page opens instead.
        try {
            if (!TextUtils.isEmpty(link)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.streamapp")));
            }
        } catch (ActivityNotFoundException e) {
            // Browser fallback for devices without the Play Store app.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.streamapp")));
        }
    }
}
