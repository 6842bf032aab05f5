/*
 * Handles a tap on the card. It reports the tap with the notification id and records the click
 * time with the card scheduler. It then opens the feature mapped from the card's type, marked as
 * coming from the popup card, and closes the card.
 */
package app.main.popup.card;

import android.view.View;

import com.special.popup.feature.FeaturesCardActivity;

import app.core.base.navigation.BackPressInterceptor;
import app.core.popup.config.type.PopupTypeMapper;
import popup.notify.CardScheduler;

/** The card's tap: reports it, keeps the click time, opens the card's feature and closes. */
public class CardClickListener implements View.OnClickListener {
    private final FeaturesCardActivity activity;
    private final int notifyId;

    public CardClickListener(FeaturesCardActivity activity, int notifyId) {
        this.activity = activity;
        this.notifyId = notifyId;
    }

    @Override
    public void onClick(View v) {
        FeaturesCardActivity.accessReportEventWithId(activity, notifyId);
        CardScheduler.recordClickTime();
        // The raw card type is first mapped to a popup type, which is what openFeature takes.
        PopupTypeMapper.openFeature(PopupTypeMapper.toPopupType(activity.showCardType),
                BackPressInterceptor.COME_FROM_POPUP_CARD);
        FeaturesCardActivity.accessFinishCard(activity);
    }
}
