package app.feature.guide;

import java.util.Calendar;

public final class RalraVioChecker {
    private RalraVioChecker() {
    }

    /** Whether the time falls on today's local date. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the photo recovery card was already shown today, so it is not shown again. */
    public static boolean hasRecoverablePhotos(long lastShown) {
        return isToday(lastShown);
    }
}
