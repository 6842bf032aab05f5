package app.ads.core.holder;

/** Stand-in for the ad SDK's callback of what the user does with a shown ad. */
public interface AdOperatorListener {
    void onAdClosed();

    void onAdClicked();
}
