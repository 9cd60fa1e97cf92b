/*
 * Application subclass that applies WebViewProcessConfig as soon as a base context is attached. It
 * defers loading the native library msaoaidsec until the privacy hook onPrivacyAccepted fires, and
 * only on Android 10 (API 29) or higher.
 */
package com.torlenix.mediation.demo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torlenix.mediation.demo.privacy.PrivacyApplication;
import com.torlenix.mediation.demo.util.WebViewProcessConfig;

public class App extends PrivacyApplication {
    private static final String TAG = "DirichletApp";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context is already attached, and before
        // onCreate.
        WebViewProcessConfig.configure(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "DirichletDemo Application initialized");
    }

    @Override
    protected void onPrivacyAccepted() {
        initializeOaidLibrary();
    }

    private void initializeOaidLibrary() {
        // Below API 29 the library is never loaded. Catching Throwable keeps an
        // UnsatisfiedLinkError from crashing the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                System.loadLibrary("msaoaidsec");
            } catch (Throwable ignored) {
                // Load failures are ignored.
            }
        }
    }
}
