/*
 * Implements the ad library's AdPrefs by passing each call unchanged to AppPrefs. Ad keys
 * therefore live in the same MMKV store as the app's own keys, so a key name used by both would be
 * overwritten by either side.
 */
package app.interstitial;

import ads.api.AdPrefs;
import app.prefs.AppPrefs;

public class PrefsAdapter implements AdPrefs {

    @Override
    public void putInt(String key, int value) {
        AppPrefs.getInstance().putInt(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return AppPrefs.getInstance().getInt(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        AppPrefs.getInstance().putLong(key, value);
    }

    @Override
    public void putString(String key, String value) {
        AppPrefs.getInstance().putString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return AppPrefs.getInstance().getString(key, defaultValue);
    }
}
