package app.feature.guide;

import app.assistant.Assistant;

public final class RalraVioChecker {
    private RalraVioChecker() {
    }

    /** Whether the time falls on today's local date. */
    public static boolean isToday(long time) {
        return !Assistant.isDifferentDay(System.currentTimeMillis(), time);
    }

    /** True when the photo recovery card was already shown today, so it is not shown again. */
    public static boolean hasRecoverablePhotos(long lastShown) {
        return isToday(lastShown);
    }
}
