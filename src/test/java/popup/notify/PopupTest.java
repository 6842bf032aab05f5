/*
 * Tests the popup cards that point users to app features, shown as a notification or, when
 * notifications are off, as FeaturesCardActivity. NotifyPopupService picks the card at the
 * rotation pointer kept by CardScheduler and skips cards whose condition is not met (battery
 * level, memory use, temperature, junk size). It then moves the pointer past the card shown.
 * CardScheduler also enforces the limits: a daily count, intervals after a show or a click, a
 * pause after a recent feature use and no showing while the app is in front. State lives in
 * PopupManager and AppPrefs preferences.
 */
package popup.notify;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.home.HomeActivity;
import com.special.picturerecovery.PictureRecoveryHomeActivity;
import com.special.popup.feature.FeaturesCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import app.config.ConfigFlags;
import app.core.base.navigation.BackPressInterceptor;
import app.prefs.AppPrefs;
import popup.PopupManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private static final long MINUTE = 60_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PopupManager popup = PopupManager.getInstance();
    private final ShadowNotificationManager notes =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void reset() {
        // Static fields are not reset with the application between tests, so cached flags and the
        // card's show count are cleared here.
        ConfigFlags.cachedFlags = 0;
        ConfigFlags.cachedOemControl = 0;
        FeaturesCardActivity.showCount = 0;
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    /** Shows from the given rotation index and returns the notification posted under the id. */
    private Notification show(int pointer, int expectedId) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Cancelling first keeps the one-notification count to this show. The pointer picks the
        // starting card, and zeroing card_max_times_count keeps the daily cap from blocking
        // repeated shows within one test.
        popup.putInt("key_card_queue_pointer", pointer);
        popup.putInt("card_max_times_count", 0);
        new NotifyPopupService().showPopup(app);
        assertEquals(1, notes.size());
        return notes.getNotification(expectedId);
    }

    private static void junk(File file, long bytes) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any bytes, which is enough for a
            // size-based junk check.
            f.setLength(bytes);
        }
    }

    @Test
    public void unlockPostsTheCurrentCardAndItsTapOpensTheFeature() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Junk (none) and memory (0%) are skipped; the power card at index 2 shows.
        Notification n = notes.getNotification(4104);
        assertEquals("当前手机耗电过快", text(n, Notification.EXTRA_TITLE));
        assertTrue(text(n, Notification.EXTRA_TEXT).contains("个耗电应用"));
        assertEquals("立即省电", String.valueOf(n.actions[0].title));
        // Showing the card at index 2 moves the pointer on to 3 and records the show time.
        assertEquals(3, CardScheduler.getQueuePointer());
        assertTrue(popup.getLastShowTime() > 0);
        // The content intent's saved intent opens NotifyClickActivity, which sends the power
        // card's tap on to the home screen.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(com.special.popup.feature.NotifyClickActivity.class, tap).create();
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertFalse("within the show interval", new NotifyPopupService().tryShow(app, 1));
    }

    @Test
    public void notificationsOffOpenTheCard() {
        notes.setNotificationsEnabled(false);
        // With notifications off, tryShow still succeeds but starts the card activity instead of
        // posting; the card carries notify id 4104 with the same texts, and the pointer still
        // moves to 3.
        assertTrue(new NotifyPopupService().tryShow(app, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(4104, start.getIntExtra("notifyId", 0));
        FeaturesCardActivity card = Robolectric.buildActivity(FeaturesCardActivity.class, start).setup().get();
        assertTrue(card.titleView.getText().toString().contains("个耗电应用"));
        assertEquals("立即省电", card.clickView.getText().toString());
        assertEquals("Phone Cleaner", card.mainTextView.getText().toString());
        assertEquals(3, CardScheduler.getQueuePointer());
        assertEquals(0, notes.size());
    }

    @Test
    public void thresholdsSkipOrShow() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setCurrentBatteryPercentage(15);
        // The card at index 5 posts 4117 at 15 percent battery and is skipped at 16.
        assertNotNull(show(5, 4117));
        prefs.setCurrentBatteryPercentage(16);
        assertNotNull("16% skips to junk, then privacy", show(5, 4112));

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 100;
        // Used memory is (100 − 59) / 100 = 41 percent, so the card at index 1 posts 4101; with 60
        // free it is 40 percent and the card is skipped.
        info.availMem = 59;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertNotNull(show(1, 4101));
        info.availMem = 60;
        assertNotNull("40% skips to the power card", show(1, 4104));

        prefs.setCpuTemperature(40, 40);
        assertNotNull("a fresh stored 40° skips", show(4, 4112));
        prefs.setCpuTemperature(0, 0);
        // With no stored temperature, the value comes from the sticky battery broadcast: 418
        // tenths of a degree give 41, which appears in the text and is stored.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("temperature", 418).putExtra("level", 16).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(show(4, 4102), Notification.EXTRA_TEXT).contains("超过41°"));
        assertEquals(41, prefs.getCpuTemperatureTemp()[1]);

        File cache = new File(app.getCacheDir(), "junk.tmp");
        // 100 MB in the cache directory does not show the junk card at index 0; one more megabyte
        // does.
        junk(cache, 100L * 1024 * 1024);
        assertNotNull("exactly 100 MB skips", show(0, 4104));
        junk(cache, 101L * 1024 * 1024);
        assertEquals("垃圾过多", text(show(0, 4100), Notification.EXTRA_TITLE));
    }

    private ActivityController<FeaturesCardActivity> card(int cardType) {
        // Zeroing the last show time keeps the early-finish guard checked in
        // guardLimitIntervalsAndForeground from closing the card at once.
        popup.putLong("popup_last_show_time", 0);
        Intent start = new Intent(app, FeaturesCardActivity.class).putExtra("notifyId", 4104)
                .putExtra("content", "c").putExtra("button", "b").putExtra("showCardType", cardType);
        return Robolectric.buildActivity(FeaturesCardActivity.class, start).setup();
    }

    @Test
    public void cardTapOpensTheFeatureCloseAndCountdownFinish() {
        FeaturesCardActivity tapped = card(5).get();
        // Card type 5 opens home, records the click time and logs a CardAction line with its event
        // type and notify id.
        tapped.cardLayout.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertTrue(System.currentTimeMillis() - CardScheduler.getLastClickTime() < MINUTE);
        assertTrue(tapped.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("CardAction").stream()
                .anyMatch(l -> l.msg.contains("event_type=5") && l.msg.contains("notify_id=4104")));

        card(6).get().cardLayout.performClick();
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureRecoveryHomeActivity.class.getName(), photo.getComponent().getClassName());
        // Card type 6 opens picture recovery marked as coming from the popup card, with source
        // 833.
        assertEquals(833, photo.getIntExtra("from", 0));
        assertEquals(BackPressInterceptor.COME_FROM_POPUP_CARD, photo.getIntExtra("comefrom", 0));

        FeaturesCardActivity closed = card(13).get();
        closed.closeButton.performClick();
        assertTrue(closed.isFinishing());

        FeaturesCardActivity timed = card(5).get();
        // The countdown closes the card after more than four and at most six seconds of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(timed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(timed.isFinishing());
    }

    @Test
    public void guardLimitIntervalsAndForeground() {
        // Right after a recorded show, a new card finishes during create and its titleView is
        // never set.
        popup.updateShowTime();
        FeaturesCardActivity early = Robolectric.buildActivity(FeaturesCardActivity.class,
                new Intent().putExtra("notifyId", 1)).create().get();
        assertTrue("10-second guard", early.isFinishing());
        assertNull(early.titleView);

        assertTrue(CardScheduler.canShowToast());
        CardScheduler.incrementShowCount();
        CardScheduler.incrementShowCount();
        assertFalse(CardScheduler.isMaxTimesReached());
        CardScheduler.incrementShowCount();
        // Three shows reach the daily cap; moving card_max_times_date back 24 hours lifts it.
        assertTrue("three a day", CardScheduler.isMaxTimesReached());
        popup.putLong("card_max_times_date", System.currentTimeMillis() - 24 * 60 * MINUTE);
        assertFalse("a new day", CardScheduler.isMaxTimesReached());

        CardScheduler.recordShowTime();
        // A fresh show, and then a fresh click, each block showing; only once both stored times
        // are moved back 31 minutes does canShowToast pass.
        assertFalse(CardScheduler.canShowToast());
        popup.putLong("card_time_interval", System.currentTimeMillis() - 31 * MINUTE);
        CardScheduler.recordClickTime();
        assertFalse(CardScheduler.canShowToast());
        popup.putLong("card_click_time_interval", System.currentTimeMillis() - 31 * MINUTE);
        assertTrue(CardScheduler.canShowToast());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // A resumed home screen blocks showing; pausing and stopping it lifts the block.
        assertFalse("the app is in front", CardScheduler.canShowToast());
        home.pause().stop();
        assertTrue(CardScheduler.canShowToast());
        assertFalse("trigger 3 is not the popup's", new NotifyPopupService().tryShow(app, 3));
    }

    @Test
    public void rotationWrapsAndRecentUseWaitsFiveMinutes() {
        popup.putInt("key_card_queue_pointer", 7);
        // From pointer 7 the rotation wraps, and the current card type becomes 1.
        CardScheduler.advanceQueuePointer();
        assertEquals(1, CardScheduler.getCurrentCardType());
        // A use recorded under feature_use_time31 five and a half minutes ago blocks card 13; at
        // six minutes it no longer blocks card 5.
        AppPrefs.getInstance().putLong("feature_use_time31", System.currentTimeMillis() - 5 * MINUTE - 30_000);
        assertFalse(CardScheduler.shouldShowCard(13));
        AppPrefs.getInstance().putLong("feature_use_time31", System.currentTimeMillis() - 6 * MINUTE);
        assertTrue(CardScheduler.shouldShowCard(5));
        assertNotNull(ARouter.getInstance().build("/popup/INotifyShowTaskService").navigation());
    }
}
