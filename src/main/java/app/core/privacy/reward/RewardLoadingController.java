/*
 * Shows the overlay and asks the ad manager for a reward video, with this object as the listener.
 * Either answer hides the overlay, and a loaded holder is shown. release hides the overlay and
 * drops the view.
 */
package app.core.privacy.reward;

import android.app.Activity;
import android.view.View;

import ads.AdManager;
import ads.AdPositions;
import ads.api.AdListener;
import app.ads.core.holder.AdHolder;

/**
 * The reward video's loading overlay: shown while the video is asked for, hidden on the answer.
 */
public class RewardLoadingController implements AdListener {
    private View overlay;

    public RewardLoadingController(View overlay) {
        this.overlay = overlay;
    }

    public void attach(Activity activity) {
        // With no overlay, as after release, attach does nothing, not even the request.
        if (overlay == null) {
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        AdManager.getInstance().requestAd(AdPositions.REWARD_VIDEO, this, false);
    }

    @Override
    public void onAdLoaded(AdHolder holder) {
        hide();
        holder.show();
    }

    @Override
    public void onNoAd(int position) {
        hide();
    }

    private void hide() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public void release() {
        hide();
        overlay = null;
    }
}
