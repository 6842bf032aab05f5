/*
 * Routed provider that answers memory-usage and temperature queries, and serves as its own
 * temperature helper. init must run first, because both queries read the stored context.
 * Temperatures come from the sticky battery broadcast and are cached through AppPrefs.
 */
package app.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.boost.IBoostProvider;
import com.special.connector.boost.ITemperatureHelper;

import app.prefs.AppPrefs;

@Route(path = "/boost/ProcessManagerActivity")
public class BoostProvider implements IBoostProvider, ITemperatureHelper {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getMemoryUsage() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // This guards the division below against a zero total.
        if (info.totalMem <= 0) {
            return 0;
        }
        // The used share as a whole percent, truncated: total 4000, available 1000 gives
        // 3000*100/4000 = 75.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    @Override
    public ITemperatureHelper getTemperatureHelper() {
        return this;
    }

    /**
     * The stored reading while it is fresh (30 minutes), else the battery's temperature from the
     * last battery broadcast, which is then stored as both base and temperature.
     */
    @Override
    public float[] readTemperatures(boolean useCache) {
        // When useCache is false the stored value is skipped and a fresh reading is always taken.
        int[] cached = useCache ? AppPrefs.getInstance().getCpuTemperatureTemp() : null;
        if (cached != null) {
            // The cached pair holds whole degrees, so a fresh 36.5 comes back as 36.0.
            return new float[]{cached[0], cached[1]};
        }
        // Registering with a null receiver only returns the last sticky battery intent and
        // registers nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree.
        float temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        // The stored pair is truncated: an extra of 365 gives 36.5, stored as 36 and 36.
        AppPrefs.getInstance().setCpuTemperature((int) temperature, (int) temperature);
        return new float[]{temperature, temperature};
    }
}
