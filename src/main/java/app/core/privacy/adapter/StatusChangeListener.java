package app.core.privacy.adapter;

/** Told the privacy check's state once the header shows the scan's outcome. */
public interface StatusChangeListener {
    void onStatusChanged(byte state);
}
