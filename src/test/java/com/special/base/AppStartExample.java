/*
 * Drives the launch path under Robolectric. It builds the splash screen, takes the intent that
 * screen started, and builds the home screen from that same intent so any extras it carries
 * arrive. It then prints the landed screen's class and the text of every TextView found by a
 * depth-first walk of its window's view tree.
 */
package com.special.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.special.home.HomeActivity;
import com.special.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: starts the app from its manifest, opens the launcher and prints the screen
 * it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("Landed on " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * TextView is tested before ViewGroup, so buttons and other TextView subclasses print their
     * text; views that are neither print nothing and are not descended into.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
