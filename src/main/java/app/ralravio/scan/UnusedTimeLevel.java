package app.ralravio.scan;

/**
 * How long a photo has gone unused (ms since it was last modified): levels are "at least",
 * ranges are the bands between the levels.
 */
public final class UnusedTimeLevel {
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    private static final long MONTH = 30 * DAY;

    private UnusedTimeLevel() {
    }

    public static boolean isMonthLevel(long duration) {
        return duration >= MONTH;
    }

    public static boolean isWeekLevel(long duration) {
        return duration >= WEEK;
    }

    public static boolean isDayLevel(long duration) {
        return duration >= DAY;
    }

    public static boolean isHourLevel(long duration) {
        return duration >= HOUR;
    }

    public static boolean isMonthRange(long duration) {
        return duration > WEEK && duration <= MONTH;
    }

    public static boolean isWeekRange(long duration) {
        return duration > DAY && duration <= WEEK;
    }

    public static boolean isDayRange(long duration) {
        return duration > HOUR && duration <= DAY;
    }

    public static boolean isHourRange(long duration) {
        return duration > 0 && duration <= HOUR;
    }
}
