package app.core.base.config;

import cloudconfig.data.CloudConfigData;

/**
 * The cloud switch of the reward video shown while a feature works; off unless the cloud says on.
 */
public final class FeatureToggle {
    public static final FeatureToggle INSTANCE = new FeatureToggle();

    private FeatureToggle() {
    }

    public boolean isEnabled() {
        return CloudConfigData.getBooleanValue(1, "reward_ad", "reward_ad_enabled", false);
    }
}
