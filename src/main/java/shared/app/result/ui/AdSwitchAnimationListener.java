package shared.app.result.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.special.result.ui.ResultPageActivity;

/**
 * The end of an ad swap: the old view that slid out leaves the content; the new one that slid in
 * becomes the page's ad view.
 */
public class AdSwitchAnimationListener implements Animation.AnimationListener {
    private final ResultPageActivity activity;
    private final boolean inAnimation;
    private final View view;

    public AdSwitchAnimationListener(ResultPageActivity activity, boolean inAnimation, View view) {
        this.activity = activity;
        this.inAnimation = inAnimation;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (inAnimation) {
            ResultPageActivity.setAdView(activity, view);
            return;
        }
        final FrameLayout content = ResultPageActivity.getContentView(activity);
        if (content != null) {
            // Removed after the current draw pass, which is still running the animation.
            content.post(new Runnable() {
                @Override
                public void run() {
                    view.clearAnimation();
                    content.removeView(view);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
