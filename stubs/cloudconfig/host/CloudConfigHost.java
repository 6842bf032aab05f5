package cloudconfig.host;

/**
 * Stand-in for the cloud config library's host interface: what the app tells the library about
 * itself, and the key-value store the library keeps its values in.
 */
public interface CloudConfigHost {
    String getBuildChannel();

    String getDeviceId();

    String getPackageName();

    String getProductId();

    String getExtra();

    String getApkChannel();

    String getChannelId();

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    boolean isDebug();

    void putString(String key, String value);

    void putLong(String key, Long value);
}
