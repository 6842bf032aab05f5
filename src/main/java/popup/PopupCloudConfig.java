/*
 * Reads each popup setting from CloudConfigData under function 1 and section "popup". Each getter
 * passes its own fallback value, and this class keeps no copy of what it reads.
 */
package popup;

import cloudconfig.data.CloudConfigData;

/**
 * The popup card's cloud values, each with its default.
 */
public final class PopupCloudConfig {
    private static final int FUNC = 1;
    private static final String SECTION = "popup";

    private PopupCloudConfig() {
    }

    public static boolean isToastEnabled() {
        return CloudConfigData.getBooleanValue(FUNC, SECTION, "toast_switch", true);
    }

    /**
     * Show and click intervals both fall back to 30 minutes, the card countdown to 5 seconds and
     * the show limit to 3.
     */
    public static int getShowIntervalMinutes() {
        return CloudConfigData.getIntValue(FUNC, SECTION, "show_interval_minutes", 30);
    }

    public static int getClickIntervalMinutes() {
        return CloudConfigData.getIntValue(FUNC, SECTION, "click_interval_minutes", 30);
    }

    public static int getMaxShowTimes() {
        return CloudConfigData.getIntValue(FUNC, SECTION, "max_show_times", 3);
    }

    public static int getCardCountdownSeconds() {
        return CloudConfigData.getIntValue(FUNC, SECTION, "card_countdown_seconds", 5);
    }

    /** A negative value turns the card's ad off; see FeaturesCardActivity.shouldShowCard. */
    public static int getAdShowInterval() {
        return CloudConfigData.getIntValue(FUNC, SECTION, "ad_show_interval", 2);
    }
}
