/*
 * Preference store for the doze guide dialog. It keeps show counts, close counts and main-page
 * show counts, plus the time of the last permission-open click, all under string keys through
 * PrefsBase. The increase methods read the current value and then write it plus one, so they are
 * not atomic with each other. A single shared instance comes from getInstance.
 */
package app.feature.guide;

import app.prefs.AppPrefs;
import app.prefs.PrefsBase;

/**
 * 系统特性提醒类需要使用的偏好设置类。
 */

public class DozeGuidePrefs extends PrefsBase {
    public DozeGuidePrefs() { }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily. JVM class initialisation also makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static final DozeGuidePrefs INSTANCE = new DozeGuidePrefs();

        public static DozeGuidePrefs get() {
            return INSTANCE;
        }
    }

    public static DozeGuidePrefs getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 获取用户点关闭的次数
     */
    public int getCloseTimes() {
        return getInt("doze_guide_dialog_close_times", 0);
    }

    /**
     * 获取显示的次数
     */
    public int getShowTimes() {
        return getInt("doze_guide_dialog_show_times", 0);
    }

    public int getMainpageShowTimes(){
        return getInt("doze_guide_dialog_show_times_enter_mainpage",0);
    }
    /**
     * 获取上一次引导开关已打开的按钮点击时间
     */

    public long getOpenPermissionLastTime() {
        return getLong("open_permission_last_time", 0);
    }

    /**
     * Returns the app's first install time, not a separately stored check time.
     */
    public long getLastCheckTime() {
        return AppPrefs.getInstance().getAppFirstInstallTime();
    }
    public void increaseShowTimes(){
        putInt("doze_guide_dialog_show_times", getShowTimes() + 1);
    }

    public void setOpenPermissionLastTime(long lastTime) {
        putLong("open_permission_last_time", lastTime);
    }

    public void increaseCloseTimes() {
        putInt("doze_guide_dialog_close_times", getCloseTimes() + 1);
    }

    /**
     * Overwrites the same key that increaseShowTimes counts up, for example to reset it to 0.
     */
    public void setShowTimes(int showTimes){
        putInt("doze_guide_dialog_show_times",showTimes);
    }
    public void increaseMainpageShowTimes(){
        putInt("doze_guide_dialog_show_times_enter_mainpage",getMainpageShowTimes() + 1);
    }

    /**
     * Writes a key separate from open_permission_last_time, so the two timestamps do not overwrite
     * each other.
     */
    public void setOpenPermissionLastTimeMainpage(long lastTime){
        putLong("open_permission_last_time_enter_mainpage",lastTime);
    }

}
