package ads.api;

import app.ads.core.holder.AdHolder;

/**
 * Stand-in for the ad SDK's request listener. The stand-in never fills, so only onNoAd is called.
 */
public interface AdListener {
    void onAdLoaded(AdHolder holder);

    void onNoAd(int position);
}
