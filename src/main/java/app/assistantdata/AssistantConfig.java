/*
 * Reads the assistant card's tunables from CloudConfigData under function 1 and section
 * "assistant". Every getter passes its own default, so a missing key still gives a usable value:
 * three shows, one all-day show, 60-minute intervals, 12 hours for the same Wi-Fi, and both
 * switches on.
 */
package app.assistantdata;

import cloudconfig.data.CloudConfigData;

/**
 * The assistant card's cloud values, each with its default. A window is "min/max" in hours; an
 * empty one keeps the card type's default window.
 */
public final class AssistantConfig {
    private static final int FUNC = 1;
    private static final String SECTION = "assistant";

    private AssistantConfig() {
    }

    /**
     * All int getters go through here, so they share FUNC and SECTION.
     */
    private static int getInt(String key, int defValue) {
        return CloudConfigData.getIntValue(FUNC, SECTION, key, defValue);
    }

    /**
     * The default is "", so an unset window falls back to the card type's own window, as the class
     * comment says.
     */
    private static String getString(String key) {
        return CloudConfigData.getStringValue(FUNC, SECTION, key, "");
    }

    public static int getShowNumber() {
        return getInt("show_number", 3);
    }

    public static String getAllDayTime() {
        return getString("all_day_time");
    }

    public static int getAllDayShowNumber() {
        return getInt("all_day_show_number", 1);
    }

    public static String getBatteryCardTime() {
        return getString("battery_card_time");
    }

    public static String getVoltageCardTime() {
        return getString("voltage_card_time");
    }

    public static String getRecentAppCardTime() {
        return getString("recent_app_card_time");
    }

    public static String getMemoryCardTime() {
        return getString("memory_card_time");
    }

    public static int getShowIntervalMinutes() {
        return getInt("show_interval_minutes", 60);
    }

    public static boolean isNewUserCheckEnabled() {
        return CloudConfigData.getBooleanValue(FUNC, SECTION, "new_user_check", true);
    }

    public static boolean isWifiCardEnabled() {
        return CloudConfigData.getBooleanValue(FUNC, SECTION, "wifi_card_enabled", true);
    }

    public static int getWifiIntervalMinutes() {
        return getInt("wifi_interval_minutes", 60);
    }

    /**
     * In hours, unlike the two interval getters above, which are in minutes.
     */
    public static int getSameWifiIntervalHours() {
        return getInt("same_wifi_interval_hours", 12);
    }
}
