package app.core.privacy.scan.model;

/** How serious a found risk is; NONE when nothing was found. */
public enum RiskLevel {
    NONE, LOW, MIDDLE, HIGH
}
