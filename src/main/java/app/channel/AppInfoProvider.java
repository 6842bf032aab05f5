/*
 * Supplies app and device identity, plus a key-value store, to the cloud config library through
 * CloudConfigHost. Channel values come from build info, the APK channel reader and ChannelHelper.
 * The get and put methods all go to AppPrefs, so cloud config keys share the app's MMKV store and
 * key space.
 */
package app.channel;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;

import ads.core.base.device.info.DeviceInfo;
import cloudconfig.host.CloudConfigHost;
import app.util.ChannelReader;
import app.buildinfo.BuildInfo;
import app.channelinfo.ChannelHelper;
import app.prefs.AppPrefs;

public class AppInfoProvider implements CloudConfigHost {

    @Override
    public String getBuildChannel() {
        // Every space is removed from the build channel, and a null or empty channel becomes the
        // empty string, so this never returns null.
        String channelId = BuildInfo.getBuildChannel();
        return !TextUtils.isEmpty(channelId) ? channelId.replace(" ", "") : "";
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.getInstance().getDeviceId();
    }

    @Override
    public String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }

    @Override
    public String getProductId() {
        return "21";
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public String getApkChannel() {
        // Any exception while reading the APK channel is printed and turned into the empty string.
        try {
            return ChannelReader.readChannel(BaseApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public String getChannelId() {
        return ChannelHelper.getChannelId();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return AppPrefs.getInstance().getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return AppPrefs.getInstance().getString(key, defaultValue);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void putString(String key, String value) {
        AppPrefs.getInstance().putString(key, value);
    }

    @Override
    public void putLong(String key, Long value) {
        AppPrefs.getInstance().putLong(key, value);
    }
}
