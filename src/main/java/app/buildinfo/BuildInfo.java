package app.buildinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.special.base.application.BaseApplication;

/**
 * Build values kept in the manifest's application meta-data.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    /** The build channel (meta-data "BUILD_CHANNEL"), or null when the manifest has none. */
    public static String getBuildChannel() {
        Context context = BaseApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("BUILD_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
