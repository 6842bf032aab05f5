/*
 * Drives the privacy and security check screen under Robolectric. Device state such as the
 * clipboard, global and secure settings and keyguard security is set before the screen is built.
 * The scan runs on background threads, so waitFor alternates real sleeps with fake main-looper
 * time until a condition holds. Tests read the screen's fields directly (per-category results, the
 * flat risk list, the overall level and the views) and act through the clean button, back presses
 * or computeOverallRisk. The scan tasks are also run one by one through RiskScanTaskFactory with a
 * latch, including after cancelAll.
 */
package com.special.privacysecurity;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.special.connector.result.bean.ResultPageData;
import com.special.home.HomeActivity;
import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;
import com.special.result.ui.ResultPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.privacy.scan.RiskScanTaskFactory;
import app.core.privacy.scan.model.RiskCategory;
import app.core.privacy.scan.model.RiskItem;
import app.core.privacy.scan.model.RiskLevel;
import app.core.util.ItemCounter;
import app.prefs.AppPrefs;
import cloudconfig.data.CloudConfigData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void secureDevice() {
        // Every test starts with a secure keyguard, so that check finds nothing unless a test
        // turns it off, as the last scan test does.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms of real time for the worker threads and moves the main looper
        // 300 ms ahead for delayed posts. After 100 rounds the final assert fails the test instead
        // of returning quietly.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertTrue(done.getAsBoolean());
    }

    private String str(int id) {
        return app.getString(id);
    }

    @Test
    public void listsClipboardAndUsbDebuggingThenCleanFixesClipboardAndOpensSettings() throws Exception {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip on the clipboard and ADB switched on give two risks; the clean button becoming
        // visible marks the end of the scan.
        cm.setPrimaryClip(ClipData.newPlainText("copied", "secret"));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        PrivacySecurityCheckActivity a = Robolectric.buildActivity(PrivacySecurityCheckActivity.class).setup().get();
        waitFor(() -> a.cleanButton.getVisibility() == View.VISIBLE);

        // Group 0 and INTRUSION at group 3 hold one item each, and the remaining three categories
        // are counted as free of risk.
        assertEquals(1, a.adapter.getChildrenCount(0));
        assertEquals(1, a.adapter.getChildrenCount(3));
        assertEquals(RiskCategory.INTRUSION, a.adapter.getGroup(3));
        assertEquals(2, a.riskItems.size());
        assertEquals(3, a.nonRiskCategories.size());
        // The head count shows the two items; the overall level is HIGH, so the tip text and
        // status bar colour are the high ones.
        assertEquals("2", a.headCountLabel.getText().toString());
        assertEquals(RiskLevel.HIGH, a.overallRiskLevel);
        assertEquals(str(R.string.privacy_security_unsafe_high), a.tipsLabel.getText().toString());
        assertEquals(app.getColor(R.color.risk_high), a.getWindow().getStatusBarColor());

        // A later category's risk that its thread found first: the list's order still puts intrusion first.
        RiskItem later = new RiskItem(RiskCategory.MONITORED_RISK, RiskLevel.HIGH, "later", null,
                Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Put at the front of the flat list and also under its own category. The clean click must
        // still open the development settings for the intrusion item, not accessibility settings.
        a.riskItems.add(0, later);
        a.resultsByCategory.get(RiskCategory.MONITORED_RISK).add(later);
        a.cleanButton.performClick();
        // Clean clears the clipboard at once, stores one record and leaves group 0 empty; the item
        // that needs a settings screen is left open and a resume listener is installed.
        assertFalse(cm.hasPrimaryClip());
        assertEquals(1, ItemCounter.count(AppPrefs.getInstance().getRecords()));
        assertEquals(1, a.itemCount);
        assertEquals(0, a.adapter.getChildrenCount(0));
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.resumeListener != null);
    }

    @Test
    public void nothingFoundShowsNoItemHeaderThenResultViewAndResultPage() throws Exception {
        // These two stored records appear as the 2 in the no-item subtitle.
        AppPrefs.getInstance().addRecord("one");
        AppPrefs.getInstance().addRecord("two");
        PrivacySecurityCheckActivity a = Robolectric.buildActivity(PrivacySecurityCheckActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes each intent from the queue, so the first one seen is
        // saved in the list before the loop ends.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(str(R.string.privacy_security_safe_no_item_title), a.headSafeTitle.getText().toString());
        assertEquals(app.getString(R.string.privacy_security_safe_no_item_subtitle, 2), a.headSafeSubtitle.getText().toString());
        assertTrue(a.resultView != null);
        assertEquals(View.GONE, a.checkListView.getVisibility());

        Intent page = started.get(0);
        assertEquals(ResultPageActivity.class.getName(), page.getComponent().getClassName());
        // The data travels as a parcelable inside a bundle extra, both under "result_data", and
        // carries from 13 for this screen.
        ResultPageData data = page.getBundleExtra("result_data").getParcelable("result_data");
        assertEquals(str(R.string.privacy_security_safe_no_item_title), data.getTextPrimary());
        assertEquals(13, data.getFrom());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backIsSwallowedWhileRewardOverlayShows() {
        AppPrefs.getInstance().putString(CloudConfigData.key(1, "reward_ad", "reward_ad_enabled"), "true");
        PrivacySecurityCheckActivity a = Robolectric.buildActivity(PrivacySecurityCheckActivity.class).create().get();
        // The ad stand-in answers at once, so the overlay is already hidden again.
        assertEquals(View.GONE, a.rewardLoadingLayout.getVisibility());
        // While the overlay is visible, back is swallowed and the screen stays; once it is hidden,
        // back finishes the screen.
        a.rewardLoadingLayout.setVisibility(View.VISIBLE);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.rewardLoadingLayout.setVisibility(View.GONE);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static RiskItem item(RiskLevel level) {
        return new RiskItem(RiskCategory.INTRUSION, level, "t", null, "action");
    }

    @Test
    public void overallRiskLevels() {
        PrivacySecurityCheckActivity a = Robolectric.buildActivity(PrivacySecurityCheckActivity.class).create().get();
        // The overall level is the highest in riskItems: NONE when empty, LOW or MIDDLE for a
        // single item of that level, and HIGH for MIDDLE plus HIGH, with the status bar colour
        // following.
        a.computeOverallRisk();
        assertEquals(RiskLevel.NONE, a.overallRiskLevel);
        a.riskItems.add(item(RiskLevel.MIDDLE));
        a.computeOverallRisk();
        assertEquals(RiskLevel.MIDDLE, a.overallRiskLevel);
        assertEquals(app.getColor(R.color.risk_middle), a.getWindow().getStatusBarColor());
        a.riskItems = new CopyOnWriteArrayList<>(new RiskItem[]{item(RiskLevel.LOW)});
        a.computeOverallRisk();
        assertEquals(RiskLevel.LOW, a.overallRiskLevel);
        assertEquals(app.getColor(R.color.risk_low), a.getWindow().getStatusBarColor());
        a.riskItems = new CopyOnWriteArrayList<>(new RiskItem[]{item(RiskLevel.MIDDLE), item(RiskLevel.HIGH)});
        a.computeOverallRisk();
        assertEquals(RiskLevel.HIGH, a.overallRiskLevel);
        assertEquals(app.getColor(R.color.risk_high), a.getWindow().getStatusBarColor());
    }

    @Test
    public void checksReadDeviceStateAndCancelledTasksStillCountDown() throws Exception {
        // Insecure keyguard, developer options on and one enabled accessibility service.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(false);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "a/.B");
        PrivacySecurityCheckActivity a = Robolectric.buildActivity(PrivacySecurityCheckActivity.class).create().get();
        List<RiskItem> found = new CopyOnWriteArrayList<>();
        RiskCategory[] checked = {RiskCategory.PROPERTY_SECURITY_RISK, RiskCategory.PRIVATE_INFO_LEAKAGE_RISK,
                RiskCategory.MONITORED_RISK, RiskCategory.INTRUSION};
        CountDownLatch latch = new CountDownLatch(checked.length);
        for (RiskCategory category : checked) {
            // run() is called on the test thread, so the four tasks finish in order and found
            // fills in that order.
            RiskScanTaskFactory.createTask(category, (c, i) -> found.add(i), latch, a).run();
        }
        assertTrue(latch.await(1, TimeUnit.SECONDS));
        // Four categories yield three items, so one of them reports nothing for this state; each
        // task counted the latch down once, so it reached zero.
        assertEquals(3, found.size());
        assertEquals(RiskLevel.MIDDLE, found.get(0).getLevel());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, found.get(0).getSettingsAction());
        assertEquals(RiskLevel.MIDDLE, found.get(1).getLevel());
        assertEquals(RiskLevel.HIGH, found.get(2).getLevel());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, found.get(2).getSettingsAction());

        CountDownLatch cancelled = new CountDownLatch(1);
        Runnable task = RiskScanTaskFactory.createTask(RiskCategory.MONITORED_RISK, (c, i) -> found.add(i), cancelled, a);
        // A task cancelled before it runs still counts its latch down but reports nothing, so a
        // waiter on the latch is not left hanging.
        RiskScanTaskFactory.cancelAll();
        task.run();
        assertEquals(0, cancelled.getCount());
        assertEquals(3, found.size());
    }

    @Test
    public void homePrivacyButtonOpensTheCheck() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.special.app.R.id.btn_privacy_check).performClick();
        assertEquals(PrivacySecurityCheckActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
