package ads.api;

/**
 * Stand-in for the ad SDK's store interface: the app hands one in at init, and the SDK keeps its
 * own values (here, the request count of each position) in it.
 */
public interface AdPrefs {
    void putInt(String key, int value);

    int getInt(String key, int defaultValue);

    void putLong(String key, long value);

    void putString(String key, String value);

    String getString(String key, String defaultValue);
}
