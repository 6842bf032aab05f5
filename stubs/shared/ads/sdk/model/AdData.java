package shared.ads.sdk.model;

/** Stand-in for the ad SDK's loaded ad data. The ad stand-in never fills, so none is ever made. */
public interface AdData {
    String getAdTitle();

    int getPosId();

    int getAdSource();

    int getAdType();

    void setScene(int scene);
}
