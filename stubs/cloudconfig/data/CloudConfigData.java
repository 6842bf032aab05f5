package cloudconfig.data;

import cloudconfig.host.CloudConfigHost;

/**
 * Stand-in for the cloud config client: the config server cannot be had, so each lookup answers
 * from the value kept in the host's store under key(func, section, key), else the caller's default.
 */
public final class CloudConfigData {
    private static CloudConfigHost host;

    private CloudConfigData() {
    }

    public static void init(CloudConfigHost configHost) {
        host = configHost;
    }

    /** The store key of one value: "cloud_cfg_<func>_<section>_<key>". */
    public static String key(int func, String section, String key) {
        return "cloud_cfg_" + func + "_" + section + "_" + key;
    }

    public static String getStringValue(int func, String section, String key, String defValue) {
        String value = host == null ? null : host.getString(key(func, section, key), null);
        return value == null ? defValue : value;
    }

    public static int getIntValue(int func, String section, String key, int defValue) {
        try {
            return Integer.parseInt(getStringValue(func, section, key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean getBooleanValue(int func, String section, String key, boolean defValue) {
        String value = getStringValue(func, section, key, null);
        return value == null ? defValue : Boolean.parseBoolean(value.trim());
    }
}
