/*
 * Scan callback for the privacy check screen. Each risk found during the scan is recorded in the
 * screen's per-category map and in its flat list. The count is then updated, and the screen is
 * asked to redraw.
 */
package app.core.privacy.activity;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.privacy.scan.model.RiskCategory;
import app.core.privacy.scan.model.RiskItem;
import app.core.privacy.scan.model.RiskScanCallback;

/**
 * Puts each found risk in its category's list and in the screen's risks, and asks for a refresh.
 */
public class ActivityScanCallback implements RiskScanCallback {
    private final PrivacySecurityCheckActivity activity;

    public ActivityScanCallback(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void onRiskFound(RiskCategory category, RiskItem item) {
        HashMap<RiskCategory, ArrayList<RiskItem>> results = PrivacySecurityCheckActivity.getResultsByCategory(activity);
        results.get(category).add(item);
        List<RiskItem> riskItems = PrivacySecurityCheckActivity.getRiskItems(activity);
        riskItems.add(item);
        // The count is taken from the flat list after the add, so it matches the list.
        PrivacySecurityCheckActivity.setRiskCount(activity, riskItems.size());
        PrivacySecurityCheckActivity.requestUpdate(activity);
    }
}
