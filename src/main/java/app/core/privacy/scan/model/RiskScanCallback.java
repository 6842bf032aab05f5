package app.core.privacy.scan.model;

/** Told by the scan tasks of each risk they find, from their worker threads. */
public interface RiskScanCallback {
    void onRiskFound(RiskCategory category, RiskItem item);
}
