/*
 * Moves the page's task behind other tasks when a broadcast carrying its action arrives.
 */
package shared.app.result.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On "com.action.tasktoback", moves the page's task to the back.
 */
public class TaskToBackReceiver extends BroadcastReceiver {
    private final Activity activity;

    public TaskToBackReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is compared first, so an intent with no action simply does nothing.
        if ("com.action.tasktoback".equals(intent.getAction())) {
            activity.moveTaskToBack(true);
        }
    }
}
