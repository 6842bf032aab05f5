/*
 * On the close button, reports event 2 through the card and then finishes it. Unlike the card's
 * tap, it opens no feature and records no click time.
 */
package app.main.popup.card;

import android.view.View;

import com.special.popup.feature.FeaturesCardActivity;

/** The card's close button: reports event 2 and closes. */
public class CardCloseClickListener implements View.OnClickListener {
    private final FeaturesCardActivity activity;

    public CardCloseClickListener(FeaturesCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeaturesCardActivity.accessReportEvent(activity, (byte) 2);
        FeaturesCardActivity.accessFinishCard(activity);
    }
}
