package popup.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import app.core.task.base.PopupTaskBase;

/**
 * The popup's trigger: when the user unlocks the phone, the notification popup may show (trigger 1).
 */
public class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PopupTaskBase task = (PopupTaskBase) ARouter.getInstance().build("/popup/INotifyShowTaskService").navigation();
        if (task != null) {
            task.tryShow(context, 1);
        }
    }
}
