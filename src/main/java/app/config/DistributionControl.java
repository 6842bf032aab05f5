/*
 * Decides whether each distribution feature is on. A feature is on when its OEM flag is set or
 * when the cloud distribution check passes for its key. The cloud check needs the per-key switch
 * (default true), a configured day count, and an install age that exceeds that count. Once the
 * check passes, a sticky pref makes every later call on every key return true.
 */
package app.config;

import app.prefs.AppPrefs;
import cloudconfig.data.CloudConfigData;
import app.utils.InstallInfo;

public class DistributionControl {
    public static boolean isGameBaoquEnabled() {
        return OemFlags.isGameBaoquFlagOn() || isDistributionEnabled("cm_app_distribution_game_baoqu");
    }

    public static boolean isNewsAdEnabled() {
        return OemFlags.isNewsAdFlagOn() || isDistributionEnabled("cm_app_distribution_newsad");
    }

    public static boolean isAdEnabled() {
        return OemFlags.isAdFlagOn() || isDistributionEnabled("cm_app_distribution_ad");
    }

    public static boolean isScreensaverEnabled() {
        return OemFlags.isScreensaverFlagOn() || isDistributionEnabled("cm_app_distribution_screensaver");
    }


    public static boolean isDistributionEnabled(final String key) {
        // 一旦 可用，在安装天数没达到前关闭 不再起作用
        final AppPrefs appPrefs = AppPrefs.getInstance();
        if (appPrefs.isOemCloudSwitchAlreadyOpen()) {
            return true;
        }
        boolean isDistributionOpen = getDistributionBoolean(key, true);
        // A missing day count gives -1, which turns cloud distribution off for this call.
        long days = getDistributionInt("cm_app_distribution_days", -1);
        if (days == -1) {
            return false;
        }

        long firstInstallTime = InstallInfo.getFirstInstallTime();
        long timeNow = System.currentTimeMillis();

        // days is a long, so the product is computed in long. For example, days = 3 gives
        // 259200000 ms, and the install must be strictly older than that.
        final boolean ret = isDistributionOpen && timeNow - firstInstallTime > days * 24 * 60 * 60 * 1000;

        // 第一次返回true，设置一个标签为已打开
        if (ret) {
            appPrefs.setOemCloudSwitchAlreadyOpen(true);
        }

        return ret;
    }

    public static boolean getDistributionBoolean(final String key, final boolean defValue) {
        return CloudConfigData.getBooleanValue(
                9,
                "cm_app_distribution",
                key,
                defValue);
    }

    public static int getDistributionInt(final String key, final int defValue) {
        return CloudConfigData.getIntValue(
                9,
                "cm_app_distribution",
                key,
                defValue);
    }
}
