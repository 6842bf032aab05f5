package app.core.popup.config.type;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.popup.R;

/**
 * Card types to the features they advertise, their icons, and the screens that open them.
 */
public final class PopupTypeMapper {
    public static final int FEATURE_JUNK = 1;
    public static final int FEATURE_BOOST = 3;
    public static final int FEATURE_COOL = 15;
    public static final int FEATURE_POWER = 31;
    public static final int FEATURE_PHOTO = 12;
    public static final int FEATURE_PRIVACY = 13;

    private PopupTypeMapper() {
    }

    /** The feature id of a card type, the one CardScheduler.shouldShowCard checks; 0 for none. */
    public static int toPopupType(int cardType) {
        switch (cardType) {
            case 1:
            case 4:
                return FEATURE_JUNK;
            case 2:
                return FEATURE_BOOST;
            case 3:
                return FEATURE_COOL;
            case 5:
            case 13:
                return FEATURE_POWER;
            case 6:
                return FEATURE_PHOTO;
            case 7:
                return FEATURE_PRIVACY;
            default:
                return 0;
        }
    }

    public static int getIconRes(int cardType) {
        return getFeatureIconRes(toPopupType(cardType));
    }

    public static int getFeatureIconRes(int popupType) {
        switch (popupType) {
            case FEATURE_BOOST:
                return R.drawable.popup_icon_boost;
            case FEATURE_COOL:
                return R.drawable.popup_icon_cool;
            case FEATURE_POWER:
                return R.drawable.popup_icon_power;
            case FEATURE_PHOTO:
                return R.drawable.popup_icon_photo;
            case FEATURE_PRIVACY:
                return R.drawable.popup_icon_privacy;
            default:
                return R.drawable.popup_icon_junk;
        }
    }

    /**
     * Opens the feature's screen; comeFrom is one of BackPressInterceptor's COME_FROM values.
     * Features with no screen in this program open the home screen.
     */
    public static void openFeature(int popupType, int comeFrom) {
        if (popupType == FEATURE_PHOTO) {
            ARouter.getInstance().build("/picturerecovery/PictureRecoveryHomeActivity")
                    .withInt("from", 833).withInt("comefrom", comeFrom).navigation();
        } else if (popupType == FEATURE_PRIVACY) {
            ARouter.getInstance().build("/privacysecurity/PrivacySecurityCheckActivity")
                    .withInt("comefrom", comeFrom).navigation();
        } else {
            ARouter.getInstance().build("/home/HomeActivity").navigation();
        }
    }
}
