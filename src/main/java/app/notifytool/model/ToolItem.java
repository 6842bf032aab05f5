package app.notifytool.model;

/** One item of the notification tool. */
public class ToolItem {
    private final String iconName;

    public ToolItem(String iconName) {
        this.iconName = iconName;
    }

    /** The file name of the item's icon in ToolIconConfig's folder. */
    public String getIconName() {
        return iconName;
    }
}
