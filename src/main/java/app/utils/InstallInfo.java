/*
 * Reads this package's first install time from the package manager, through the application
 * context.
 */
package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.special.base.application.BaseApplication;

public final class InstallInfo {
    private InstallInfo() {
    }

    /** When the app was first installed (PackageInfo.firstInstallTime), or 0 when unknown. */
    public static long getFirstInstallTime() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The caller sees 0 when the lookup fails. BaseApplication stores this value only
            // while its saved time is still 0.
            return 0;
        }
    }
}
