/*
 * Template holders are given the card's container directly. Other holders hand over a view, which
 * is added to the container, and an express video view is also stored on the card. The container
 * is then made visible, and the holder is told to show.
 */
package app.main.popup.card;

import android.view.View;
import android.widget.FrameLayout;

import com.special.popup.feature.FeaturesCardActivity;

import app.ads.core.holder.AdHolder;
import app.ads.core.media.express.video.ExpressAdView;
import app.ads.core.platform.sdk.template.holder.TemplateAdHolder;

/** Puts a loaded ad into the card's ad content, with the card's ad click handling. */
public class ShowAdRunnable implements Runnable {
    private final FeaturesCardActivity activity;
    private final AdHolder holder;

    public ShowAdRunnable(FeaturesCardActivity activity, AdHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void run() {
        FrameLayout content = FeaturesCardActivity.accessAdContent(activity);
        // By the time this runs, the container may be gone or the card may be closing. In that
        // case nothing is attached or shown.
        if (content == null || activity.isFinishing()) {
            return;
        }
        holder.setOnAdClickListener(activity.new AdClickListener());
        // Clears any earlier ad first, so this holder's content is the only one in the container.
        content.removeAllViews();
        if (holder instanceof TemplateAdHolder) {
            ((TemplateAdHolder) holder).setContainer(content);
        } else {
            View view = holder.getView();
            if (view instanceof ExpressAdView) {
                FeaturesCardActivity.setAdView(activity, (ExpressAdView) view);
            }
            // A holder with no view still reaches show below, with the container visible but
            // empty.
            if (view != null) {
                content.addView(view);
            }
        }
        content.setVisibility(View.VISIBLE);
        holder.show();
    }
}
