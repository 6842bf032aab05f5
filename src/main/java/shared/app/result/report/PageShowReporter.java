package shared.app.result.report;

import app.util.AppLogger;

/**
 * The page-show event: a page was shown with ads allowed (type 1) or as the fallback (type 2),
 * from which source, as one log line.
 */
public final class PageShowReporter {
    private static final PageShowReporter INSTANCE = new PageShowReporter();

    public static PageShowReporter getInstance() {
        return INSTANCE;
    }

    public void report(int type, int from, int page) {
        AppLogger.info("PageShowReporter", "type=" + type + " from=" + from + " page=" + page);
    }
}
