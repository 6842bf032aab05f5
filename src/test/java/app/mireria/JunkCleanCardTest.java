/*
 * Tests the junk card against a file in the cache directory: the 500 MiB threshold, the
 * size-change flag, titles, icon loading from the tool icon directory, and the reports and launch
 * a click causes.
 */
package app.mireria;

import android.graphics.Bitmap;

import com.special.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import app.notifytool.model.ToolIconConfig;
import app.notifytool.model.ToolItem;
import app.prefs.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanCardTest {

    @Test
    public void junkCardFollowsTheCleanService() throws Exception {
        JunkCleanCard card = new JunkCleanCard();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "j");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            // One byte under 500 MiB stays below the threshold; at exactly 500 MiB it is over, so
            // the limit is inclusive.
            f.setLength(500L * 1024 * 1024 - 1);
            card.loadData();
            assertFalse(card.isOverThreshold());
            // The first load changes the size from its start value; a second load at the same size
            // reports no change.
            assertTrue(card.hasSizeChanged());
            card.loadData();
            assertFalse(card.hasSizeChanged());
            f.setLength(500L * 1024 * 1024);
            card.loadData();
        }
        assertTrue(card.isOverThreshold());
        assertEquals("Too much junk, clean now", card.getTitle(true));
        assertEquals("Junk clean", card.getTitle(false));

        File dir = ToolIconConfig.getInstance().iconDir;
        // mkdirs returning true asserts the icon directory did not exist yet.
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "junk.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 4-by-4 PNG written under the item's name is what loadIcon decodes.
        assertEquals(4, card.loadIcon(new ToolItem("junk.png")).getWidth());

        // One click opens HomeActivity, logs a tool click and a feature use, and stores a nonzero
        // junk-size time.
        card.onClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("position=99 action=99 card_type=2", ShadowLog.getLogsForTag("ToolClickReport").get(0).msg);
        assertEquals("feature=1 action=1", ShadowLog.getLogsForTag("Featureuse").get(0).msg);
        assertTrue(AppPrefs.getInstance().getLong("junk_size_for_new_main_header_time", 0) > 0);
    }
}
