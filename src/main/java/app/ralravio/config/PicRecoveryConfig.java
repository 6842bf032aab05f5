/*
 * Recovery config with fixed min and max levels and a one-time raised scan level. The first
 * construction reads the pref (default true), sets scanLevel to 5 and clears the pref, so later
 * instances keep level 2. The static flag records whether the latest construction applied the
 * raise.
 */
package app.ralravio.config;

import app.prefs.AppPrefs;

public class PicRecoveryConfig extends RecoveryConfigBase {
    public int scanLevel = 2;
    public int unusedLevel = 2;

    public static boolean humanScanOrderEnabled = false;

    public PicRecoveryConfig() {
        super();
        mCurrentMinLevel = 6;
        mCurrentMaxLevel = 4;

        //人为扫描启用标志
        boolean humanScanOrder = AppPrefs.getInstance().getBoolean(
                "key_pic_recovery_show_human_scan_order", true);

        //人为控制扫描时间标志置位，需要更新扫描等级
        if (humanScanOrder) {
            scanLevel = 5;
            //人为控制扫描时间仅仅生效一次
            AppPrefs.getInstance().putBoolean(
                    "key_pic_recovery_show_human_scan_order", false);
        }

        humanScanOrderEnabled = humanScanOrder;
    }
}
