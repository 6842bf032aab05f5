package app.core.privacy.activity;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;
import com.special.widgets.view.result.NewRpResultView;

/** At the end of the result view's wave, the result page opens with the text and the screen ends. */
public class WaveFinishListener implements NewRpResultView.OnWaveFinishListener {
    private final PrivacySecurityCheckActivity activity;
    private final String text;

    public WaveFinishListener(PrivacySecurityCheckActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onWaveFinish() {
        if (activity.isFinishing()) {
            return;
        }
        PrivacySecurityCheckActivity.showResultPageFor(activity, text);
        activity.finish();
    }
}
