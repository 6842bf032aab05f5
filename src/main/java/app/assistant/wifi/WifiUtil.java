package app.assistant.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public final class WifiUtil {
    /** What Android answers for the BSSID when the app may not know it. */
    private static final String HIDDEN_BSSID = "02:00:00:00:00:00";

    private WifiUtil() {
    }

    /**
     * The connected Wi-Fi's BSSID, else its SSID; "" when not on Wi-Fi or both are unknown.
     */
    public static String getWifiId(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return "";
        }
        String bssid = info.getBSSID();
        if (!TextUtils.isEmpty(bssid) && !HIDDEN_BSSID.equals(bssid)) {
            return bssid;
        }
        String ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid;
    }
}
