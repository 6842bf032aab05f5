package shared.app.feature.report;

import app.util.AppLogger;

/**
 * The feature-reach event: a point of a feature was reached, from which source, as one log line.
 */
public final class FeatureReachReporter {
    private static final FeatureReachReporter INSTANCE = new FeatureReachReporter();

    public static FeatureReachReporter getInstance() {
        return INSTANCE;
    }

    public void report(int point, int from) {
        AppLogger.info("FeatureReachReporter", "point=" + point + " from=" + from);
    }
}
