package app.core.privacy.scan.model;

/**
 * One found risk: its category, level and title, and how it is fixed: by the app itself (appFix)
 * or by the user on a settings screen (settingsAction).
 */
public class RiskItem {
    private final RiskCategory category;
    private final RiskLevel level;
    private final String title;
    private final Runnable appFix;
    private final String settingsAction;

    public RiskItem(RiskCategory category, RiskLevel level, String title, Runnable appFix, String settingsAction) {
        this.category = category;
        this.level = level;
        this.title = title;
        this.appFix = appFix;
        this.settingsAction = settingsAction;
    }

    public RiskCategory getCategory() {
        return category;
    }

    public RiskLevel getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    /** Fixes the risk in the app; false when only its settings screen can. */
    public boolean fixInApp() {
        if (appFix == null) {
            return false;
        }
        appFix.run();
        return true;
    }

    /** The settings screen (an Intent action) that fixes the risk. */
    public String getSettingsAction() {
        return settingsAction;
    }
}
