/*
 * Listener on the result view that sets the status bar to the risk_low colour once the progress
 * circle finishes.
 */
package app.core.privacy.activity;

import com.special.privacysecurity.R;
import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;
import com.special.widgets.view.result.NewRpResultView;

import app.core.util.StatusBarHelper;

/** When the result view's circle completes, the status bar takes the safe colour. */
public class ProgressCircleListener implements NewRpResultView.OnProgressCircleListener {
    private final PrivacySecurityCheckActivity activity;

    public ProgressCircleListener(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressCircleFinish() {
        // The root layout is passed with the colour resource, which StatusBarHelper applies.
        StatusBarHelper.setStatusBarColor(activity, PrivacySecurityCheckActivity.getRootLayout(activity), R.color.risk_low);
    }
}
