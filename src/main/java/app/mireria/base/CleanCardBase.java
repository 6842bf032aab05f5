package app.mireria.base;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;

import java.io.File;

import app.notifytool.model.ToolItem;

/**
 * A card of the notification tool that shows what a clean feature found.
 */
public abstract class CleanCardBase {

    /** Whether the found amount is over the card's warning threshold. */
    public abstract boolean isOverThreshold();

    public abstract String getTitle(boolean isRed);

    public abstract void loadData();

    public abstract boolean hasSizeChanged();

    /** The card's icon from the tool's icon folder; null when missing. */
    public abstract Bitmap loadIcon(ToolItem item);

    public abstract int getCardType();

    /** Opens the card's feature; the clean features have no screen here but the home screen. */
    public void onClick() {
        ARouter.getInstance().build("/home/HomeActivity").navigation();
    }

    public String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    public String buildIconPath(File dir, String name) {
        return new File(dir, name).getPath();
    }
}
