package shared.app.result.config;

import cloudconfig.data.CloudConfigData;

/**
 * The result page's cloud switches: ads on the page (on by default) and whether a touch on the
 * ad counts as a click (off by default).
 */
public final class ResultConfig {
    private ResultConfig() {
    }

    public static boolean isAdEnabled() {
        return CloudConfigData.getBooleanValue(1, "result_page", "ad_enabled", true);
    }

    public static boolean isTouchClick() {
        return CloudConfigData.getBooleanValue(1, "result_page", "is_touch_click", false);
    }
}
