package app.ralravio.scan;

/**
 * Keeps each photo the background scan finds.
 */
public class PhotoDetectListener implements PhotoDetector.Listener {
    public PhotoDetectListener(PhotoScanManager manager) {
    }

    @Override
    public void onPhoto(String path) {
        PhotoPathStore.getInstance().addPath(path);
    }
}
