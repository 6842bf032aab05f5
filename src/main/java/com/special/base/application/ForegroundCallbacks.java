package com.special.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.prefs.AppPrefs;

/**
 * Keeps AppPrefs' foreground flag true while any activity of the app is started.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    private int started;

    public ForegroundCallbacks() {
        // A new process has no started activity, whatever the store kept from the last one.
        AppPrefs.getInstance().setCleanmasterIsForeground(false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            AppPrefs.getInstance().setCleanmasterIsForeground(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            AppPrefs.getInstance().setCleanmasterIsForeground(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
