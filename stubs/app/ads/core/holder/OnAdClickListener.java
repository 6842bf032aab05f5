package app.ads.core.holder;

import android.view.View;

/** Stand-in for the ad SDK's click callback of a shown ad. */
public interface OnAdClickListener {
    void onAdClicked(int id, View v, AdHolder holder);
}
