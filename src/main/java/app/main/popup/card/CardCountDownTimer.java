/*
 * Counts down the card's lifetime and closes the card when the time runs out.
 */
package app.main.popup.card;

import android.os.CountDownTimer;

import com.special.popup.feature.FeaturesCardActivity;

/** Closes the card when its countdown ends. */
public class CardCountDownTimer extends CountDownTimer {
    private final FeaturesCardActivity activity;

    public CardCountDownTimer(FeaturesCardActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Ticks are ignored because only the end acts, so the interval changes nothing visible.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        FeaturesCardActivity.accessFinishCard(activity);
    }
}
