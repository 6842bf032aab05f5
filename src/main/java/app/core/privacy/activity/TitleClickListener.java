/*
 * Forwards a click on the view it is set on to the check screen's back handling, so a tap on the
 * title bar closes the screen like the back key.
 */
package app.core.privacy.activity;

import android.view.View;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

/** The title bar works as back. */
public class TitleClickListener implements View.OnClickListener {
    private final PrivacySecurityCheckActivity activity;

    public TitleClickListener(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
