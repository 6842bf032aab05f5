/*
 * Base class for preference classes: each final typed get and put goes straight to the MMKV
 * instance held by MmkvHolder, so all subclasses share one store and one key space. Because the
 * methods are final, subclasses cannot change how values are stored.
 */
package app.prefs;

public abstract class PrefsBase {

    public final long getLong(String key, long defValue) {
        return MmkvHolder.getInstance().getMmkv().getLong(key, defValue);
    }

    public final void putBoolean(String key, boolean value) {
        MmkvHolder.getInstance().getMmkv().putBoolean(key, value);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return MmkvHolder.getInstance().getMmkv().getBoolean(key, defaultValue);
    }

    public final void putLong(String key, long value) {
        MmkvHolder.getInstance().getMmkv().putLong(key, value);
    }

    public final int getInt(String key, int defaultValue) {
        return MmkvHolder.getInstance().getMmkv().getInt(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        MmkvHolder.getInstance().getMmkv().putInt(key, value);
    }

    public final String getString(String key, String defaultValue) {
        return MmkvHolder.getInstance().getMmkv().getString(key, defaultValue);
    }

    public final void putString(String key, String value) {
        MmkvHolder.getInstance().getMmkv().putString(key, value);
    }
}
