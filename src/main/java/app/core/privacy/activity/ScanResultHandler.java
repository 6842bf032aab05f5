/*
 * Main-thread handler for the privacy scan's messages. Scan threads post to it, and it updates the
 * screen. MSG_UPDATE refreshes the risk level, the count and the list. MSG_SCAN_DONE sorts the
 * categories into risky and safe, then shows either the clean button or the result view.
 */
package app.core.privacy.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import java.util.List;
import java.util.Map;

import app.core.privacy.scan.model.RiskCategory;

/**
 * The scan's news on the main thread: 101 a risk was found (level, count label, list); 103 the scan
 * is done (categories sorted into risky and safe, header, then the clean button or the result).
 */
public class ScanResultHandler extends Handler {
    public static final int MSG_UPDATE = 101;
    public static final int MSG_SCAN_DONE = 103;

    private final PrivacySecurityCheckActivity activity;

    public ScanResultHandler(PrivacySecurityCheckActivity activity) {
        // Bound to the main looper, so messages sent from scan threads are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Messages that arrive after the screen starts finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_UPDATE) {
            PrivacySecurityCheckActivity.refreshOverallRisk(activity);
            PrivacySecurityCheckActivity.getCountView(activity)
                    .setText(String.valueOf(PrivacySecurityCheckActivity.getRiskCount(activity)));
            PrivacySecurityCheckActivity.getAdapter(activity).notifyDataSetChanged();
        } else if (msg.what == MSG_SCAN_DONE) {
            Map<RiskCategory, List<?>> results = PrivacySecurityCheckActivity.getResultsByCategory(activity);
            List<RiskCategory> risky = PrivacySecurityCheckActivity.getRiskCategories(activity);
            List<RiskCategory> safe = PrivacySecurityCheckActivity.getSafeCategories(activity);
            // Both lists are rebuilt from scratch, so a rescan does not duplicate categories.
            risky.clear();
            safe.clear();
            RiskCategory[] categories = activity.categories;
            // The index i is also the list's group index. For categories [A, B, C] where only B
            // has risks, safe becomes [A, C], risky becomes [B], and group 1 expands.
            for (int i = 0; i < categories.length; i++) {
                if (results.get(categories[i]).isEmpty()) {
                    safe.add(categories[i]);
                } else {
                    risky.add(categories[i]);
                    PrivacySecurityCheckActivity.getListView(activity).expandGroup(i);
                }
            }
            PrivacySecurityCheckActivity.refreshOverallRisk(activity);
            PrivacySecurityCheckActivity.refreshHeader(activity, false);
            // Risks left: the user can clean them. None: the result view shows at once.
            if (!risky.isEmpty()) {
                PrivacySecurityCheckActivity.getCleanButton(activity).setVisibility(View.VISIBLE);
            } else {
                PrivacySecurityCheckActivity.triggerResultView(activity);
            }
        }
    }
}
