/*
 * Stores interstitial ad bookkeeping in AppPrefs under keys made by appending a suffix to fixed
 * prefixes. Video counts are keyed per install day, video times per video number, and page show
 * counts and times per page id.
 */
package app.interstitial;

import app.prefs.AppPrefs;

public class InterstitialPrefs {

    //*********************** 页面插屏广告相关SP **************************//

    public static void setPageVideoCount(int videoNum, int installDays) {
        // The install day is appended to the key, so day 3 gives
        // "interstitial_show_page_video_count_key_3" and each day keeps its own count;
        // getPageVideoCount must build the same key.
        final String INTER_SHOW_PAGE_VIDEO_COUNT_KEY =
                "interstitial_show_page_video_count_key_" + installDays;
        AppPrefs.getInstance().putInt(INTER_SHOW_PAGE_VIDEO_COUNT_KEY, videoNum);
    }

    public static long getVideoShowTime(int videoNum) {
        final String INTER_SHOW_PAGE_VIDEO_TIME_KEY =
                "interstitial_show_page_video_time_key_" + videoNum;
        // Returns 0 when no time has been stored for that video number.
        return AppPrefs.getInstance().getLong(INTER_SHOW_PAGE_VIDEO_TIME_KEY, 0);
    }


    public static void setPageCurrentTime(long currentTime, String pageId) {
        final String INTER_SHOW_PAGE_CURRENT_TIME_KEY =
                "interstitial_show_page_current_time_key_" + pageId;
        AppPrefs.getInstance().putLong(INTER_SHOW_PAGE_CURRENT_TIME_KEY, currentTime);
    }

    public static int getPageShowCount(String pageId) {
        // Pages never counted read 0, and a null pageId becomes the suffix "null" through string
        // concatenation.
        final String INTER_SHOW_PAGE_COUNT_KEY = "interstitial_show_page_count_key_" + pageId;
        return AppPrefs.getInstance().getInt(INTER_SHOW_PAGE_COUNT_KEY, 0);
    }

    public static void setPageShowCount(int showCount, String pageId) {
        final String INTER_SHOW_PAGE_COUNT_KEY =
                "interstitial_show_page_count_key_" + pageId;
        AppPrefs.getInstance().putInt(INTER_SHOW_PAGE_COUNT_KEY, showCount);
    }

    public static int getPageVideoCount(int installDays) {
        final String INTER_SHOW_PAGE_VIDEO_COUNT_KEY =
                "interstitial_show_page_video_count_key_" + installDays;
        return AppPrefs.getInstance().getInt(INTER_SHOW_PAGE_VIDEO_COUNT_KEY, 0);
    }

    public static void setPageVideoTime(long currentTime, int videoNum) {
        final String INTER_SHOW_PAGE_VIDEO_TIME_KEY =
                "interstitial_show_page_video_time_key_" + videoNum;
        AppPrefs.getInstance().putLong(INTER_SHOW_PAGE_VIDEO_TIME_KEY, currentTime);
    }
}
