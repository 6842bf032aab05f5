package app.ralravio.config;

/**
 * The level bounds that each photo recovery config sets.
 */
public class RecoveryConfigBase {
    public int mCurrentMinLevel;
    public int mCurrentMaxLevel;
}
