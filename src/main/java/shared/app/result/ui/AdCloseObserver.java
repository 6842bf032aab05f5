package shared.app.result.ui;

import com.special.result.ui.ResultPageActivity;

import app.util.AppLogger;
import shared.app.result.ad.PageAdHelper;

/**
 * Told once the page's close is reported; the page is already finishing, so nothing else is done.
 */
public class AdCloseObserver implements PageAdHelper.Observer {
    private final ResultPageActivity activity;

    public AdCloseObserver(ResultPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageAd(int from, int action) {
        AppLogger.debug("resultPage", "close reported from=" + ResultPageActivity.getFrom(activity));
    }
}
