/*
 * Click and resume handler for the privacy screen's clean button. A click first fixes and records
 * whatever can be fixed in the app, then redraws. If nothing is left, the finish animation runs.
 * Otherwise the click registers itself as the screen's resume listener and opens a settings
 * screen. On return it clears the risks and starts a new scan through LayoutReadyTask.
 */
package app.core.privacy.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.core.privacy.scan.model.RiskCategory;
import app.core.privacy.scan.model.RiskItem;
import app.prefs.AppPrefs;
import app.util.AppLogger;

/**
 * The clean button: fixes the risks the app can fix itself and records them; when risks are left,
 * opens the settings screen of the first one in the list's order and scans again on return.
 */
public class CleanClickListener implements View.OnClickListener,
        PrivacySecurityCheckActivity.ActivityResumeListener {
    private final PrivacySecurityCheckActivity activity;

    public CleanClickListener(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        List<RiskItem> riskItems = PrivacySecurityCheckActivity.getRiskItems(activity);
        Map<RiskCategory, List<RiskItem>> results = PrivacySecurityCheckActivity.getResultsByCategory(activity);
        for (RiskItem item : riskItems) {
            // fixInApp does the fix; only risks it reports as fixed are recorded, counted in
            // itemCount and dropped from both lists.
            if (item.fixInApp()) {
                AppPrefs.getInstance().addRecord(item.getTitle());
                activity.itemCount++;
                riskItems.remove(item);
                results.get(item.getCategory()).remove(item);
            }
        }
        PrivacySecurityCheckActivity.refreshOverallRisk(activity);
        PrivacySecurityCheckActivity.getAdapter(activity).notifyDataSetChanged();
        // All risks fixed: the button goes, the header shows its done state, and the list items
        // animate out.
        if (riskItems.isEmpty()) {
            PrivacySecurityCheckActivity.getCleanButton(activity).setVisibility(View.GONE);
            PrivacySecurityCheckActivity.refreshHeader(activity, true);
            PrivacySecurityCheckActivity.triggerItemAnimation(activity);
            return;
        }
        // Set before opening settings, so the screen calls onActivityResumed when the user comes
        // back.
        activity.resumeListener = this;
        RiskItem first = null;
        // The categories array gives the order, so the first non-empty category's first risk picks
        // the settings screen.
        for (RiskCategory category : activity.categories) {
            List<RiskItem> left = results.get(category);
            if (!left.isEmpty()) {
                first = left.get(0);
                break;
            }
        }
        try {
            activity.startActivity(new Intent(first.getSettingsAction()));
        } catch (ActivityNotFoundException e) {
            AppLogger.error("privacyCheck", "no settings screen: " + e.getMessage());
        }
    }

    /** Back from the settings screen: scan again from the start. */
    @Override
    public void onActivityResumed(Activity resumed) {
        // Cleared first, so one return triggers one rescan.
        activity.resumeListener = null;
        PrivacySecurityCheckActivity.getRiskItems(activity).clear();
        PrivacySecurityCheckActivity.setRiskCount(activity, 0);
        PrivacySecurityCheckActivity.getCleanButton(activity).setVisibility(View.GONE);
        // A fresh latch with one count per category, for the new scan to wait on.
        activity.scanLatch = new CountDownLatch(activity.categories.length);
        new LayoutReadyTask(activity).run();
    }
}
