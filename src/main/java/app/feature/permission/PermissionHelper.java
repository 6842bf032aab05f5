/*
 * Answers whether a permission is missing. Only the notification code is checked, and only from
 * API 24 (N) on, where disabled notifications count as missing.
 */
package app.feature.permission;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class PermissionHelper {
    /** The permission to post notifications. */
    public static final int NOTIFICATION = 77;

    private PermissionHelper() {
    }

    public static boolean isPermissionMissing(Context context, int permission) {
        // Any other code, or an older device, reports nothing missing.
        if (permission != NOTIFICATION || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return !manager.areNotificationsEnabled();
    }
}
