/*
 * Robolectric tests of the photo scan manager: one shared instance under concurrent first calls,
 * the scan switch, which files a scan stores, how stopScan detaches the detector, and when files
 * count as recoverable. Each test starts from fresh singletons of the manager and the path store.
 */
package app.ralravio.scan;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoScanManagerTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private PhotoScanManager manager;

    @Before
    public void freshManagerAndStore() {
        // The app's own scan is stopped before the singletons are cleared, so it cannot write into
        // the fresh store.
        PhotoScanManager.getInstance().stopScan(); // the scan the app started
        PhotoScanManager.instance = null;
        PhotoPathStore.instance = null;
        manager = PhotoScanManager.getInstance();
    }

    @Test
    public void callersRacingTheFirstGetInstanceShareOneManager() throws Exception {
        PhotoScanManager.instance = null;
        PhotoScanManager[] got = new PhotoScanManager[2];
        Thread[] callers = {new Thread(() -> got[0] = PhotoScanManager.getInstance()),
                new Thread(() -> got[1] = PhotoScanManager.getInstance())};
        // Holding the class lock parks each thread at getInstance's synchronized block; releasing
        // it lets one create the manager while the other must see it and return the same object.
        synchronized (PhotoScanManager.class) { // both pass the first null check and wait here
            for (Thread caller : callers) {
                caller.start();
                // Polling until BLOCKED makes sure each thread reached the lock before it is
                // released.
                while (caller.getState() != Thread.State.BLOCKED) {
                    Thread.sleep(1);
                }
            }
        }
        for (Thread caller : callers) {
            caller.join();
        }
        assertSame(got[0], got[1]);
    }

    public static File photo(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Makes an empty cache file with the given modified time and returns its path.
     */
    private String aged(String name, long time) throws IOException {
        File file = new File(app.getCacheDir(), name);
        file.createNewFile();
        file.setLastModified(time);
        return file.getPath();
    }

    @Test
    public void switchIsOnUntilSetOff() {
        assertTrue(PhotoScanManager.isScanSwitchOn());
        // With the switch at 0, startScan neither starts scanning nor creates a scanner.
        PhotoScanManager.setScanEnabled(0);
        manager.startScan(app);
        assertFalse(manager.isScanning());
        assertNull(manager.scanner);
    }

    @Test
    public void scanFillsTheStoreDownToTheConfiguredDepth() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File top = photo(root, "a.jpg");
        File hidden = photo(new File(root, ".hidden/x"), "b.PNG");
        // Hidden folders and upper-case extensions are found, but the file three folders down is
        // beyond depth 2 and the text file is not a photo.
        photo(new File(root, "1/2/3"), "deep.png"); // the app's start took level 5; now it is 2
        photo(root, "note.txt");
        manager.startScan(app);
        // Polls every 10 ms for up to about 3 seconds until the scan ends.
        for (int i = 0; i < 300 && manager.isScanning(); i++) {
            Thread.sleep(10);
        }
        assertEquals(new HashSet<>(Arrays.asList(top.getPath(), hidden.getPath())),
                new HashSet<>(PhotoPathStore.getInstance().getPaths()));
    }

    @Test
    public void stopScanStopsTheDetectorAndASecondCallDoesNothing() throws Exception {
        File image = photo(app.getCacheDir(), "c.png");
        // Setting the flag directly makes stopScan treat this detector as running.
        manager.scanningFlag.set(true); // a scan under way
        PhotoDetector running = detectorOf(manager);
        manager.stopScan();
        assertFalse(manager.isScanning());
        // A detector stopped by stopScan no longer adds paths.
        running.check(image);
        assertTrue(PhotoPathStore.getInstance().getPaths().isEmpty());

        PhotoDetector later = detectorOf(manager);
        // With no scan running, stopScan leaves the new detector attached; checking one image
        // twice stores its path once.
        manager.stopScan();
        later.check(image);
        later.check(image);
        assertEquals(Arrays.asList(image.getPath()), PhotoPathStore.getInstance().getPaths());
    }

    private PhotoDetector detectorOf(PhotoScanManager owner) {
        owner.detector = new PhotoDetector(app);
        owner.detector.setListener(new PhotoDetectListener(owner));
        return owner.detector;
    }

    @Test
    public void recoverableOnlyWhenOneBucketHoldsEight() throws Exception {
        long now = System.currentTimeMillis();
        PhotoPathStore store = PhotoPathStore.getInstance();
        assertFalse(manager.hasRecoverableFiles());
        // Three ages get 7 files each, just under eight in any bucket, and 8 future-dated files
        // and a missing file do not count.
        for (int i = 0; i < 7; i++) {
            store.addPath(aged("month" + i, now - 40 * DAY));
            store.addPath(aged("days" + i, now - 3 * DAY));
            store.addPath(aged("hours" + i, now - DAY / 12));
        }
        for (int i = 0; i < 8; i++) {
            store.addPath(aged("future" + i, now + DAY));
        }
        store.addPath(new File(app.getCacheDir(), "missing.jpg").getPath());
        assertFalse(manager.hasRecoverableFiles());
        // An eighth 40-day-old file fills one bucket, and the static overload then reports true.
        store.addPath(aged("month7", now - 40 * DAY));
        assertTrue(PhotoScanManager.hasRecoverableFiles(manager));
    }
}
