package app.core.privacy.report;

import app.util.AppLogger;

/**
 * The privacy check event: where the screen was opened from, how many risks and safe categories,
 * and its state (1 opened, 3 nothing found, 4 all fixed), as one log line.
 */
public final class PrivacyReporter {
    private PrivacyReporter() {
    }

    public static void report(int comeFrom, int risks, int safe, byte state) {
        AppLogger.info("PrivacyReporter", "comefrom=" + comeFrom + " risks=" + risks + " safe=" + safe + " state=" + state);
    }
}
