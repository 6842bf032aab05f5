package app.main.stats.feature;

import app.util.AppLogger;

/**
 * The feature-use event: which feature was used and how, as one log line.
 */
public final class Featureuse {
    private static final Featureuse INSTANCE = new Featureuse();

    public static Featureuse getInstance() {
        return INSTANCE;
    }

    public void recordUse(int feature, int action) {
        AppLogger.info("Featureuse", "feature=" + feature + " action=" + action);
    }
}
