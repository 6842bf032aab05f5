/*
 * Handles the answer to the card's ad request. A loaded holder is stored on the card, then passed
 * to the card's UI-thread show path. With no ad, only a debug line is logged and the card stays
 * without an ad.
 */
package app.main.popup.card;

import com.special.popup.feature.FeaturesCardActivity;

import ads.api.AdListener;
import app.ads.core.holder.AdHolder;
import app.util.AppLogger;

/** Shows the card's ad when one loads. */
public class CardAdListener implements AdListener {
    private final FeaturesCardActivity activity;

    public CardAdListener(FeaturesCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdHolder holder) {
        FeaturesCardActivity.setAdHolder(activity, holder);
        FeaturesCardActivity.accessShowAdOnUiThread(activity, holder);
    }

    @Override
    public void onNoAd(int position) {
        AppLogger.debug("FeaturesCardActivity", "no ad for the card, position " + position);
    }
}
