/*
 * Runs once, after the result view has a real height: it hides the head, the list and the clean
 * button, so only the result view shows.
 */
package app.core.privacy.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;
import com.special.widgets.view.result.NewRpResultView;

/** Once the result view is laid out, the head, the list and the clean button go. */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PrivacySecurityCheckActivity activity;

    public GlobalLayoutListener(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        NewRpResultView resultView = PrivacySecurityCheckActivity.getResultView(activity);
        // Layout can pass before the view is measured; returning here keeps the listener for the
        // next pass.
        if (resultView == null || resultView.getHeight() == 0) {
            return;
        }
        PrivacySecurityCheckActivity.getHeadLayout(activity).setVisibility(View.GONE);
        PrivacySecurityCheckActivity.getListView(activity).setVisibility(View.GONE);
        PrivacySecurityCheckActivity.getCleanButton(activity).setVisibility(View.GONE);
        // Removed after the first real pass, so later layouts change nothing.
        resultView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
