/*
 * Builds and posts one notification from a NotificationSetting and a NotifyContent. After a
 * permission check it picks a builder that knows about channels where the system needs them. It
 * points the tap at NotifyClickActivity with the popup type and posts under setting.notifyId.
 * NotifyClickActivity then opens the matching feature.
 */
package popup.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import com.special.base.application.BaseApplication;
import com.special.popup.R;
import com.special.popup.feature.NotificationSetting;
import com.special.popup.feature.NotifyClickActivity;

import app.core.popup.config.type.PopupTypeMapper;
import app.feature.permission.PermissionHelper;

/**
 * Posts a popup as a notification whose tap (and button) opens the popup's feature.
 */
public final class NotifySender {
    private static final String CHANNEL_ID = "popup_card";

    private NotifySender() {
    }

    /** False when notifications are off, so nothing was posted. */
    public static boolean send(NotificationSetting setting, NotifyContent content) {
        Context context = BaseApplication.getContext();
        // Returns before any system call, so a missing notification permission leaves nothing
        // posted.
        if (PermissionHelper.isPermissionMissing(context, PermissionHelper.NOTIFICATION)) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a channel is required; creating the same channel id again on later sends
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.popup_notify_channel), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, NotifyClickActivity.class)
                .putExtra(NotifyClickActivity.EXTRA_POPUP_TYPE, content.popupType);
        // notifyId is the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the popup type extra when an id is reused.
        PendingIntent tap = PendingIntent.getActivity(context, setting.notifyId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = PopupTypeMapper.getFeatureIconRes(content.popupType);
        // The flag-taking fromHtml exists from API 24; older versions use the one-argument form.
        CharSequence text = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(content.content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(content.content);
        builder.setSmallIcon(icon)
                .setContentTitle(content.title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true);
        if (content.showButton) {
            // The action reuses the tap intent, so the button and a tap on the body open the same
            // feature.
            builder.addAction(new Notification.Action.Builder(icon, content.buttonText, tap).build());
        }
        // Posting with an id already in use replaces the earlier notification of that id.
        manager.notify(setting.notifyId, builder.build());
        return true;
    }
}
