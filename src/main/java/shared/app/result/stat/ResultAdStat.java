package shared.app.result.stat;

import app.util.AppLogger;

/**
 * The result page's ad event: what happened to its ad (action, or state 4 when none was shown),
 * from which source, and the ad's position, source and type, as one log line.
 */
public class ResultAdStat {
    private int action;
    private int adState;
    private int from;
    private boolean refresh;
    private int posId;
    private int adSource;
    private int adType;

    public void setAction(int action) {
        this.action = action;
    }

    public void setAdState(int adState) {
        this.adState = adState;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void report() {
        AppLogger.info("ResultAdStat", "action=" + action + " state=" + adState + " from=" + from
                + " refresh=" + refresh + " pos=" + posId + " source=" + adSource + " type=" + adType);
    }
}
