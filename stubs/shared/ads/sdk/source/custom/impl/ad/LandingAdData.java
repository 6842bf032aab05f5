package shared.ads.sdk.source.custom.impl.ad;

import android.view.ViewGroup;

import shared.ads.sdk.model.AdData;

/** Stand-in for the ad SDK's ad that opens its landing page inside a view of the app. */
public interface LandingAdData extends AdData {
    void setLandingView(ViewGroup landingView);
}
