package ads;

/**
 * Stand-in for the ad SDK's position ids, one for each place of the app that asks for an ad.
 */
public final class AdPositions {
    public static final int ASSISTANT_CARD = 101;
    public static final int ASSISTANT_WIFI = 102;
    public static final int FEATURE_CARD = 103;
    public static final int RESULT = 104;
    public static final int RESULT_BACKUP = 105;
    public static final int REWARD_VIDEO = 106;

    private AdPositions() {
    }
}
