/*
 * Typed getters and setters over the app's MMKV store, each bound to a fixed string key and a
 * default that is returned when the key is absent. All reads and writes go through the PrefsBase
 * helpers, which fetch the store from MmkvHolder, so every AppPrefs instance sees the same data.
 * getInstance gets instances through FACTORY, whose PrefsFactory builds a plain AppPrefs. Most
 * time setters stamp System.currentTimeMillis, while setNewUserInstallTime uses the boot clock. A
 * few values, such as the CPU temperature and the privacy records, span several keys or entries.
 */
package app.prefs;

import android.os.SystemClock;

import app.util.Singleton;

public class AppPrefs extends PrefsBase {

    /**
     * FACTORY's create() is PrefsFactory.create, which returns a new AppPrefs; getInstance returns
     * whatever its get() yields.
     */
    public static final Singleton<AppPrefs> FACTORY = new PrefsFactory();

    /**
     * These two key fields must match the literals read in isFirstLaunch and isVersionUpgrade,
     * which spell out the same strings instead of using the fields.
     */
    public final String firstLaunchKey = "first_launch";
    public final String versionUpgradeKey = "version_upgrade";

    public AppPrefs() {
    }

    public static AppPrefs getInstance() {
        return FACTORY.get();
    }

    public void setResultPageSecurityAndPrivacyLastTime() {
        // Stamps the current wall-clock time; getResultPageSecurityAndPrivacyLastTime reads it
        // back, or 0 if it was never set.
        putLong("result_page_for_securityandprivacy_lasttime", System.currentTimeMillis());
    }

    public void setSecurityRedDotShowTime() {
        putLong("security_red_dot_show_time", System.currentTimeMillis());
    }

    public void setFeatureUseTime(int featureType) {
        // The feature type is appended without a separator, so type 12 uses the key
        // "feature_use_time12"; getFeatureUseTime must build it the same way.
        putLong("feature_use_time" + featureType, System.currentTimeMillis());
    }

    public void setKeyWallpaperGuideTime(long curTime) {
        putLong("key_wallpaper_guide_time", curTime);
    }

    public void setKeyWallpaperGuideTimes(int times) {
        putInt("key_wallpaper_guide_times", times);
    }

    public void setJunkStdLastCleanTime(long time) {
        putLong("junk_std_last_clean_time", time);
    }

    public void setLastLocationCityId(String cityId) {
        putString("last_location_city_id", cityId);
    }

    public void setLiveWallpaperFailCount(int count) {
        putInt("live_wallpaper_fail_count", count);
    }

    public void setAppFirstInstallTime(long timeMill) {
        // Stored as given. Assistant.isNotNewUser reads this, and while it is 0 the user counts as
        // new.
        putLong("app_first_install_time", timeMill);
    }

    public void setFirstInstallVersionAndStartTime(final String versionCodeAndStartTime) {
        putString("first_install_version_and_start_time", versionCodeAndStartTime);
    }

    public void setNewUserInstallTime() {
        // Uses SystemClock.elapsedRealtime, the milliseconds since boot, not the wall clock used
        // by the other time setters. The value can only be compared with elapsedRealtime readings
        // from the same boot.
        putLong("new_user_install_time", SystemClock.elapsedRealtime());
    }


    public void setFirstLaunch(boolean isFirstLaunch) {
        // Read back by isFirstLaunch, which returns true until a false has been stored here.
        putBoolean(firstLaunchKey, isFirstLaunch);
    }

    public void setCleanmasterIsForeground(boolean isForeground) {
        putBoolean("cleanmaster_is_foreground", isForeground);
    }

    public void setVersionUpgrade(boolean isVersionUpgrade) {
        putBoolean(versionUpgradeKey, isVersionUpgrade);
    }

    public void setAllowedReportInfo(boolean isAllowedReportInfo) {
        putBoolean("isAllowedReportInfo", isAllowedReportInfo);
    }

    public void setAppVersionCode(int versionCode) {
        putInt("AppVersionCode", versionCode);
    }

    public void setKeyTemptureRedTime(long timeMills) {
        putLong("key_tempture_red_time", timeMills);
    }

    public void setCpuTemperature(int tempBase, int temperature) {
        // Temperature and base are always written. The timestamp is the current time only for a
        // positive temperature and 0 otherwise, which makes getCpuTemperatureTemp return null.
        putInt("cpu_temperature_temp", temperature);
        putInt("cpu_temperature_temp_base", tempBase);

        if (temperature > 0) {
            putLong("cpu_temperature_temp_time", System.currentTimeMillis());
        } else {
            putLong("cpu_temperature_temp_time", 0);
        }
    }

    public void setCpuNormalLastAllCleanedTime(long timeMills) {
        putLong("cpu_normal_last_all_cleaned_time", timeMills);
    }

    public void setCpuNormalLastCleanTemp(int temp) {
        putInt("cpu_normal_last_clean_temp", temp);
    }

    public void setCleanmasterWorkprocessForeground(boolean isForeground) {
        putBoolean("cleanmaster_workprocess_is_foreground", isForeground);
    }

    public void setCurrentBatteryVoltage(int voltage) {
        putInt("current_battery_voltage", voltage);
    }

    public void setCurrentBatteryPercentage(int percentage) {
        putInt("current_battery_percentage", percentage);
    }

    public void setUserHasAllowEula(boolean allowEula) {
        putBoolean("user_has_allow_eula", allowEula);
    }

    public void setOemCloudSwitchAlreadyOpen(boolean alreadyOpen) {
        putBoolean("oem_cloud_switch_already_open", alreadyOpen);
    }

    public void setAppInstallReport(boolean isPush) {
        putBoolean("app_install_report", isPush);
    }

    public void setAppVerCodeCurrent(int versionCode) {
        putInt("AppVerCode_current", versionCode);
    }

    public void setAssetsCfgFlagOemDistributeControl(long control) {
        putLong("assets_cfg_flag_oem_distribute_control", control);
    }

    public void setOnePxActivityTaskId(int taskId) {
        putInt("one_px_activity_task_id", taskId);
    }

    public void setAppVerCodePrevious(int versionCode) {
        putInt("AppVerCode_previous", versionCode);
    }

    public void setAssetsCfgFlag(int flag) {
        putInt("assets_cfg_flag", flag);
    }

    public void setCoolingFlagForNewMainHeader(boolean isMainHeaderCool) {
        putBoolean("cooling_flag_for_new_main_header", isMainHeaderCool);
    }

    public void setUiPid(int pid) {
        putInt("ui_pid", pid);
    }

    public void setWifiFlagForNewMainHeader(boolean isWifiOn) {
        putBoolean("wifi_flag_for_new_main_header", isWifiOn);
    }

    public void setWifiTimeForNewMainHeader(long time) {
        putLong("wifi_time_for_new_main_header", time);
    }

    public void setCoolingTimeForNewMainHeader(long time) {
        putLong("cooling_time_for_new_main_header", time);
    }

    public void setJunkSizeForNewMainHeaderTime(long junkSize) {
        putLong("junk_size_for_new_main_header_time", junkSize);
    }


    public int[] getCpuTemperatureTemp() {
        long ts = getLong("cpu_temperature_temp_time", 0);
        // Returns {base, temperature} only when the timestamp is non-zero and under 30 minutes
        // old, else null. A reading stored at 10:00 is returned at 10:29 and gives null at 10:31.
        int[] temp = null;
        //记录的温度30分钟内有效
        if (ts > 0 && (System.currentTimeMillis() - ts < 1000 * 60 * 30)) {
            temp = new int[2];
            temp[0] = getInt("cpu_temperature_temp_base", 0);
            temp[1] = getInt("cpu_temperature_temp", 0);
        }

        return temp;
    }

    public int getUiPid() {
        // -1 means no UI process id has been stored.
        return getInt("ui_pid", -1);
    }

    public int getAppVersionCode() {
        return getInt("AppVersionCode", 0);
    }

    public boolean isVersionUpgrade() {
        // Defaults to true, so a fresh install reads as an upgrade until false is stored through
        // setVersionUpgrade.
        return getBoolean("version_upgrade", true);
    }

    public long getWallpaperGuideTime() {
        return getLong("key_wallpaper_guide_time", 0);
    }

    public int getWallpaperGuideTimes() {
        return getInt("key_wallpaper_guide_times", 0);
    }

    public boolean isWifiFlagForNewMainHeader() {
        return getBoolean("wifi_flag_for_new_main_header", false);
    }

    public long getWifiTimeForNewMainHeader() {
        return getLong("wifi_time_for_new_main_header", 0);
    }

    public boolean isCleanmasterWorkprocessForeground() {
        return getBoolean("cleanmaster_workprocess_is_foreground", false);
    }

    public int getCurrentBatteryVoltage() {
        return getInt("current_battery_voltage", 0);
    }

    public int getCurrentBatteryPercentage() {
        return getInt("current_battery_percentage", 0);
    }

    public boolean isAllowedReportInfo() {
        // Reporting is allowed by default; only a stored false turns it off.
        return getBoolean("isAllowedReportInfo", true);
    }

    public boolean isUserHasAllowEula() {
        return getBoolean("user_has_allow_eula", false);
    }

    public boolean isOemCloudSwitchAlreadyOpen() {
        return getBoolean("oem_cloud_switch_already_open", false);
    }

    public long getFeatureUseTime(int featureType) {
        return getLong("feature_use_time" + featureType, 0);
    }

    public int getAppVerCodeCurrent() {
        return getInt("AppVerCode_current", 0);
    }

    public int getAssetsCfgFlag() {
        return getInt("assets_cfg_flag", 0);
    }

    public long getAppFirstInstallTime() {
        return getLong("app_first_install_time", 0);
    }

    public long getJunkStdLastCleanTime() {
        return getLong("junk_std_last_clean_time", 0);
    }

    public int getAppVerCodePrevious() {
        return getInt("AppVerCode_previous", 0);
    }

    public int getOnePxActivityTaskId() {
        return getInt("one_px_activity_task_id", 0);
    }

    public long getCoolingTimeForNewMainHeader() {
        return getLong("cooling_time_for_new_main_header", 0);
    }

    public long getNewUserInstallTime() {
        return getLong("new_user_install_time", 0);
    }

    public int getSecurityUndealedRiskCount() {
        return getInt("security_undealed_risk_count", 0);
    }

    public boolean isCoolingFlagForNewMainHeader() {
        return getBoolean("cooling_flag_for_new_main_header", false);
    }

    public String getFirstInstallVersionAndStartTime() {
        // Returns null, not an empty string, when nothing has been stored.
        return getString("first_install_version_and_start_time", null);
    }

    public long getKeyTemptureRedTime() {
        return getLong("key_tempture_red_time", 0);
    }

    public long getAssetsCfgFlagOemDistributeControl() {
        return getLong("assets_cfg_flag_oem_distribute_control", 0);
    }

    public int getSecurityUndealedVirusCount() {
        return getInt("security_undealed_virus_count", 0);
    }

    public long getCpuNormalLastAllCleanedTime() {
        return getLong("cpu_normal_last_all_cleaned_time", 0);
    }

    public String getLastLocationCityId() {
        // Returns the empty string when no city has been stored.
        return getString("last_location_city_id", "");
    }

    public boolean isFirstLaunch() {
        return getBoolean("first_launch", true);
    }

    public boolean isCleanmasterIsForeground() {
        return getBoolean("cleanmaster_is_foreground", false);
    }

    public int getLiveWallpaperFailCount() {
        return getInt("live_wallpaper_fail_count", 0);
    }

    /** The privacy check's cleaned items, one a line; ItemCounter counts them. */
    public String getRecords() {
        return getString("privacy_clean_records", "");
    }

    public void addRecord(String item) {
        // Appends one record on a new line: empty storage plus "a" gives "a", and adding "b" then
        // gives "a\nb". An item that itself contains a newline adds more than one line.
        String records = getRecords();
        putString("privacy_clean_records", records.isEmpty() ? item : records + "\n" + item);
    }

    public long getResultPageSecurityAndPrivacyLastTime() {
        return getLong("result_page_for_securityandprivacy_lasttime", 0);
    }

    public boolean isAppInstallReport() {
        return getBoolean("app_install_report", false);
    }

    public int getCpuNormalLastCleanTemp() {
        return getInt("cpu_normal_last_clean_temp", 0);
    }
}
