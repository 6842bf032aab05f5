/*
 * Resolves two global config values, an int flag set and a long OEM control mask, from three
 * sources in turn: the static cache, the persisted prefs, and then the "global" section of the
 * assets config. Zero means "not loaded", so a value that really is zero is looked up again on
 * every call. getFlags writes a config value back to prefs only when it is non-zero. getOemControl
 * writes back whatever it ends up with. The bit helpers mask the resolved values.
 */
package app.config;

import app.prefs.AppPrefs;

/**
 * 该类用于管理global配置表中的flag字段
 */
public class ConfigFlags {
    /**
     * Shared by all callers. A value of 0 doubles as the "not yet resolved" marker.
     */
    public static int cachedFlags = 0;
    public static long cachedOemControl = 0;

    public static int getFlags() {
        if (0 != cachedFlags) {
            return cachedFlags;
        }
        cachedFlags = AppPrefs.getInstance().getAssetsCfgFlag();
        if (0 != cachedFlags) {
            return cachedFlags;
        }
        final String flags = AssetsConfig.getInstance().getValue("global", "flag");
        if (flags == null) {
            return 0;
        }
        cachedFlags = Integer.valueOf(flags);
        if (0 != cachedFlags) {
            AppPrefs.getInstance().setAssetsCfgFlag(cachedFlags);
        }
        return cachedFlags;
    }

    public static long getOemControl() {
        if (0 != cachedOemControl) {
            return cachedOemControl;
        }
        cachedOemControl = AppPrefs.getInstance().getAssetsCfgFlagOemDistributeControl();
        if (0 != cachedOemControl) {
            return cachedOemControl;
        }
        final String flagOems = AssetsConfig.getInstance().getValue("global", "flag_oem_distribute_control");
        if (flagOems == null) {
            return 0;
        }
        // If parsing fails, cachedOemControl stays 0, and that 0 is still saved to prefs below.
        try {
            cachedOemControl = Long.valueOf(flagOems);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        AppPrefs.getInstance().setAssetsCfgFlagOemDistributeControl(cachedOemControl);
        return cachedOemControl;
    }

    public static boolean isBit6Enabled(){
        // Math.pow(2,6) cast to int is 64, so this tests bit 6 of the flags. Bit 26 below uses
        // 67108864 in the same way.
        return (getFlags() & (int) Math.pow(2,6)) != 0;
    }

    public static boolean isBit26Enabled(){
        return (getFlags() & (int) Math.pow(2,26)) != 0;
    }

    public static long getOemBit(final int bit) {
        int version = AppPrefs.getInstance().getAppVerCodePrevious();
        if (version == 0) {
            // Shift binds tighter than &, so the mask is 1L << bit; for bit 3 it is 8. The result
            // is the masked value, not a boolean. It is non-zero only when the previous app
            // version code is 0.
            return (getOemControl() & (long) 1 << bit);
        } else {
            return 0;
        }

    }
}
