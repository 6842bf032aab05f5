package app.feature.guide;

import app.assistant.Assistant;

public final class DateChecker {
    private DateChecker() {
    }

    /** Whether the time falls on today's local date. */
    public static boolean isToday(long time) {
        return !Assistant.isDifferentDay(System.currentTimeMillis(), time);
    }
}
