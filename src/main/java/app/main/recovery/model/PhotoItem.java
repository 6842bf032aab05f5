package app.main.recovery.model;

/**
 * One photo of the recovery list: its path, its unused-time level and whether it is picked.
 */
public class PhotoItem {
    public final String path;
    public final int level;
    public boolean selected;

    public PhotoItem(String path, int level) {
        this.path = path;
        this.level = level;
    }
}
