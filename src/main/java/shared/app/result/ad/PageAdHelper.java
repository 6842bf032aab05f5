package shared.app.result.ad;

import android.os.Handler;
import android.os.Looper;

import ads.AdManager;
import ads.AdPositions;
import ads.api.AdListener;
import app.ads.core.holder.AdHolder;
import app.util.AppLogger;
import cloudconfig.data.CloudConfigData;

/**
 * The result page's ad slot of each source: whether the cloud allows it, the request of the
 * page's ad (action 1) and the report of the page's close (action 2).
 */
public final class PageAdHelper {
    public static final int ACTION_REQUEST = 1;
    public static final int ACTION_CLOSE = 2;

    /** Told on the main thread once the action is done. */
    public interface Observer {
        void onPageAd(int from, int action);
    }

    private PageAdHelper() {
    }

    /** The cloud switch of the page ad of this source, on by default. */
    public static boolean isAdAllowed(int from) {
        return CloudConfigData.getBooleanValue(1, "result_page", "page_ad_" + from, true);
    }

    public static void notifyPageAd(final int from, final int action, final Observer observer) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable tell = new Runnable() {
            @Override
            public void run() {
                observer.onPageAd(from, action);
            }
        };
        if (action == ACTION_REQUEST) {
            AdManager.getInstance().requestAd(AdPositions.RESULT, new AdListener() {
                @Override
                public void onAdLoaded(AdHolder holder) {
                    main.post(tell);
                }

                @Override
                public void onNoAd(int position) {
                    main.post(tell);
                }
            }, false);
        } else if (action == ACTION_CLOSE) {
            AppLogger.info("PageAdHelper", "close from=" + from);
            main.post(tell);
        }
    }
}
