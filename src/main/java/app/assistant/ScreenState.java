/*
 * Static checks of the device's current display: whether the screen is in landscape and whether it
 * is on.
 */
package app.assistant;

import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

public final class ScreenState {
    private ScreenState() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenOn(Context context) {
        // With no PowerManager the screen counts as off.
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }
}
