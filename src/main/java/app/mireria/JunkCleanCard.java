/*
 * Junk-clean card for the notification tool. loadData moves the previous size into lastJunkSize
 * and fetches a fresh size from the clean service found through the ARouter path. hasSizeChanged
 * compares the two sizes, and isOverThreshold decides which title the isRed flag selects. A click
 * reports the event, stores the click time in prefs and records feature use.
 */
package app.mireria;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.clean.ICleanProvider;
import com.special.notification.R;

import app.mireria.base.CleanCardBase;
import app.notifytool.model.ToolIconConfig;
import app.notifytool.model.ToolItem;
import app.notifytool.report.ToolClickReport;
import app.prefs.AppPrefs;
import app.main.stats.feature.Featureuse;

import java.io.File;

public class JunkCleanCard extends CleanCardBase {
    /**
     * 前一次查询的垃圾大小
     */
    public long lastJunkSize = 0;
    public long junkSize = 0;

    @Override
    public boolean isOverThreshold() {
        // 500 * 1024 * 1024 = 524288000 bytes, which still fits in an int.
        return junkSize >= 500 * 1024 * 1024;
    }

    @Override
    public void onClick() {
        super.onClick();
        ToolClickReport.create((byte) 99, (byte) 99, getCardType()).report();
        AppPrefs.getInstance().setJunkSizeForNewMainHeaderTime(System.currentTimeMillis());
        Featureuse.getInstance().recordUse(1, 1);
    }

    @Override
    public String getTitle(boolean isRed) {
        return isRed ? getString(R.string.notification_tool_item_junk_clean_over_threshold) : getString(R.string.notification_tool_item_junk_clean);
    }

    @Override
    public void loadData() {
        // The old value must be copied before it is overwritten. Otherwise hasSizeChanged would
        // always compare a value with itself and return false.
        lastJunkSize = junkSize;
        junkSize = queryJunkSize();
    }

    @Override
    public boolean hasSizeChanged() {
        return junkSize != lastJunkSize;
    }

    @Override
    public Bitmap loadIcon(ToolItem item) {
        String uri = buildIconPath(ToolIconConfig.getInstance().iconDir, item.getIconName());
        File f = new File(uri);
        // BitmapFactory returns null when the file is missing or cannot be decoded, so callers can
        // get a null icon.
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        return bitmap;
    }

    @Override
    public int getCardType() {
        return 2;
    }
    
    public static long queryJunkSize() {
        ICleanProvider cleanProvider = (ICleanProvider) ARouter.getInstance().build("/clean/service").navigation();
        // With no clean service registered, the size reads as 0, which is below the threshold.
        if (cleanProvider == null) {
            return 0;
        }
        return cleanProvider.getJunkSize();
    }
}
