/*
 * Checks three start-up behaviours against the Robolectric application. The splash screen hands
 * off to home and finishes itself. A battery broadcast ends up in AppPrefs through a receiver that
 * works on an executor. The crash reporter logs its setup values and then passes a crash on to the
 * handler that was the default before it was installed.
 */
package com.special.base;

import android.content.Intent;

import com.special.home.HomeActivity;
import com.special.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


import app.crashreport.CrashReporter;
import app.prefs.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLandsOnHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void batteryBroadcastReachesTheStore() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 57).putExtra("scale", 200).putExtra("voltage", 4100);
        RuntimeEnvironment.getApplication().sendBroadcast(battery);
        // The broadcast is queued on the main looper, and idling it is what runs the receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver hands the work to the executor; wait until it has run.
        for (int i = 0; i < 100 && AppPrefs.getInstance().getCurrentBatteryPercentage() != 28; i++) {
            Thread.sleep(20);
        }
        // 57 on a scale of 200 is 28.5 percent, so the expected 28 means the fraction is
        // truncated; the loop above polls up to 100 times 20 ms for it.
        assertEquals(4100, AppPrefs.getInstance().getCurrentBatteryVoltage());
        assertEquals(28, AppPrefs.getInstance().getCurrentBatteryPercentage());
    }

    @Test
    public void crashReporterLogsAndHandsOn() throws Exception {
        // A one-element array lets the lambda store the handed-on exception, since a captured
        // local must be effectively final.
        final Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before initCrashReporting so the reporter finds this handler as the one to
        // pass crashes on to; the assertSame below proves the hand-on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            CrashReporter.initCrashReporting(RuntimeEnvironment.getApplication(), false, "chan", "user7", "2.0");
            RuntimeException crash = new RuntimeException("boom");
            // Calling the handler directly avoids throwing on the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            String logged = ShadowLog.getLogsForTag("CrashReport").get(0).msg;
            assertTrue(logged, logged.contains("chan") && logged.contains("2.0") && logged.contains("user7"));
        } finally {
            // Restores the earlier handler so later tests in the same JVM are not affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
