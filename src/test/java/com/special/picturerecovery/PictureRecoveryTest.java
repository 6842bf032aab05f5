/*
 * Exercises the photo recovery screen end to end under Robolectric, with photos written into the
 * emulated external storage. Each test starts with an empty PhotoPathStore singleton and opens the
 * screen through open(), which waits for the scan to end; the test then reads list rows and view
 * visibility. The main path goes from the home button, through grouping by age and selecting a
 * photo, to the recovering screen, whose result is fed back so the copied file and the result
 * toast can be checked. Other tests cover an empty scan, a refused permission and a launch from
 * the popup card.
 */
package com.special.picturerecovery;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.ralravio.scan.PhotoPathStore;

import static app.ralravio.scan.PhotoScanManagerTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureRecoveryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void freshStore() {
        // The singleton is static and would otherwise keep paths added by an earlier test; nulling
        // it makes the next getInstance start empty, which the two-row count in the card test
        // relies on.
        PhotoPathStore.instance = null;
    }

    private PictureRecoveryHomeActivity open(Intent intent) throws InterruptedException {
        PictureRecoveryHomeActivity screen =
                Robolectric.buildActivity(PictureRecoveryHomeActivity.class, intent).setup().get();
        // Scanning shows the bottom bar; its end hides it (nothing picked yet, or nothing found).
        for (int i = 0; i < 300 && shown(screen, R.id.ll_bottom) == View.VISIBLE; i++) {
            Thread.sleep(10);
            // Idling after each sleep delivers results the scan posted to the main thread. After
            // at most 300 rounds of 10 ms, about 3 seconds, the screen is returned as it stands.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static int shown(PictureRecoveryHomeActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private Intent screenIntent(int from, int comeFrom) {
        // The screen reads its entry source from "from" and "comefrom"; 833 is the from value the
        // popup card sends in PopupTest.
        return new Intent(app, PictureRecoveryHomeActivity.class).putExtra("from", from).putExtra("comefrom", comeFrom);
    }

    @Test
    public void homeButtonOpensTheListAndASelectionIsRecovered() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File old = photo(new File(root, "DCIM"), "old.jpg");
        // Backdated 40 days so the scan files it under the over-a-month group, while new.png keeps
        // the current time and lands in the last-hour group.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000);
        photo(root, "new.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.special.app.R.id.btn_picture_recovery).performClick();
        PictureRecoveryHomeActivity screen = open(shadowOf(app).getNextStartedActivity());

        RecyclerView list = screen.recyclerView;
        // Four rows: the two group headers at 0 and 2, with a photo row of view type 5 directly
        // under the first header.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Unused for over a month", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("From the last hour", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(5, list.getAdapter().getItemViewType(1));

        screen.findViewById(R.id.tv_recovery).performClick();
        assertEquals("请选择要找回的照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, shown(screen, R.id.ll_bottom));
        // Selecting shows the bottom bar; a second of fake time lets main-thread work posted after
        // the selection run before recover is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_recovery).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        PictureRecoveryingActivity recovering =
                Robolectric.buildActivity(PictureRecoveryingActivity.class, started).setup().get();
        for (int i = 0; i < 300 && !recovering.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Hands the recovering screen's result code back to the list screen the way the framework
        // would on a device.
        shadowOf(screen).receiveResult(started, shadowOf(recovering).getResultCode(), null);
        assertTrue(new File(root, "RecoveredPhotos/old.jpg").exists());
        // Only the selected old.jpg is copied; new.png was listed but not picked.
        assertEquals(1, new File(root, "RecoveredPhotos").list().length);
        assertEquals("Photos recovered: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingFoundAndRefusedPermissionShowTheirStates() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PictureRecoveryHomeActivity empty = open(screenIntent(0, 0));
        assertEquals(View.GONE, shown(empty, R.id.tv_photo_list));

        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PictureRecoveryHomeActivity refused = open(screenIntent(0, 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        // Robolectric records a permission request without answering it, so the denial is
        // delivered by hand.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, shown(refused, R.id.ll_bottom));
        assertEquals(View.VISIBLE, shown(refused, R.id.tv_photo_list));
    }

    @Test
    public void fromTheCardItListsTheStoredPathsAndBackGoesHome() throws Exception {
        PhotoPathStore.getInstance().addPath(photo(app.getCacheDir(), "card.jpg").getPath());
        // Entered as if from the popup card, with one path already in the store; back then
        // finishes the screen and also starts home.
        PictureRecoveryHomeActivity screen = open(screenIntent(833, 1));
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
