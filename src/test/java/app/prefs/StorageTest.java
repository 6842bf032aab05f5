/*
 * Robolectric tests of the app's stored settings: AppPrefs defaults and setter/getter pairs, the
 * 30-minute CPU temperature cache, interstitial counters keyed by page and video, ad request
 * counts, doze guide counters, power save values, and the one-time level-5 photo scan.
 */
package app.prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;
import ads.AdPositions;
import app.feature.guide.DozeGuidePrefs;
import app.interstitial.InterstitialPrefs;
import app.ralravio.config.PicRecoveryConfig;
import power.save.PowerSaveConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final AppPrefs prefs = AppPrefs.getInstance();

    @Test
    public void appPrefsDefaultsBeforeAnyWrite() {
        // Before any write, the UI PID reads -1, first launch, upgrade and reporting read true,
        // and the unset strings read null or empty.
        assertEquals(-1, prefs.getUiPid());
        assertTrue(prefs.isVersionUpgrade());
        assertTrue(prefs.isFirstLaunch());
        assertTrue(prefs.isAllowedReportInfo());
        assertNull(prefs.getFirstInstallVersionAndStartTime());
        assertEquals("", prefs.getLastLocationCityId());
        assertEquals(0, prefs.getFeatureUseTime(3));
        assertNull(prefs.getCpuTemperatureTemp());
    }

    @Test
    public void appPrefsSettersAreReadBackByTheirGetters() {
        prefs.setFirstLaunch(false);
        prefs.setVersionUpgrade(false);
        prefs.setAllowedReportInfo(false);
        prefs.setUiPid(42);
        prefs.setAppVersionCode(7);
        prefs.setKeyWallpaperGuideTime(11);
        prefs.setKeyWallpaperGuideTimes(2);
        prefs.setWifiFlagForNewMainHeader(true);
        prefs.setWifiTimeForNewMainHeader(12);
        prefs.setCleanmasterWorkprocessForeground(true);
        prefs.setCleanmasterIsForeground(true);
        prefs.setUserHasAllowEula(true);
        prefs.setOemCloudSwitchAlreadyOpen(true);
        prefs.setFeatureUseTime(3);
        prefs.setAppVerCodeCurrent(5);
        prefs.setAppVerCodePrevious(4);
        prefs.setAssetsCfgFlag(9);
        prefs.setAssetsCfgFlagOemDistributeControl(13);
        prefs.setJunkStdLastCleanTime(14);
        prefs.setOnePxActivityTaskId(15);
        prefs.setCoolingTimeForNewMainHeader(16);
        prefs.setCoolingFlagForNewMainHeader(true);
        prefs.setFirstInstallVersionAndStartTime("3_100");
        prefs.setKeyTemptureRedTime(17);
        prefs.setCpuNormalLastAllCleanedTime(18);
        prefs.setCpuNormalLastCleanTemp(19);
        prefs.setLastLocationCityId("101");
        prefs.setLiveWallpaperFailCount(3);
        // These setters take no value and store the current time, so their getters are checked
        // only for being positive.
        prefs.setResultPageSecurityAndPrivacyLastTime();
        prefs.setAppInstallReport(true);
        prefs.setNewUserInstallTime();

        assertFalse(prefs.isFirstLaunch());
        assertFalse(prefs.isVersionUpgrade());
        assertFalse(prefs.isAllowedReportInfo());
        assertEquals(42, prefs.getUiPid());
        assertEquals(7, prefs.getAppVersionCode());
        assertEquals(11, prefs.getWallpaperGuideTime());
        assertEquals(2, prefs.getWallpaperGuideTimes());
        assertTrue(prefs.isWifiFlagForNewMainHeader());
        assertEquals(12, prefs.getWifiTimeForNewMainHeader());
        assertTrue(prefs.isCleanmasterWorkprocessForeground());
        assertTrue(prefs.isCleanmasterIsForeground());
        assertTrue(prefs.isUserHasAllowEula());
        assertTrue(prefs.isOemCloudSwitchAlreadyOpen());
        // setFeatureUseTime(3) stamps a time for feature 3, so only a positive value is checked.
        assertTrue(prefs.getFeatureUseTime(3) > 0);
        assertTrue(prefs.getAppVerCodeCurrent() == 5 && prefs.getAppVerCodePrevious() == 4);
        assertEquals(9, prefs.getAssetsCfgFlag());
        assertEquals(13, prefs.getAssetsCfgFlagOemDistributeControl());
        assertEquals(14, prefs.getJunkStdLastCleanTime());
        assertEquals(15, prefs.getOnePxActivityTaskId());
        assertEquals(16, prefs.getCoolingTimeForNewMainHeader());
        assertTrue(prefs.isCoolingFlagForNewMainHeader());
        assertEquals("3_100", prefs.getFirstInstallVersionAndStartTime());
        assertEquals(17, prefs.getKeyTemptureRedTime());
        assertEquals(18, prefs.getCpuNormalLastAllCleanedTime());
        assertEquals(19, prefs.getCpuNormalLastCleanTemp());
        assertEquals("101", prefs.getLastLocationCityId());
        assertEquals(3, prefs.getLiveWallpaperFailCount());
        assertTrue(prefs.getResultPageSecurityAndPrivacyLastTime() > 0);
        assertTrue(prefs.isAppInstallReport());
        assertTrue(prefs.getNewUserInstallTime() >= 0);
    }

    @Test
    public void cpuTemperatureHoldsForThirtyMinutes() {
        prefs.setCpuTemperature(30, 41);
        assertArrayEquals(new int[]{30, 41}, prefs.getCpuTemperatureTemp());
        // Moving the stored time back 31 minutes exceeds the 30-minute hold, and the cached pair
        // is dropped.
        prefs.putLong("cpu_temperature_temp_time", System.currentTimeMillis() - 31 * 60 * 1000);
        assertNull(prefs.getCpuTemperatureTemp());
        // A zero second value is not returned either.
        prefs.setCpuTemperature(30, 0);
        assertNull(prefs.getCpuTemperatureTemp());
    }

    @Test
    public void interstitialCountsAreKeyedPerPageDayAndVideo() {
        InterstitialPrefs.setPageShowCount(4, "result");
        // The video count and time take the value first and the key second: count 2 for video 3,
        // time 99 for video 1.
        InterstitialPrefs.setPageVideoCount(2, 3);
        InterstitialPrefs.setPageVideoTime(99, 1);
        InterstitialPrefs.setPageCurrentTime(5, "result");
        assertEquals(4, InterstitialPrefs.getPageShowCount("result"));
        // Other pages and videos read 0.
        assertEquals(0, InterstitialPrefs.getPageShowCount("home"));
        assertEquals(2, InterstitialPrefs.getPageVideoCount(3));
        assertEquals(0, InterstitialPrefs.getPageVideoCount(4));
        assertEquals(99, InterstitialPrefs.getVideoShowTime(1));
        // The current time is stored under a key that ends in the page name.
        assertEquals(5, prefs.getLong("interstitial_show_page_current_time_key_result", 0));
    }

    @Test
    public void adRequestsAreCountedInTheAppStore() {
        // Each requestAd call adds one to the count stored under requestCountKey, so two calls
        // give 2.
        AdManager.getInstance().requestAd(AdPositions.FEATURE_CARD, null, false);
        AdManager.getInstance().requestAd(AdPositions.FEATURE_CARD, null, false);
        assertEquals(2, prefs.getInt(AdManager.requestCountKey(AdPositions.FEATURE_CARD), 0));
    }

    @Test
    public void dozeGuideCounters() {
        DozeGuidePrefs doze = DozeGuidePrefs.getInstance();
        doze.increaseShowTimes();
        doze.increaseShowTimes();
        doze.increaseCloseTimes();
        doze.increaseMainpageShowTimes();
        doze.setOpenPermissionLastTime(7);
        doze.setOpenPermissionLastTimeMainpage(8);
        assertEquals(2, doze.getShowTimes());
        assertEquals(1, doze.getCloseTimes());
        assertEquals(1, doze.getMainpageShowTimes());
        assertEquals(7, doze.getOpenPermissionLastTime());
        // setShowTimes overwrites the counter raised by increaseShowTimes.
        doze.setShowTimes(0);
        assertEquals(0, doze.getShowTimes());
        // With no check stored, the last check time reads the app's first install time.
        assertEquals(prefs.getAppFirstInstallTime(), doze.getLastCheckTime());
    }

    @Test
    public void powerSaveConfig() {
        PowerSaveConfig power = PowerSaveConfig.getInstance();
        assertEquals(0, power.getLastOptimizeTime());
        // A power save config never written reads 0 for the optimize time and -1 for the size.
        assertEquals(-1, power.getLastSize());
        power.setLastOptimizeTime(123);
        // The battery level comes from the percentage stored in AppPrefs.
        prefs.setCurrentBatteryPercentage(64);
        assertEquals(123, power.getLastOptimizeTime());
        assertEquals(64, power.getBatteryLevel());
    }

    @Test
    public void picRecoveryScanLevelIsFiveOnlyOnce() {
        // The app's start scan took the one level-5 walk; the key as a fresh install has it.
        AppPrefs.getInstance().putBoolean("key_pic_recovery_show_human_scan_order", true);
        PicRecoveryConfig first = new PicRecoveryConfig();
        // With the key set, the first config scans at level 5 with minimum level 6 and the static
        // flag on.
        assertEquals(5, first.scanLevel);
        assertTrue(PicRecoveryConfig.humanScanOrderEnabled);
        assertEquals(6, first.mCurrentMinLevel);
        // A second config gets level 2 and leaves the flag off, so level 5 is used once.
        PicRecoveryConfig second = new PicRecoveryConfig();
        assertEquals(2, second.scanLevel);
        assertFalse(PicRecoveryConfig.humanScanOrderEnabled);
    }
}
