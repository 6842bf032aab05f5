package app.ads.core.holder;

import android.view.View;

/**
 * Stand-in for the ad SDK's loaded-ad holder. The ad stand-in never fills, so none is ever made;
 * the app's code that shows a loaded ad runs only on a fill.
 */
public interface AdHolder {
    View getView();

    void show();

    void putExtra(String key, boolean value);

    void setAdOperatorListener(AdOperatorListener listener);

    void setOnAdClickListener(OnAdClickListener listener);

    void onResume();

    void onPause();

    void onDestroy();
}
