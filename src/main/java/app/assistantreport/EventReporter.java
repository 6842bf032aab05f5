package app.assistantreport;

import app.util.AppLogger;

/**
 * The assistant's event: why a card did not show, as one log line.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(int event) {
        AppLogger.info("EventReporter", "event=" + event);
    }
}
