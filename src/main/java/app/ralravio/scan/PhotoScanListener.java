package app.ralravio.scan;

import java.io.File;

import app.ralravio.PhotoScanner;

/**
 * The background scan's walk: each image file goes to the manager's detector; the end of the walk
 * ends the scan.
 */
public class PhotoScanListener implements PhotoScanner.Listener {
    private final PhotoScanManager manager;

    public PhotoScanListener(PhotoScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFile(File file) {
        PhotoDetector detector = PhotoScanManager.getDetector(manager);
        if (detector != null) {
            detector.check(file);
        }
    }

    @Override
    public void onScanEnd() {
        manager.scanningFlag.set(false);
    }
}
