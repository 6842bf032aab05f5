/*
 * Runnable that reads level, scale and voltage from a battery-changed broadcast and stores the
 * voltage and the computed percentage in AppPrefs.
 */
package app.battery;

import android.content.Intent;

import app.prefs.AppPrefs;

/**
 * 保存当前电池信息的task
 */
public class BatteryChangedTask implements Runnable {

    public final BatteryReceiver owner;
    public final Intent intent;

    public BatteryChangedTask(BatteryReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        //接收到按电量变化的广播
        // Any intent other than ACTION_BATTERY_CHANGED is ignored.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Missing extras default to level 0, scale 100 and voltage 0. The percentage uses
            // integer division, so level 37 with scale 50 gives 74.
            int rawlevel = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            int voltage = intent.getIntExtra("voltage", 0);
            //计算剩余电量百分比
            int battery = rawlevel * 100 / scale;

            // Each value is written only when it differs from the stored one, so repeated
            // broadcasts with the same readings cause no writes.
            if (AppPrefs.getInstance().getCurrentBatteryVoltage() != voltage) {
                //将当前电池电压存储在shared
                AppPrefs.getInstance().setCurrentBatteryVoltage(voltage);
            }

            if (battery != AppPrefs.getInstance().getCurrentBatteryPercentage()) {
                //将当前电池百分比存储在shared
                AppPrefs.getInstance().setCurrentBatteryPercentage(battery);
            }
        }
    }
}
