package com.talneno.ultimate;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code that has no screen at hand
 * (AuthSession, the interceptor's logout).
 */
public class MainApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /** The application context, valid from Application.onCreate on. */
    public static Context getAppContext() {
        return appContext;
    }
}
