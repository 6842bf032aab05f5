package ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ads.api.AdListener;
import ads.api.AdPrefs;
import ads.core.base.device.info.DeviceInfo;
import app.ads.core.holder.AdHolder;
import app.ads.core.holder.OnAdClickListener;
import shared.ads.sdk.model.AdData;

/**
 * Stand-in for the ad service, which cannot be had here: it never fills. Every request is counted
 * per position in the AdPrefs handed to init and answers "no ad" (null, or the listener's onNoAd).
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Map<Integer, AdListener> listeners = new HashMap<>();
    private AdPrefs prefs;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, AdPrefs adPrefs) {
        DeviceInfo.getInstance().init(context);
        INSTANCE.prefs = adPrefs;
    }

    /** The store key of a position's request count. */
    public static String requestCountKey(int position) {
        return "ad_request_count_" + position;
    }

    public synchronized void setListener(int position, AdListener listener) {
        listeners.put(position, listener);
    }

    private synchronized void noFill(int position, AdListener listener) {
        if (prefs != null) {
            prefs.putInt(requestCountKey(position), prefs.getInt(requestCountKey(position), 0) + 1);
        }
        AdListener target = listener != null ? listener : listeners.get(position);
        if (target != null) {
            target.onNoAd(position);
        }
    }

    public AdHolder requestAd(int position, AdListener listener, boolean preload) {
        noFill(position, listener);
        return null;
    }

    public void preloadAd(int position) {
        noFill(position, null);
    }

    public AdData getAd(int position, AdListener listener, boolean preload) {
        noFill(position, listener);
        return null;
    }

    public AdHolder createAdHolder(Context context, AdData data, AdListener listener, OnAdClickListener clickListener) {
        return null;
    }
}
