/*
 * Each task takes a snapshot of a shared generation counter when it is made. When it runs, it
 * checks the device only if the counter has not changed, so one cancelAll call voids every task
 * not yet started while the latch still reaches zero. Each check maps one category to one device
 * setting. It gives either null (no risk) or an item that carries an in-app fix or a settings
 * action to open. Findings go to the callback on whichever thread runs the task.
 */
package app.core.privacy.scan;

import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.special.privacysecurity.R;
import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.privacy.scan.model.RiskCategory;
import app.core.privacy.scan.model.RiskItem;
import app.core.privacy.scan.model.RiskLevel;
import app.core.privacy.scan.model.RiskScanCallback;

/**
 * The scan task of each risk category: it reads this device's state, reports what it finds and
 * always counts the latch down. cancelAll makes the tasks made so far skip their check.
 */
public final class RiskScanTaskFactory {
    /**
     * cancelAll increments this counter, and each task compares it with the value it captured when
     * it was made.
     */
    private static final AtomicInteger GENERATION = new AtomicInteger();

    private RiskScanTaskFactory() {
    }

    public static void cancelAll() {
        GENERATION.incrementAndGet();
    }

    public static Runnable createTask(final RiskCategory category, final RiskScanCallback callback,
                                      final CountDownLatch latch, final PrivacySecurityCheckActivity activity) {
        // Captured at creation, not at run time. For example, a task made at 0 sees 1 after
        // cancelAll and skips its check, while a task made after the call captures 1 and runs.
        final int generation = GENERATION.get();
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // The comparison happens once, before the check, so a task that is already
                    // checking when cancelAll is called still reports what it finds.
                    if (generation == GENERATION.get()) {
                        RiskItem item = check(category, activity);
                        if (item != null) {
                            callback.onRiskFound(category, item);
                        }
                    }
                } finally {
                    // Runs in finally, so the latch counts down when the check is skipped or
                    // throws. Without it, a waiter on the latch would block for good.
                    latch.countDown();
                }
            }
        };
    }

    private static RiskItem check(RiskCategory category, PrivacySecurityCheckActivity activity) {
        ContentResolver resolver = activity.getContentResolver();
        switch (category) {
            case PRIVACY_TRACES_LEAKAGE_RISK:
                // Any clip on the clipboard counts as a low risk, and its fix clears the clipboard
                // inside the app with no settings screen.
                final ClipboardManager cm = activity.getClipboardManager();
                if (cm != null && cm.hasPrimaryClip()) {
                    return item(activity, category, RiskLevel.LOW, R.string.privacy_item_clipboard, new Runnable() {
                        @Override
                        public void run() {
                            clearClipboard(cm);
                        }
                    }, null);
                }
                return null;
            case PROPERTY_SECURITY_RISK:
                KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                // Uses isDeviceSecure from API 23 (M) on and isKeyguardSecure below. A device
                // without a secure lock gives a medium item that opens the security settings.
                boolean secure = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? km.isDeviceSecure() : km.isKeyguardSecure();
                return secure ? null : item(activity, category, RiskLevel.MIDDLE, R.string.privacy_item_screen_lock,
                        null, Settings.ACTION_SECURITY_SETTINGS);
            case PRIVATE_INFO_LEAKAGE_RISK:
                // A missing setting reads as the default 0, which means off, so it gives no item.
                return Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0 ? null
                        : item(activity, category, RiskLevel.MIDDLE, R.string.privacy_item_developer_options,
                        null, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            case INTRUSION:
                return Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 0 ? null
                        : item(activity, category, RiskLevel.HIGH, R.string.privacy_item_usb_debugging,
                        null, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            case MONITORED_RISK:
                // Any non-empty list of enabled accessibility services counts as a high risk,
                // whichever services they are.
                String services = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                return TextUtils.isEmpty(services) ? null
                        : item(activity, category, RiskLevel.HIGH, R.string.privacy_item_accessibility,
                        null, Settings.ACTION_ACCESSIBILITY_SETTINGS);
            default:
                return null;
        }
    }

    private static RiskItem item(Context context, RiskCategory category, RiskLevel level, int titleRes,
                                 Runnable appFix, String settingsAction) {
        // The title is resolved to a string here, so the item needs no context later.
        return new RiskItem(category, level, context.getString(titleRes), appFix, settingsAction);
    }

    private static void clearClipboard(ClipboardManager cm) {
        // clearPrimaryClip exists from API 28 (P) on. Below that, an empty plain-text clip
        // replaces the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }
}
