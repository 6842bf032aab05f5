/*
 * Keeps power-saving values in the preference store inherited from PrefsBase, behind a shared
 * instance; the battery level is read from AppPrefs rather than stored here.
 */
package power.save;

import app.prefs.AppPrefs;
import app.prefs.PrefsBase;

public class PowerSaveConfig extends PrefsBase {

    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is built
     * lazily by class initialisation.
     */
    private static class InstanceHolder {
        public static final PowerSaveConfig INSTANCE = new PowerSaveConfig();

        public static PowerSaveConfig getInstance() {
            return INSTANCE;
        }
    }

    public PowerSaveConfig() {
    }

    public static PowerSaveConfig getInstance() {
        return PowerSaveConfig.InstanceHolder.getInstance();
    }

    public void setLastOptimizeTime(long time) {
        putLong("power_save_last_optimize_time", time);
    }

    public long getLastOptimizeTime() {
        return getLong("power_save_last_optimize_time", 0L);
    }

    public int getBatteryLevel() {
        return AppPrefs.getInstance().getCurrentBatteryPercentage();
    }

    public int getLastSize() {
        // -1 when nothing has been stored.
        return getInt("power_save_last_size_key", -1);
    }
}
