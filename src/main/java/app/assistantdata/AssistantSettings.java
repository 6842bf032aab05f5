/*
 * Stored state the assistant card checks before it shows. This holds today's show counts per card
 * type, the all-day count, three last-show timestamps, and per-network Wi-Fi show times kept as
 * one JSON string. It is one shared instance over PrefsBase's key-value store. Every read defaults
 * to 0 or empty, so a fresh install reads as "never shown".
 */
package app.assistantdata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.prefs.PrefsBase;
import app.util.AppLogger;

/**
 * The assistant card's stored state: today's show count of each card type and the last show
 * times.
 */
public class AssistantSettings extends PrefsBase {
    private static final String BATTERY_COUNT = "assistant_battery_card_show_count";
    private static final String VOLTAGE_COUNT = "assistant_voltage_card_show_count";
    private static final String MEMORY_COUNT = "assistant_memory_card_show_count";
    private static final String RECENT_APP_COUNT = "assistant_recent_app_card_show_count";
    private static final String ALL_DAY_COUNT = "assistant_all_day_show_count";

    /**
     * The holder class is loaded on the first getInstance call, and class init makes the single
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        public static final AssistantSettings INSTANCE = new AssistantSettings();
    }

    public static AssistantSettings getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getBatteryCardShowCount() {
        return getInt(BATTERY_COUNT, 0);
    }

    public int getVoltageCardShowCount() {
        return getInt(VOLTAGE_COUNT, 0);
    }

    public int getMemoryCardShowCount() {
        return getInt(MEMORY_COUNT, 0);
    }

    public int getRecentAppCardShowCount() {
        return getInt(RECENT_APP_COUNT, 0);
    }

    public int getAllDayShowCount() {
        return getInt(ALL_DAY_COUNT, 0);
    }

    public long getLastCardShowTime() {
        return getLong("assistant_last_card_show_time", 0);
    }

    public long getLastShowTime() {
        return getLong("assistant_last_show_time", 0);
    }

    public long getLastWifiShowTime() {
        return getLong("assistant_last_wifi_show_time", 0);
    }

    /**
     * The last show time of the Wi-Fi card per network id, kept as one JSON object.
     */
    public HashMap<String, Long> getWifiShowTimes() {
        // A new map on each call, so changes to it are not written back.
        HashMap<String, Long> map = new HashMap<>();
        String json = getString("assistant_wifi_show_times", "");
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For example, {"net":1000} gives net → 1000.
                map.put(key, object.getLong(key));
            }
        } catch (JSONException e) {
            // Entries read before the bad one stay in the returned map.
            AppLogger.error("AssistantSettings", "wifi show times: " + e.getMessage());
        }
        return map;
    }

    /**
     * Only the five counts go back to 0; the last-show times and Wi-Fi times are kept.
     */
    public void resetTodayShowCounts() {
        putInt(BATTERY_COUNT, 0);
        putInt(VOLTAGE_COUNT, 0);
        putInt(MEMORY_COUNT, 0);
        putInt(RECENT_APP_COUNT, 0);
        putInt(ALL_DAY_COUNT, 0);
    }
}
