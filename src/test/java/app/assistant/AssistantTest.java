/*
 * Robolectric tests of the assistant's rules: which card type is picked, when a card or Wi-Fi card
 * may show, when the popup provider allows a trigger, and whether ads are on. Cloud values go into
 * AppPrefs under function 1, section "assistant", and counters go into AssistantSettings. Reported
 * events are found through the "EventReporter" log tag.
 */
package app.assistant;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.assistant.IAssistantProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Calendar;

import ads.AdManager;
import ads.AdPositions;
import ads.api.AdListener;
import app.assistantdata.AssistantSettings;
import app.config.ConfigFlags;
import app.prefs.AppPrefs;
import cloudconfig.data.CloudConfigData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final AssistantSettings settings = AssistantSettings.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();
    private long now;

    /**
     * The cached config flags are cleared so each test reads its own prefs, and an install two
     * days back makes the user old by default.
     */
    @Before
    public void oldUser() {
        ConfigFlags.cachedFlags = 0;
        ConfigFlags.cachedOemControl = 0;
        now = System.currentTimeMillis();
        AppPrefs.getInstance().setAppFirstInstallTime(now - 2 * DAY);
    }

    private static void cloud(String key, String value) {
        AppPrefs.getInstance().putString(CloudConfigData.key(1, "assistant", key), value);
    }

    /**
     * An event counts as reported only when a log line reads exactly "event=<id>".
     */
    private boolean event(int id) {
        return ShadowLog.getLogsForTag("EventReporter").stream().anyMatch(l -> l.msg.equals("event=" + id));
    }

    @Test
    public void typeFollowsWindowsPriorityAndLimits() {
        // Type 2 has the default window 17 to 24 and type 3 the default 11 to 15; "20/8" is read
        // as 8 to 20, while "8-20" and "a/b" fall back to the default, and type 9 has none.
        assertArrayEquals(new int[]{17, 24}, Assistant.getStandardTime(2));
        cloud("memory_card_time", "20/8");
        assertArrayEquals(new int[]{8, 20}, Assistant.getStandardTime(3));
        cloud("memory_card_time", "8-20");
        assertArrayEquals(new int[]{11, 15}, Assistant.getStandardTime(3));
        cloud("memory_card_time", "a/b");
        assertArrayEquals(new int[]{11, 15}, Assistant.getStandardTime(3));
        assertNull(Assistant.getStandardTime(9));

        // "h/h" puts a card's window on the current hour; other uses the next hour, wrapping 23 to
        // 0 through the mod 24.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String now = hour + "/" + hour;
        String other = (hour + 1) % 24 + "/" + (hour + 1) % 24;
        cloud("battery_card_time", other);
        cloud("voltage_card_time", now);
        cloud("recent_app_card_time", now);
        cloud("memory_card_time", now);
        // Every card but battery is in its window, so the next one in line, type 2, wins.
        assertEquals("battery is out of its window", 2, Assistant.getAssistantType());
        cloud("battery_card_time", now);
        assertEquals(1, Assistant.getAssistantType());
        // A show count of 3 puts a card out of the running, so each card from here on is skipped
        // in order, giving 2, then 4 before 3, then 3.
        settings.putInt("assistant_battery_card_show_count", 3);
        assertEquals(2, Assistant.getAssistantType());
        settings.putInt("assistant_voltage_card_show_count", 3);
        assertEquals("4 comes before 3", 4, Assistant.getAssistantType());
        settings.putInt("assistant_recent_app_card_show_count", 3);
        assertEquals(3, Assistant.getAssistantType());
        // show_number 4 raises the limit, so a count of 3 no longer blocks battery.
        cloud("show_number", "4");
        assertEquals(1, Assistant.getAssistantType());
        settings.putInt("assistant_battery_card_show_count", 4);
        settings.putInt("assistant_voltage_card_show_count", 4);
        settings.putInt("assistant_recent_app_card_show_count", 4);
        settings.putInt("assistant_memory_card_show_count", 4);
        // With all four cards at 4 shows, type 5 is picked; a single all-day show then stops it
        // until all_day_show_number allows 2.
        assertEquals("all day", 5, Assistant.getAssistantType());
        settings.putInt("assistant_all_day_show_count", 1);
        assertEquals(0, Assistant.getAssistantType());
        cloud("all_day_time", other);
        cloud("all_day_show_number", "2");
        assertEquals("outside the all-day window", 0, Assistant.getAssistantType());
        cloud("all_day_time", "0");
        assertEquals("\"0\" skips the window", 5, Assistant.getAssistantType());
    }

    @Test
    public void cardNeedsOldUserIntervalAndACard() {
        settings.putInt("assistant_memory_card_show_count", 2);
        settings.putLong("assistant_last_card_show_time", now - DAY);
        // Installed one second ago, the user counts as new and the card is refused with event 7.
        AppPrefs.getInstance().setAppFirstInstallTime(now - 1000);
        assertFalse(Assistant.shouldShowCard(3));
        assertTrue(event(7));
        // The last show was a day earlier, so the counts are reset even though the card is
        // refused.
        assertEquals("reset although refused", 0, settings.getMemoryCardShowCount());
        cloud("new_user_check", "false");
        assertTrue(Assistant.shouldShowCard(3));
        // Type 0 means no card is available, which reports event 101.
        assertFalse(Assistant.shouldShowCard(0));
        assertTrue(event(101));
        settings.putInt("assistant_memory_card_show_count", 2);
        settings.putLong("assistant_last_card_show_time", System.currentTimeMillis());
        // A show just now fails the interval check with event 103, and the counts stay as they are
        // because the day has not changed.
        assertFalse(Assistant.shouldShowCard(3));
        assertTrue(event(103));
        assertEquals("same day keeps counts", 2, settings.getMemoryCardShowCount());
        cloud("show_interval_minutes", "0");
        assertTrue(Assistant.shouldShowCard(3));
        // The same instant is one day; time 0 and now are different days.
        assertFalse(Assistant.isDifferentDay(now, now));
        assertTrue(Assistant.isDifferentDay(now, 0));
    }

    @Test
    public void wifiCardChecksEachRule() {
        assertTrue(Assistant.shouldShowWifiCard());
        // The connected network is given a BSSID whose last Wi-Fi card, stored as JSON keyed by
        // BSSID, was 11 hours ago.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        settings.putString("assistant_wifi_show_times", "{\"aa:bb:cc:dd:ee:ff\":" + (now - 11 * 3600_000L) + "}");
        assertFalse("same network within 12 hours", Assistant.shouldShowWifiCard());
        // A 10-hour interval lets the same network pass after 11 hours.
        cloud("same_wifi_interval_hours", "10");
        assertTrue(Assistant.shouldShowWifiCard());
        // Each later check restores the value it changed, so only the rule under test can fail: a
        // Wi-Fi card 30 minutes ago, any assistant show just now, the screen off, landscape, a new
        // user, and finally the cloud switch.
        settings.putLong("assistant_last_wifi_show_time", now - 30 * 60 * 1000);
        assertFalse(Assistant.shouldShowWifiCard());
        settings.putLong("assistant_last_wifi_show_time", 0);
        settings.putLong("assistant_last_show_time", now);
        assertFalse(Assistant.shouldShowWifiCard());
        settings.putLong("assistant_last_show_time", 0);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse("screen off", Assistant.shouldShowWifiCard());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        RuntimeEnvironment.setQualifiers("+land");
        assertFalse(Assistant.shouldShowWifiCard());
        RuntimeEnvironment.setQualifiers("+port");
        AppPrefs.getInstance().setAppFirstInstallTime(now);
        assertFalse(Assistant.shouldShowWifiCard());
        AppPrefs.getInstance().setAppFirstInstallTime(1);
        cloud("wifi_card_enabled", "false");
        assertFalse(Assistant.shouldShowWifiCard());
    }

    @Test
    public void providerAllowsListedTriggersAfterTenSeconds() {
        IAssistantProvider provider =
                (IAssistantProvider) ARouter.getInstance().build("/assistant/service").navigation();
        // A trigger passes only if it is in the comma-separated list; a show 5 seconds ago blocks
        // even a listed one.
        assertTrue(provider.canShowPopup(5, 2, "1,2"));
        assertFalse(provider.canShowPopup(5, 3, "1,2"));
        settings.putLong("assistant_last_show_time", now - 5000);
        assertFalse(provider.canShowPopup(5, 1, "1,2"));
    }

    @Test
    public void adEnabledFollowsTheAdDistribution() {
        assertTrue(Assistant.isAdEnabled());
        // A previous version code of 3, which in ConfigTest clears OEM bit 3, turns ads off and
        // reports event 14.
        AppPrefs.getInstance().setAppVerCodePrevious(3);
        assertFalse(Assistant.isAdEnabled());
        assertTrue(event(14));
    }

    @Test
    public void clearAdListenersDropsBoth() {
        // The one-element array lets the anonymous listener count onNoAd calls; after
        // clearAdListeners, preloading either position must not reach it.
        int[] calls = new int[1];
        AdListener listener = new AdListener() {
            public void onAdLoaded(app.ads.core.holder.AdHolder holder) {
            }

            public void onNoAd(int position) {
                calls[0]++;
            }
        };
        AdManager.getInstance().setListener(AdPositions.ASSISTANT_CARD, listener);
        AdManager.getInstance().setListener(AdPositions.ASSISTANT_WIFI, listener);
        Assistant.clearAdListeners();
        AdManager.getInstance().preloadAd(AdPositions.ASSISTANT_CARD);
        AdManager.getInstance().preloadAd(AdPositions.ASSISTANT_WIFI);
        assertEquals(0, calls[0]);
    }
}
