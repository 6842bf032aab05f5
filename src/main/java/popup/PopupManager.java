package popup;

import app.prefs.PrefsBase;

/**
 * The popup's stored state in the app store: the last show time, the photo card's last show time,
 * the memory-urgent mark and the showing flag.
 */
public class PopupManager extends PrefsBase {

    private static class InstanceHolder {
        public static final PopupManager INSTANCE = new PopupManager();
    }

    public static PopupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public void putLong(String key, long value) {
        putLong2(key, value);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    /** When memory was last marked urgent; 0 until marked. */
    public long getMarkTime() {
        return getLong2("popup_memory_urgent_mark_time", 0);
    }

    public long getLastShowTime() {
        return getLong2("popup_last_show_time", 0);
    }

    public void updateShowTime() {
        putLong2("popup_last_show_time", System.currentTimeMillis());
    }

    public void onPopupShown() {
        updateShowTime();
    }

    /** When the photo recovery card was last shown; 0 until shown. */
    public long getPhotoCardShowTime() {
        return getLong2("popup_ralravio_show_time", 0);
    }

    public void recordPhotoCardShown() {
        putLong2("popup_ralravio_show_time", System.currentTimeMillis());
    }

    public void setShowing(boolean showing) {
        putBoolean2("popup_is_showing", showing);
    }
}
