/*
 * Holds one click's position, action and card type, and writes them as a single info line when
 * report() is called. create() is the only way to build one.
 */
package app.notifytool.report;

import app.util.AppLogger;

/** The notification tool's click event, as one log line. */
public class ToolClickReport {
    private final byte position;
    private final byte action;
    private final int cardType;

    private ToolClickReport(byte position, byte action, int cardType) {
        this.position = position;
        this.action = action;
        this.cardType = cardType;
    }

    public static ToolClickReport create(byte position, byte action, int cardType) {
        return new ToolClickReport(position, action, cardType);
    }

    public void report() {
        // Each byte is printed as its signed decimal value, e.g. (byte) 99 logs as 99.
        AppLogger.info("ToolClickReport", "position=" + position + " action=" + action + " card_type=" + cardType);
    }
}
