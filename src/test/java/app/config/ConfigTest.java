/*
 * Robolectric tests of config reading: flag caching across memory and prefs, the OEM distribution
 * bits and the cloud day rule, the values AppInfoProvider reports and stores, and the city
 * channel. Cloud values are written to AppPrefs under keys that CloudConfigData.key builds from a
 * function number, section and key.
 */
package app.config;

import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.AppInfoProvider;
import app.prefs.AppPrefs;
import app.prefs.CityChannelPrefs;
import cloudconfig.data.CloudConfigData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final AppPrefs prefs = AppPrefs.getInstance();

    /**
     * Zero in the caches makes the next read go to prefs.
     */
    @Before
    public void forgetCachedFlags() {
        ConfigFlags.cachedFlags = 0;
        ConfigFlags.cachedOemControl = 0;
    }

    private static void setCloud(int func, String section, String key, String value) {
        AppPrefs.getInstance().putString(CloudConfigData.key(func, section, key), value);
    }

    /**
     * Robolectric's mutable package info lets tests change the install time and metadata the code
     * reads.
     */
    private static PackageInfo packageInfo() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void flagsComeFromMemoryThenPrefsThenAssets() {
        assertEquals(0, ConfigFlags.getFlags());
        assertEquals(0, prefs.getAssetsCfgFlag());
        prefs.setAssetsCfgFlag(64);
        // 0 was not cached, so the stored value is read now and then kept in memory.
        assertTrue(ConfigFlags.isBit6Enabled());
        // Once 64 is cached, a new stored value is not seen.
        prefs.setAssetsCfgFlag(1 << 26);
        assertEquals(64, ConfigFlags.getFlags());
        assertFalse(ConfigFlags.isBit26Enabled());

        // The OEM control defaults to 15, all four low bits; getOemBit(3) returns the bit itself,
        // 1 << 3 = 8.
        assertEquals(15, ConfigFlags.getOemControl());
        assertEquals(15, prefs.getAssetsCfgFlagOemDistributeControl());
        assertEquals(8, ConfigFlags.getOemBit(3));
        assertTrue(OemFlags.isGameBaoquFlagOn() && OemFlags.isNewsAdFlagOn()
                && OemFlags.isAdFlagOn() && OemFlags.isScreensaverFlagOn());
        prefs.setAppVerCodePrevious(3);
        assertEquals(0, ConfigFlags.getOemBit(3));
        assertFalse(OemFlags.isAdFlagOn());
    }

    @Test
    public void distributionFollowsTheCloudDaysRule() {
        assertTrue("the shipped OEM bit opens ads", DistributionControl.isAdEnabled());
        prefs.setAppVerCodePrevious(3);
        // An install two days old is judged against cm_app_distribution_days: 3 days is not
        // reached, 1 day is.
        packageInfo().firstInstallTime = System.currentTimeMillis() - 2 * DAY;
        assertFalse("no day count configured", DistributionControl.isAdEnabled());
        setCloud(9, "cm_app_distribution", "cm_app_distribution_days", "3");
        assertFalse(DistributionControl.isAdEnabled());
        setCloud(9, "cm_app_distribution", "cm_app_distribution_days", "1");
        setCloud(9, "cm_app_distribution", "cm_app_distribution_newsad", "false");
        assertFalse("switched off", DistributionControl.isNewsAdEnabled());
        // The switch is still closed before isAdEnabled passes on the day rule.
        assertFalse(prefs.isOemCloudSwitchAlreadyOpen());
        assertTrue(DistributionControl.isAdEnabled());
        // Once opened, every key passes, even the one switched off and a later day count.
        setCloud(9, "cm_app_distribution", "cm_app_distribution_days", "30");
        assertTrue(DistributionControl.isNewsAdEnabled());
        assertTrue(DistributionControl.isScreensaverEnabled() && DistributionControl.isGameBaoquEnabled());
    }

    @Test
    public void appInfoProviderReportsTheAppAndKeepsItsStore() {
        AppInfoProvider provider = new AppInfoProvider();
        assertEquals("official", provider.getBuildChannel());
        packageInfo().applicationInfo.metaData.putString("BUILD_CHANNEL", " main line ");
        // The build channel drops every space, not only the outer ones, while the channel ID keeps
        // the raw value.
        assertEquals("mainline", provider.getBuildChannel());
        assertEquals("", provider.getApkChannel());
        assertEquals(" main line ", provider.getChannelId());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), provider.getPackageName());
        assertEquals("21", provider.getProductId());
        // The provider's writes land in the shared AppPrefs store, where AppPrefs reads them back.
        provider.putString("host_key", "v");
        provider.putLong("host_time", 5L);
        assertEquals("v", prefs.getString("host_key", null));
        assertEquals(5L, provider.getLong("host_time", 0));
        assertEquals("v", provider.getString("host_key", null));
    }

    @Test
    public void cityChannelIsACloudValue() {
        // The default comes back until a cloud value is set under city_channel_<id> in section
        // cm_out_fun_city.
        assertEquals("none", CityChannelPrefs.getCityChannel("101", "none"));
        setCloud(1, "cm_out_fun_city", "city_channel_101", "north");
        assertEquals("north", CityChannelPrefs.getCityChannel("101", "none"));
    }
}
