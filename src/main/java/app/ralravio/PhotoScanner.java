/*
 * start() copies the listener and reads the depth from a new PicRecoveryConfig, then walks storage
 * as a task on TaskExecutor, calling onFile for each image name. It calls onScanEnd once the walk
 * is done. stop() sets a flag that the walk checks before each entry, so a stopped scan ends early
 * and never reports its end.
 */
package app.ralravio;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import app.core.task.executor.TaskExecutor;
import app.ralravio.config.PicRecoveryConfig;

/**
 * Walks external storage, hidden folders included, down to the configured depth, and hands each
 * image file to its listener.
 */
public class PhotoScanner {
    /**
     * Matching is by lower-cased name suffix only, so the file's content is never checked here.
     */
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".webp", ".gif"};

    public interface Listener {
        void onFile(File file);

        void onScanEnd();
    }

    private Listener listener;
    /**
     * Volatile so that a stop() from the calling thread is seen by the walk running in the
     * executor's task.
     */
    private volatile boolean stopped;

    public PhotoScanner(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Copied before the task runs, so a later setListener does not change the scan already
        // started.
        final Listener target = listener;
        final int maxDepth = new PicRecoveryConfig().scanLevel;
        final File root = Environment.getExternalStorageDirectory();
        // Cleared so that the same scanner can be started again after stop().
        stopped = false;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                walk(root, 0, maxDepth, target);
                if (!stopped && target != null) {
                    target.onScanEnd();
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    private void walk(File dir, int depth, int maxDepth, Listener target) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder, which is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (stopped) {
                return;
            }
            if (file.isDirectory()) {
                // The root is depth 0. With maxDepth 2, images in the root, its subfolders and
                // their subfolders are reported, and folders at depth 2 are not entered.
                if (depth < maxDepth) {
                    walk(file, depth + 1, maxDepth, target);
                }
            } else if (target != null && isImage(file.getName())) {
                target.onFile(file);
            }
        }
    }

    private static boolean isImage(String name) {
        // Locale.US keeps the lower-casing the same on every device locale, e.g. "I" always
        // becomes "i".
        String lower = name.toLowerCase(Locale.US);
        for (String type : IMAGE_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
