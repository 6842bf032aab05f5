package shared.app.result.ui;

import android.view.animation.Animation;

import com.special.result.ui.ResultPageActivity;

/**
 * The end of the content's slide up: an ad swap may run again.
 */
public class PushUpAnimationListener implements Animation.AnimationListener {
    private final ResultPageActivity activity;

    public PushUpAnimationListener(ResultPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ResultPageActivity.setPushAnimating(activity, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
