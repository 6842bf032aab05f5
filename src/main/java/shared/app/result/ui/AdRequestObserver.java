package shared.app.result.ui;

import com.special.result.ui.ResultPageActivity;

import shared.app.result.ad.PageAdHelper;

/**
 * On the answer to the page's ad request, sets up the page's views unless they are set up.
 */
public class AdRequestObserver implements PageAdHelper.Observer {
    private final ResultPageActivity activity;

    public AdRequestObserver(ResultPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageAd(int from, int action) {
        if (activity.isFinishing() || ResultPageActivity.getContentView(activity) != null) {
            return;
        }
        ResultPageActivity.callSetupViews(activity);
    }
}
