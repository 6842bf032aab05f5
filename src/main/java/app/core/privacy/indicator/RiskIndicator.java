package app.core.privacy.indicator;

import com.special.privacysecurity.R;

/**
 * The colour of the overall risk: status 4 high, 3 middle, anything else safe, handed to the
 * listener as a colour resource.
 */
public class RiskIndicator {
    public interface OnColorChangeListener {
        void onColorChanged(int colorRes);
    }

    private OnColorChangeListener listener;

    public void setListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        int colorRes = status == 4 ? R.color.risk_high : status == 3 ? R.color.risk_middle : R.color.risk_low;
        if (listener != null) {
            listener.onColorChanged(colorRes);
        }
    }
}
