/*
 * Builds an intent for the card screen and starts it. The intent carries the notification id,
 * title, content, button text and card type as extras.
 */
package app.main.popup.card;

import android.content.Context;
import android.content.Intent;

import com.special.popup.feature.FeaturesCardActivity;

/** Starts the popup card with its texts. */
public class StartCardRunnable implements Runnable {
    private final Context context;
    private final int notifyId;
    private final String title;
    private final String content;
    private final String button;
    private final int showCardType;

    public StartCardRunnable(Context context, int notifyId, String title, String content, String button,
                             int showCardType) {
        this.context = context;
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.button = button;
        this.showCardType = showCardType;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, FeaturesCardActivity.class)
                .putExtra("notifyId", notifyId)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("button", button)
                .putExtra("showCardType", showCardType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
