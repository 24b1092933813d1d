package com.talneno.ultimate;

import android.app.Application;
import android.content.Context;

import com.talneno.ultimate.gifts.GiftAnnouncer;

/**
 * The app's Application: keeps the application context for code that has no screen at hand
 * (AuthSession, the interceptor's logout), and installs the app-wide gift announcer.
 */
public class MainApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Global gift alerts play over whichever screen is resumed.
        GiftAnnouncer.install(this);
    }

    /** The application context, valid from Application.onCreate on. */
    public static Context getAppContext() {
        return appContext;
    }
}
