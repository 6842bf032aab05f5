package app.core.util;

import android.app.Activity;
import android.view.View;

/**
 * Colours a screen's status bar to match its top.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Gives the status bar the colour int; the root view stays as laid out. */
    public static void setColor(Activity activity, View root, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Gives the status bar the colour of the colour resource. */
    public static void setStatusBarColor(Activity activity, View root, int colorRes) {
        setColor(activity, root, activity.getResources().getColor(colorRes, activity.getTheme()));
    }
}
