/*
 * Schedules the rotating notification cards. canShowToast is the combined gate. It checks the
 * distribution and cloud toast switches, the minimum gaps since the last show and the last click,
 * the screen state and the daily show limit. The card type comes from CARD_TYPES at a persisted
 * queue pointer. After a card is shown, recordCardShown bumps the daily count, advances the
 * pointer and stores the show time. All state lives in PopupManager under string keys, so the
 * scheduling carries over between runs.
 */
package popup.notify;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.special.base.application.BaseApplication;

import app.config.DistributionControl;
import app.core.popup.config.type.PopupTypeMapper;
import app.feature.guide.DateChecker;
import app.feature.permission.PermissionHelper;
import app.util.AppLogger;
import app.prefs.AppPrefs;
import popup.PopupCloudConfig;
import popup.PopupManager;
import popup.notify.action.CardAction;

public class CardScheduler {
    /**
     * 卡片展示队列
     */
    public static final int[] CARD_TYPES = new int[]{
            1,
            2,
            5,
            6,
            3,
            13,
            4,
            7,
    };

    /**
     * 计算 当前的闲置时长，是否能够显示当次推荐
     * 目前设计是，闲置一定的时长，就可以推荐
     * <p>
     * 读取pref，解析是否可以推荐
     */
    public static boolean shouldShowCard(int cardType) {
        boolean shouldShow = true;
        long featureUsedTime = 0l;
        // Types 1 and 4 share the junk feature time, and types 5 and 13 share the power time.
        // Other types leave the time at 0 and are always allowed.
        switch (cardType) {
            case 1:
            case 4:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_JUNK);
                break;
            case 2:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_BOOST);
                break;
            case 3:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_COOL);
                break;
            case 5:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_POWER);
                break;
            case 6:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_PHOTO);
                break;
            case 7:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_PRIVACY);
                break;
            case 13:
                featureUsedTime = AppPrefs.getInstance().getFeatureUseTime(PopupTypeMapper.FEATURE_POWER);
                break;
            default:
                break;
        }
        // A time of 0 means the feature was never used, so the card may show. For example, a use
        // 299 s ago is 4 whole minutes and hides the card, while 360 s is 6 minutes and allows it.
        if (featureUsedTime != 0l) {
            long timeSpan = System.currentTimeMillis() - featureUsedTime;
            // Whole minutes since the feature was used: used within 5 minutes, the card waits.
            long minutesSinceUse = timeSpan / 1000 / 60;
            if (minutesSinceUse <= 5) {
                shouldShow = false;
            }
        }
        return shouldShow;
    }

    /**
     * 获取上一次点击的时间
     */
    public static long getLastClickTime() {
        // -1 means no click was ever recorded. isClickIntervalPassed treats that as passed.
        return PopupManager.getInstance().getLong("card_click_time_interval", -1L);
    }

    /**
     * 获取上一次 卡片展示的时间
     */
    public static long getLastCardShowTime() {
        return PopupManager.getInstance().getLong("card_time_interval", -1L);
    }


    /**
     * 展示卡片的累计次数
     */
    public static int getTodayShowCount() {
        // Has a side effect. When the last show date is not today, including the default 0, it
        // writes 1 as the stored count and returns 1. The date itself is only written by
        // recordShowDate.
        int todayShowCount = 0;
        long lastShowDate = getLastShowDate();
        // 获取是否是同一天
        boolean isSameDate = DateChecker.isToday(lastShowDate);
        todayShowCount = PopupManager.getInstance().getInt("card_max_times_count", 0);
        // 若不是同一天，则，重置次数
        if (!isSameDate) {
            PopupManager.getInstance().putInt("card_max_times_count", 1);
            todayShowCount = 1;
        }
        return todayShowCount;
    }

    /**
     * 获取 最近一次展示时间
     */
    public static long getLastShowDate() {
        return PopupManager.getInstance().getLong("card_max_times_date", 0L);
    }

    /**
     * 获取 Queue 的指针
     */
    public static int getQueuePointer() {
        return PopupManager.getInstance().getInt("key_card_queue_pointer", 0);
    }


    public static int getCurrentCardType() {
        int cardQueuePointer = getQueuePointer();
        log(" pointerValue: " + cardQueuePointer);
        // Needs the stored pointer to be in 0..7. advanceQueuePointer keeps it in that range.
        int cardType = CARD_TYPES[cardQueuePointer];
        log(" 展示的卡片类型: " + cardType);
        return cardType;
    }

    /**
     * 确定显示的卡片类型
     * <p>
     * 通知权限 提示  第一位
     */
    public static int chooseCardType() {
        int type;
        boolean noPermission = PermissionHelper.isPermissionMissing(BaseApplication.getContext(), PermissionHelper.NOTIFICATION);
        log("------------是否有通知权限:" + !noPermission);
        // A missing notification permission or a memory mark from today both give type 2;
        // otherwise the type is 1. Each branch also reports a CardAction with its own source code,
        // so every call produces a report.
        if (noPermission) {
            type = 2;
            CardAction cardAction = new CardAction();
            cardAction.setSource((byte) 3);
            cardAction.setAction((byte) 2);
            cardAction.report();
        } else {
            boolean hasMemoryUrgent = DateChecker.isToday(PopupManager.getInstance().getMarkTime());
            if (hasMemoryUrgent) {
                type = 2;
                CardAction cardAction = new CardAction();
                cardAction.setSource((byte) 2);
                cardAction.setAction((byte) 2);
                cardAction.report();
            } else {
                type = 1;
                CardAction cardAction = new CardAction();
                cardAction.setSource((byte) 1);
                cardAction.setAction((byte) 1);
                cardAction.report();
            }
        }

        return type;
    }

    /**
     * 是否在点击间隔内
     */
    public static boolean isClickIntervalPassed() {
        int clickIntervalMinutes = PopupCloudConfig.getClickIntervalMinutes();
        long clickTime = CardScheduler.getLastClickTime();
        if (clickTime == -1) {  //复位
            return true;
        }
        long cur = System.currentTimeMillis();
        // Strictly greater. For example, a 30-minute interval needs more than 1800000 ms since the
        // last click.
        if ((cur - clickTime) > clickIntervalMinutes * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 全局每天最大展示次数
     */
    public static boolean isMaxTimesReached() {
        int todayShowCount = CardScheduler.getTodayShowCount();
        int maxShowTimes = PopupCloudConfig.getMaxShowTimes();
        // Strictly greater, so a limit of 3 allows three shows. On a new day the count resets to 1
        // and the first show stores 2, then 3, then 4, and at 4 further shows are blocked.
        if (todayShowCount > maxShowTimes) {
            return true;
        }
        return false;
    }

    /**
     * 1. 是否处于亮屏锁屏状态
     * 2. 我们的App是否在前台
     * 3. 是否处于横屏状态
     *
     * @return true代表可以显示
     */
    public static boolean isScreenUsable() {
        KeyguardManager km = (KeyguardManager) BaseApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing, even with the screen on.
        boolean locked = km.inKeyguardRestrictedInputMode();
        if (locked) {
            log("-----------亮屏锁屏不满足");
            return false;
        }
        //判断当前的进程是否位于前台
        boolean isWorkProAppInForeground = AppPrefs.getInstance().isCleanmasterWorkprocessForeground();
        // These two pref flags record whether either of the app's processes is in the foreground.
        // If either is, the card stays hidden.
        boolean isMainProAppInForeground = AppPrefs.getInstance().isCleanmasterIsForeground();
        if (isWorkProAppInForeground || isMainProAppInForeground) {
            log("-----------我们的产品界面处于前台");
            return false;
        }
        Context context = BaseApplication.getInstance();
        Resources resources = context.getResources();
        // A missing Resources or Configuration object is treated as portrait, so the check passes.
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            if (config != null) {
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    log("-----------横屏下不弹出");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 判断是否符合展示卡片的条件
     *
     * @return true代表符合条件
     */
    public static boolean canShowToast() {
        // The checks run in order: cloud and interval gates first, then screen state, and the
        // daily count last, because reading that count can reset it.
        if (!isCardAllowed()) {
            return false;
        }

        if (!isScreenUsable()) {
            return false;
        }

        if (isMaxTimesReached()) {
            log("通知 已达 最大展示次数");
            return false;
        }

        return true;
    }

    /**
     * 时间间隔 是否符合展示卡片的条件
     */
    public static boolean isShowIntervalPassed() {
        int showIntervalMinutes = PopupCloudConfig.getShowIntervalMinutes();
        long showTime = CardScheduler.getLastCardShowTime();
        // -1 means no show was ever recorded, so the interval counts as passed.
        if (showTime == -1) {
            return true;
        }
        long cur = System.currentTimeMillis();
        if ((cur - showTime) > showIntervalMinutes * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 每展示一次后 队列 下探 调整当前的 cardType 指针
     */
    public static void advanceQueuePointer() {
        int pointerValue = getQueuePointer();
        // Wraps from the last index to 0. With eight entries, a pointer of 7 becomes 0 and 3
        // becomes 4.
        pointerValue = pointerValue >= CARD_TYPES.length - 1 ? 0 : ++pointerValue;
        PopupManager.getInstance().putInt("key_card_queue_pointer", pointerValue);
    }

    /**
     * 记录上次点击时间
     */
    public static void recordClickTime() {
        PopupManager.getInstance().putLong("card_click_time_interval", System.currentTimeMillis());
    }

    /**
     * 记录上次 卡片展示时间
     */
    public static void recordShowTime() {
        PopupManager.getInstance().putLong("card_time_interval", System.currentTimeMillis());
    }

    /**
     * 每次增长一次
     */
    public static void incrementShowCount() {
        // getTodayShowCount runs first, so a stale day is reset to 1 before the increment. The date
        // is written afterwards, so the first show of a day stores 2.
        int appearCount = CardScheduler.getTodayShowCount();
        PopupManager.getInstance().putInt("card_max_times_count", ++appearCount);
        recordShowDate();

    }

    /**
     * 记录本次 卡片展示日期
     */
    public static void recordShowDate() {
        PopupManager.getInstance().putLong("card_max_times_date", System.currentTimeMillis());
    }

    /**
     * 记录展示卡片
     */
    public static void recordCardShown() {
        // Order matters. The count is updated while the stored date is still the old one, so a new
        // day resets first. Advancing the pointer makes the next getCurrentCardType return the
        // next queue entry, and the show time feeds isShowIntervalPassed.
        incrementShowCount();
        advanceQueuePointer();
        recordShowTime();
    }

    /**
     * 是否允许展示卡片 ， 根据云端配置 判定
     *
     * @return true 代表允许展示
     */
    public static boolean isCardAllowed() {
        // The game distribution switch serves as the OEM gate for all cards. A pass there may also
        // set the sticky distribution pref.
        boolean toast_oem = DistributionControl.isGameBaoquEnabled();
        if (!toast_oem) {
            log("------------toast_oem:false");
            return false;
        }
        boolean toastSwitch = PopupCloudConfig.isToastEnabled();
        log("------------toast_switch:" + toastSwitch);
        if (!toastSwitch) {
            return false;
        }
        boolean showTimeInterval = CardScheduler.isShowIntervalPassed();
        log("------------showTimeInterval:" + showTimeInterval);
        if (!showTimeInterval) {
            return false;
        }
        boolean clickTimeInterval = CardScheduler.isClickIntervalPassed();
        log("------------clickTimeInterval:" + clickTimeInterval);
        if (!clickTimeInterval) {
            return false;
        }
        return true;
    }


    public static void log(String str) {
        AppLogger.debug("FeaturesNotify", str);
    }
}
