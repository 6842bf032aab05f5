package ads.core.base.device.info;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the ad SDK's device info: the device id is Settings.Secure.ANDROID_ID.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private Context context;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
