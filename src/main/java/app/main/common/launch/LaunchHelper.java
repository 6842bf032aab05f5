package app.main.common.launch;

import android.content.Context;

import popup.PopupManager;

public final class LaunchHelper {
    private LaunchHelper() {
    }

    /** Marks whether a popup screen is about to show. */
    public static void prepareLaunch(Context context, boolean showing) {
        PopupManager.getInstance().setShowing(showing);
    }
}
