package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.task.executor.TaskExecutor;

/**
 * Hands each battery broadcast to BatteryChangedTask, off the main thread.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new BatteryChangedTask(this, intent));
    }
}
