package app.ralravio.scan;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Tells real images from files that only carry an image name: decodes just the bounds.
 */
public class PhotoDetector {
    public interface Listener {
        void onPhoto(String path);
    }

    private Listener listener;
    private volatile boolean stopped;

    public PhotoDetector(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    /** Reports the file when it decodes to an image with a size. */
    public void check(File file) {
        if (stopped) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        Listener target = listener;
        if (options.outWidth > 0 && options.outHeight > 0 && !stopped && target != null) {
            target.onPhoto(file.getPath());
        }
    }
}
