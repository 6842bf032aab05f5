/*
 * Handles the user's actions on the result page's ad: closing it swaps in a default card built for
 * the page's source, and a click is reported with the ad's details.
 */
package shared.app.result.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.special.result.ui.ResultPageActivity;

import app.ads.core.holder.AdOperatorListener;
import shared.ads.sdk.model.AdData;
import shared.app.result.card.DefaultCardFactory;
import shared.app.result.stat.ResultAdStat;

/**
 * What the user does with the page's ad: closing it puts the default card in its place; a click
 * is reported.
 */
public class ResultAdOperatorListener implements AdOperatorListener {
    private final ResultPageActivity activity;

    public ResultAdOperatorListener(ResultPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The content view is null until the page's views are set up; a close before that changes
        // nothing.
        FrameLayout content = ResultPageActivity.getContentView(activity);
        if (content == null) {
            return;
        }
        content.removeView(activity.adView);
        // The card is built for the page's source, as getFrom returns it.
        View card = DefaultCardFactory.create(activity, ResultPageActivity.getFrom(activity)).buildView();
        content.addView(card);
        // The card becomes the page's ad view, so a later swap or close acts on the card rather
        // than on the removed ad.
        ResultPageActivity.setAdView(activity, card);
    }

    @Override
    public void onAdClicked() {
        ResultAdStat stat = new ResultAdStat();
        // Action 2 marks a click; whether the ad was attached is sent as the refresh flag.
        stat.setAction(2);
        stat.setFrom(ResultPageActivity.getFrom(activity));
        stat.setRefresh(ResultPageActivity.isAdAttached(activity));
        AdData data = ResultPageActivity.getAdData(activity);
        // With no ad data the report still goes out, only without position, source and type.
        if (data != null) {
            stat.setPosId(data.getPosId());
            stat.setAdSource(data.getAdSource());
            stat.setAdType(data.getAdType());
        }
        stat.report();
    }
}
