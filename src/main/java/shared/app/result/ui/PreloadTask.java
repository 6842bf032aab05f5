package shared.app.result.ui;

import com.special.result.ui.ResultPageActivity;

import ads.AdManager;
import ads.AdPositions;
import app.util.AppLogger;

/**
 * Background work of a result page whose source (1 or 3) is often followed by another: the
 * result ad of the next page is asked for ahead.
 */
public class PreloadTask implements Runnable {
    private final ResultPageActivity activity;

    public PreloadTask(ResultPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLogger.debug("resultPage", "preload from=" + ResultPageActivity.getFrom(activity));
        AdManager.getInstance().preloadAd(AdPositions.RESULT);
    }
}
