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

    /** When memory was last marked urgent; 0 until marked. */
    public long getMarkTime() {
        return getLong("popup_memory_urgent_mark_time", 0);
    }

    public long getLastShowTime() {
        return getLong("popup_last_show_time", 0);
    }

    public void updateShowTime() {
        putLong("popup_last_show_time", System.currentTimeMillis());
    }

    public void onPopupShown() {
        updateShowTime();
    }

    /** When the photo recovery card was last shown; 0 until shown. */
    public long getPhotoCardShowTime() {
        return getLong("popup_ralravio_show_time", 0);
    }

    public void recordPhotoCardShown() {
        putLong("popup_ralravio_show_time", System.currentTimeMillis());
    }

    public void setShowing(boolean showing) {
        putBoolean("popup_is_showing", showing);
    }
}
