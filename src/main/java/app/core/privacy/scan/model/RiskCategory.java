package app.core.privacy.scan.model;

import com.special.privacysecurity.R;

/** The five kinds of risk the privacy check looks for, each with its title. */
public enum RiskCategory {
    PRIVACY_TRACES_LEAKAGE_RISK(R.string.privacy_category_traces),
    PROPERTY_SECURITY_RISK(R.string.privacy_category_property),
    PRIVATE_INFO_LEAKAGE_RISK(R.string.privacy_category_private_info),
    INTRUSION(R.string.privacy_category_intrusion),
    MONITORED_RISK(R.string.privacy_category_monitored);

    private final int titleRes;

    RiskCategory(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
