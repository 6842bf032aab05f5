package app.core.base.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Back on a screen opened from a popup card or its notification goes to the home screen, not to
 * whatever was behind the popup.
 */
public final class BackPressInterceptor {
    /** The "comefrom" extra of a screen opened from the popup card. */
    public static final int COME_FROM_POPUP_CARD = 1;
    /** The "comefrom" extra of a screen opened from the popup's notification. */
    public static final int COME_FROM_NOTIFICATION = 2;

    private BackPressInterceptor() {
    }

    /** Opens home and finishes the activity when it came from a popup; true when it did. */
    public static boolean handleBackPress(int comeFrom, Activity activity) {
        if (comeFrom != COME_FROM_POPUP_CARD && comeFrom != COME_FROM_NOTIFICATION) {
            return false;
        }
        ARouter.getInstance().build("/home/HomeActivity").navigation();
        activity.finish();
        return true;
    }
}
