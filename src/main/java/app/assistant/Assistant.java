/*
 * Decides whether an assistant card may be shown now, and which one, using cloud-configured hour
 * windows and per-card show counts. getAssistantType tries card types in a fixed priority. Each
 * type passes isInStandardTime, which parses the configured "min/max" hour window in
 * getStandardTime or falls back to getDefaultTime, and must also have a show count from
 * AssistantSettings below the configured limit. shouldShowCard and shouldShowWifiCard are separate
 * gates: time since the last show, the new-user rule in isNotNewUser, and, for Wi-Fi, the network
 * and screen state. Counts and last-show times all live in AssistantSettings, and shouldShowCard
 * resets the daily counts once the date has changed.
 */
package app.assistant;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;

import ads.api.AdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import ads.AdManager;
import ads.AdPositions;
import app.assistant.wifi.WifiUtil;
import app.assistantdata.AssistantConfig;
import app.assistantdata.AssistantSettings;
import app.assistantreport.EventReporter;
import app.config.DistributionControl;
import app.prefs.AppPrefs;
import app.util.AppLogger;

/**
 * 小豹助手工具类
 */
public class Assistant {

    /**
     * 类型4卡片：在展示时间段内且展示次数小于上限
     */
    public static boolean isRecentAppBelowLimit(int showNumbler) {
        // Type 4 passes only while the current hour is inside its window and the stored recent-app
        // card count is still below the given limit; a limit of 0 or less never passes.
        return isInStandardTime(4)
                && AssistantSettings.getInstance().getRecentAppCardShowCount() < showNumbler;
    }

    /**
     * 小豹助手获取展示卡片类型，0 表示没有合适的卡片
     */
    public static int getAssistantType() {
        // This one limit applies to types 1 to 4; type 5 is checked against the separate all-day
        // limit.
        int showNumbler = AssistantConfig.getShowNumber();

        String standTime = AssistantConfig.getAllDayTime();
        int type = 0;

        // Types are tried in the order 1, 2, 4, 3, and the first one that is both inside its hour
        // window and under its count wins. For example, at hour 2 with the default windows, type 4
        // (hours 0 to 4) is chosen ahead of type 3.
        if (isBatteryBelowLimit(showNumbler)) {
            type = 1;
        }

        else if (isVoltageBelowLimit(showNumbler)) {
            type = 2;
        }

        else if (isRecentAppBelowLimit(showNumbler)) {
            type = 4;
        }

        else if (isMemoryBelowLimit(showNumbler)) {
            type = 3;
        }

        else if ("0".equals(standTime)
                    && isCountBelowLimit(AssistantConfig.getAllDayShowNumber())) {
            // Reached only when no earlier type matched and the raw all-day window string is
            // exactly "0"; this branch ignores the hour window and checks only the all-day count.
            type = 5;
        }

        //全天候展示
        if (type == 0 && isWithinAllDayLimit(AssistantConfig.getAllDayShowNumber())) {
            type = 5;
        }

        AppLogger.debug("Assistant", "showNumbler:" + showNumbler + " type:" + type);
        return type;
    }

    /**
     * 类型2卡片：在展示时间段内且展示次数小于上限
     */
    public static boolean isVoltageBelowLimit(int showNumbler) {
        return isInStandardTime(2)
                && AssistantSettings.getInstance().getVoltageCardShowCount() < showNumbler;
    }

    /**
     * 类型3卡片：在展示时间段内且展示次数小于上限
     */
    public static boolean isMemoryBelowLimit(int showNumbler) {
        return isInStandardTime(3)
                && AssistantSettings.getInstance().getMemoryCardShowCount() < showNumbler;
    }

    /**
     * 获取默认的展示时间段
     */
    public static int[] getDefaultTime(int type) {
        AppLogger.debug("Assistant", "getDefaultTime type = " + type);
        // Windows are inclusive hour ranges compared with HOUR_OF_DAY; any type other than 1 to 5
        // gets null, which makes isInStandardTime return false.
        if (type == 1) {
            return new int[]{4, 10};
        } else if (type == 2) {
            return new int[]{17, 24};
        } else if (type == 4) {
            return new int[]{0, 4};
        } else if (type == 3) {
            return new int[]{11, 15};
        } else if (type == 5) {
            return new int[]{0, 24};
        }
        return null;
    }

    /**
     * 用户全天展示
     */
    public static boolean isWithinAllDayLimit(int showNumbler) {
        if (isInStandardTime(5)) {
            return isCountBelowLimit(showNumbler);
        } else {
            return false;
        }
    }

    /**
     * 与全天累计展示次数对比
     */
    public static boolean isCountBelowLimit(int showNumbler) {
        // Compares against the all-day count kept in AssistantSettings; a limit of 0 means this
        // never passes.
        return AssistantSettings.getInstance().getAllDayShowCount() < showNumbler;
    }

    /**
     * 判断当前时间是否在标准范围内
     */
    public static boolean isInStandardTime(int type) {
        int[] standardTime = getStandardTime(type);
        if (standardTime == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        AppLogger.debug("Assistant",
                "isInStandardTime hour = " + hour + " standardTime[0] = " + standardTime[0]
                        + " standardTime[1] = " + standardTime[1]);
        // Both ends are inclusive: with the window {4, 10}, hours 4 through 10 pass and hour 11
        // fails.
        if (hour < standardTime[0] || hour > standardTime[1]) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 是否展现小豹助手卡片
     */
    public static boolean shouldShowCard(int showNumbler) {

        long curTime = System.currentTimeMillis();
        // A stored value of 0 means no card has been shown yet; isDifferentDay then returns true
        // and the counts are reset.
        long lastTimeShowCard = AssistantSettings.getInstance().getLastCardShowTime();

        //判断是否是第二天
        if (isDifferentDay(curTime, lastTimeShowCard)) {
            //清除今天已经展示过得小豹助手卡片次数
            AssistantSettings.getInstance().resetTodayShowCounts();
        }

        // The daily reset above runs before every gate, so it happens even when this call returns
        // false. After it, the new-user, interval and no-card checks each log, report their event
        // code and stop.
        if (!isNotNewUser()) {
            AppLogger.info(Assistant.class.getSimpleName(), "新用户 is new user");
            EventReporter.report(7);
            return false;
        }
        // 判断是否满足时间间隔限制
        if ((curTime - lastTimeShowCard) < AssistantConfig.getShowIntervalMinutes() * 60 * 1000) { //单位：分钟
            // Reached when fewer minutes than the configured interval have passed since the last
            // card; with a 30-minute interval, a card shown 20 minutes ago blocks this one.
            AppLogger
                    .info(Assistant.class.getSimpleName(), "小豹助手 checkAndShowCMAssistant is in " +
                            "timeInterval");
            EventReporter.report(103);
            return false;
        }

        // 没有合适的展示卡片
        if (showNumbler == 0) {
            AppLogger
                    .info(Assistant.class.getSimpleName(), "小豹助手没有合适的展示卡片 "
                            + "checkAndShowCMAssistant is not in time should card or more show "
                            + "count");
            // The argument is only tested against 0, the value getAssistantType returns when no
            // card fits.
            EventReporter.report(101);
            return false;
        }
        return true;
    }

    /**
     * 获取标准时间配置
     */
    public static int[] getStandardTime(int type) {
        String standTime = null;
        // Each card type reads its own configured window string; an unknown type leaves it null,
        // which the empty check sends to getDefaultTime, and that yields null as well.
        if (type == 1) {
            standTime = AssistantConfig.getBatteryCardTime();
        } else if (type == 2) {
            standTime = AssistantConfig.getVoltageCardTime();
        } else if (type == 4) {
            standTime = AssistantConfig.getRecentAppCardTime();
        } else if (type == 3) {
            standTime = AssistantConfig.getMemoryCardTime();
        } else if (type == 5) {
            standTime = AssistantConfig.getAllDayTime();
        }
        if (TextUtils.isEmpty(standTime)) {
            return getDefaultTime(type);
        }
        String[] strings = standTime.split("/");
        // The value must be exactly two parts split by one slash, so "8" or "8/12/16" falls back
        // to the default window.
        if (strings.length != 2) {
            AppLogger.error("Assistant", "parseTime cloud config is error");
            return getDefaultTime(type);
        }
        int min;
        int max;
        try {
            // A part that is not a plain integer, such as "8h", also falls back to the default.
            min = Integer.parseInt(strings[0]);
            max = Integer.parseInt(strings[1]);
            AppLogger.debug("Assistant", "parseTime min = " + min + "  max = " + max);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return getDefaultTime(type);
        }
        // 保证 min <= max
        if (min > max) {
            // The three XOR assignments swap the two values in place, so "20/8" becomes the window
            // 8 through 20 rather than one spanning midnight.
            min = min ^ max;
            max = min ^ max;
            min = min ^ max;
        }

        return new int[]{min, max};
    }

    /**
     * 判断两个时间是否不在同一天
     *
     * @param savedTime   上一次保存的时间
     * @param currentTime 当前的时间
     */
    public static boolean isDifferentDay(long currentTime, long savedTime) {
        //未保存过时间，直接返回true
        if (savedTime == 0) {
            return true;
        }
        // Both times are formatted as calendar dates in the device's default time zone, so 23:59
        // and 00:01 the next day count as different days even though they are two minutes apart.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return !sdf.format(new Date(currentTime)).equals(sdf.format(new Date(savedTime)));
    }

    public static boolean isRecentlyShown() {
        long lastShowTime = AssistantSettings.getInstance().getLastShowTime();

        long current = System.currentTimeMillis();
        // True when the last recorded show was under 10 seconds ago; shouldShowWifiCard uses this
        // to skip the Wi-Fi card right after another show.
        if (current - lastShowTime < 10 * 1000) {
            return true;
        }

        return false;
    }

    /**
     * 是否不是新用户
     */
    public static boolean isNotNewUser() {
        // With the check switched off in config, every user counts as not new.
        if (!AssistantConfig.isNewUserCheckEnabled()) {
            return true;
        }
        long firstInstallTime = AppPrefs.getInstance().getAppFirstInstallTime();
        // A missing install time is treated as a new user, so cards stay hidden until that time is
        // stored.
        if (firstInstallTime == 0) {
            return false;
        }
        // The absolute difference must exceed 24 hours in milliseconds, so a clock set back more
        // than a day before the install time also passes.
        if (Math.abs(System.currentTimeMillis() - firstInstallTime) > 86400_000) {
            return true;
        }
        return false;
    }

    public static void clearAdListeners() {
        // Unregisters the listeners at both assistant ad positions, the card one and the Wi-Fi
        // one, by setting each to null.
        AdManager.getInstance().setListener(AdPositions.ASSISTANT_CARD, (AdListener) null);
        AdManager.getInstance().setListener(AdPositions.ASSISTANT_WIFI, (AdListener) null);
    }

    public static boolean isAdEnabled() {
        if (!DistributionControl.isAdEnabled()) {
            EventReporter.report(14);
            return false;
        }
        return true;
    }

    public static boolean shouldShowWifiCard() {
        // Gates run in this order: cloud switch, the 10-second recent-show check, the global Wi-Fi
        // interval, the per-network interval, the new-user rule, then screen orientation and
        // power. The first gate that fails returns false.
        if (!AssistantConfig.isWifiCardEnabled()) {
            AppLogger.info(Assistant.class.getSimpleName(), "Wifi 云控关闭 ");
            return false;
        }
        long curTime = System.currentTimeMillis();
        if (Assistant.isRecentlyShown()) {
            return false;
        }

        // 判断是否满足时间间隔限制
        if ((curTime - AssistantSettings.getInstance().getLastWifiShowTime())
                < AssistantConfig.getWifiIntervalMinutes() * 60 * 1000) { //单位：分钟。wifi时间间隔
            AppLogger.info(Assistant.class.getSimpleName(), "Wifi is in timeInterval");
            return false;
        }

        String wifiId = WifiUtil.getWifiId(BaseApplication.getContext());
        if (!TextUtils.isEmpty(wifiId)) {
            // Per-network last-show times are keyed by the Wi-Fi id, and an empty id, a null map
            // or a network never shown skips this check. With a 24-hour same-network interval, a
            // network last shown 5 hours ago is blocked.
            HashMap<String, Long> map = AssistantSettings.getInstance().getWifiShowTimes();
            if (map != null) {
                Long lastTime = map.get(wifiId);
                if (lastTime != null) {
                    if (curTime - lastTime < AssistantConfig.getSameWifiIntervalHours() * 60 * 60 * 1000) {
                        AppLogger.info(Assistant.class.getSimpleName(), "Wifi " +
                                "getAssistantWifiTimeIntervalSame");
                        return false;
                    }
                }
            }
        }

        if (!Assistant.isNotNewUser()) {
            AppLogger.info(Assistant.class.getSimpleName(), "Wifi 新用户 ");
            return false;
        }
        //横屏
        if (ScreenState.isLandscape(BaseApplication.getContext())) {
            AppLogger.info(Assistant.class.getSimpleName(), "Wifi 横屏 ");
            return false;
        }

        //黑屏
        if (!ScreenState.isScreenOn(BaseApplication.getContext())) {
            AppLogger.info(Assistant.class.getSimpleName(), "黑屏");
            return false;
        }
        return true;
    }

    public static boolean isBatteryBelowLimit(final int threshold) {
        // Same rule as the other card types, applied to type 1 and the battery card count.
        return (isInStandardTime(1) && AssistantSettings.getInstance().getBatteryCardShowCount() <
                threshold);
    }

}
