/*
 * Singleton that coordinates photo recovery scanning. startScan checks the pref switch, sets the
 * scanning flag, builds a detector and a scanner whose listeners hold this manager, and starts the
 * scanner. stopScan clears the flag and stops both. hasRecoverableFiles sorts the stored photo
 * paths by how long ago each file was modified, using two independent bucket sets (levels and
 * ranges). It answers true when any single bucket holds at least eight files.
 */
package app.ralravio.scan;

import android.content.Context;

import app.ralravio.PhotoScanner;
import app.prefs.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoScanManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile PhotoScanManager instance;
    public AtomicBoolean scanningFlag = new AtomicBoolean(false); //是否正在扫描
    public PhotoDetector detector;
    public PhotoScanner scanner;

    public static PhotoScanManager getInstance() {
        if (instance == null) {
            synchronized (PhotoScanManager.class) {
                if (instance == null) {
                    instance = new PhotoScanManager();
                }
            }
        }
        return instance;
    }

    public static boolean isScanSwitchOn() {
        // The default of 1 means scanning is on when the pref was never set. Any stored value
        // other than 1 counts as off.
        int ret = AppPrefs.getInstance().getInt("key_photo_recovery_scan", 1);
        return ret == 1;
    }

    public boolean isScanning() {
        return scanningFlag.get();
    }

    public void stopScan() {
        // Acts only while a scan is flagged as running, so a repeated stopScan does nothing.
        if (scanningFlag.get()){
            scanningFlag.set(false);
            if (scanner != null) {
                scanner.stop();
            }
            if (detector != null) {
                detector.stop();
            }
        }
    }

    public void startScan(final Context context) {

        if (!canStartScan()) {
            return;
        }

        // The flag is set before the components are built, so isScanning already reports true
        // while they are being created.
        scanningFlag.set(true);

        detector = new PhotoDetector(context);
        //设置文件检测监听
        detector.setListener(new PhotoDetectListener(this));

        scanner = new PhotoScanner(context);
        //设置文件扫描监听
        scanner.setListener(new PhotoScanListener(this));
        // Only the scanner is started here. The detector gets its listener but is not started in
        // this method.
        scanner.start();

    }

    /**
     * Static forms that take the manager explicitly and delegate to its instance members.
     */
    public static boolean hasRecoverableFiles(PhotoScanManager manager) {
        return manager.hasRecoverableFiles();
    }

    public static PhotoDetector getDetector(PhotoScanManager manager) {
        return manager.detector;
    }

    public final boolean hasRecoverableFiles() {
        List<String> pathList = PhotoPathStore.getInstance().getPaths();

        if (pathList == null || pathList.isEmpty()) {
            return false;
        }

        Collection<File> unusedMonth = new ArrayList<>();
        Collection<File> unusedWeek = new ArrayList<>();
        Collection<File> unusedDay = new ArrayList<>();
        Collection<File> unusedHour = new ArrayList<>();
        Collection<File> unusedMonthRange = new ArrayList<>();
        Collection<File> unusedWeekRange = new ArrayList<>();
        Collection<File> unusedDayRange = new ArrayList<>();
        Collection<File> unusedHourRange = new ArrayList<>();

        for (String photoPath : pathList) {
            File child = new File(photoPath);
            // Paths whose files no longer exist are skipped.
            if (!child.exists()) {
                continue;
            }
            long unusedDuration = System.currentTimeMillis() - child.lastModified();
            // A modification time of now or later gives a non-positive age, and such files are
            // skipped.
            if (unusedDuration <= 0) {
                continue;
            }
            // Within this chain, a file goes into at most one level bucket, the first that matches
            // in month, week, day, hour order. The range chain below is separate, so the same file
            // can be counted once as a level and once as a range.
            if (UnusedTimeLevel.isMonthLevel(unusedDuration)) {
                unusedMonth.add(child);
            } else if (UnusedTimeLevel.isWeekLevel(unusedDuration)) {
                unusedWeek.add(child);
            } else if (UnusedTimeLevel.isDayLevel(unusedDuration)) {
                unusedDay.add(child);
            } else if (UnusedTimeLevel.isHourLevel(unusedDuration)) {
                unusedHour.add(child);
            }
            if (UnusedTimeLevel.isMonthRange(unusedDuration)) {
                unusedMonthRange.add(child);
            } else if (UnusedTimeLevel.isWeekRange(unusedDuration)) {
                unusedWeekRange.add(child);
            } else if (UnusedTimeLevel.isDayRange(unusedDuration)){
                unusedDayRange.add(child);
            } else if (UnusedTimeLevel.isHourRange(unusedDuration)){
                unusedHourRange.add(child);
            }
        }

        // Each bucket is tested on its own, and counts are never added up. For example, 7 month
        // files plus 7 week files still return false.
        if (unusedMonth.size() >= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedWeek.size()>= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedDay.size()>= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedHour.size()>= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedMonthRange.size() >= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedWeekRange.size()>= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedDayRange.size()>= MIN_NUM_LIMIT) {
            return true;
        }

        if (unusedHourRange.size()>= MIN_NUM_LIMIT) {
            return true;
        }

        return false;
    }

    private static final int MIN_NUM_LIMIT = 8;

    public final boolean canStartScan() {
        //开关是否打开
        return isScanSwitchOn();
    }

    // 扫描开关接口
    public static void setScanEnabled(int enabled) {
        AppPrefs.getInstance().putInt("key_photo_recovery_scan", enabled);
    }
}
