/*
 * Collects one popup card event's fields through setters and writes them as a single info log line
 * when report runs; fields never set show as 0.
 */
package popup.notify.action;

import app.util.AppLogger;

/**
 * The popup card's event: where it came from, what it showed and what happened, as one log line.
 */
public class CardAction {
    private byte source;
    private byte action;
    private byte cardType;
    private byte eventType;
    private byte showCardType;
    private int notifyId;

    public void setSource(byte source) {
        this.source = source;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public void setEventType(byte eventType) {
        this.eventType = eventType;
    }

    public void setShowCardType(byte showCardType) {
        this.showCardType = showCardType;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * Logs the current values without clearing them, so a reused object repeats earlier values for
     * any field not set again.
     */
    public void report() {
        AppLogger.info("CardAction", "source=" + source + " action=" + action + " card_type=" + cardType
                + " event_type=" + eventType + " show_card_type=" + showCardType + " notify_id=" + notifyId);
    }
}
