/*
 * Listener on the risk indicator that keeps the head background and the status bar in the
 * indicator's current colour.
 */
package app.core.privacy.activity;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import app.core.privacy.indicator.RiskIndicator;
import app.core.util.StatusBarHelper;

/** The indicator's colour goes to the head and the status bar. */
public class RiskIndicatorListener implements RiskIndicator.OnColorChangeListener {
    private final PrivacySecurityCheckActivity activity;

    public RiskIndicatorListener(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int colorRes) {
        // colorRes is a resource id; it is resolved with the activity's theme before it is set as
        // the background.
        PrivacySecurityCheckActivity.getHeadLayout(activity)
                .setBackgroundColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        StatusBarHelper.setStatusBarColor(activity, PrivacySecurityCheckActivity.getRootLayout(activity), colorRes);
    }
}
