package app.ads.core.media.express.video;

/** Stand-in for the ad SDK's express video view, which follows its activity's life cycle. */
public interface ExpressAdView {
    void onResume();

    void onPause();

    void onDestroy();
}
