/*
 * Copies the photos held by SelectedPhotoHolder into a RecoveredPhotos folder on external storage,
 * on a background task. onCreate reads the list and sets up the bar on the main thread, then hands
 * the list to recover on TaskExecutor. recover posts each progress step and the final hand-off
 * back through a main-looper Handler, and copy writes one file under a free name. At the end the
 * holder's list is replaced by the photos that copied and the activity finishes with RESULT_OK.
 */
package com.special.picturerecovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.task.executor.TaskExecutor;
import app.main.recovery.SelectedPhotoHolder;
import app.main.recovery.model.PhotoItem;
import app.util.AppLogger;

/**
 * Copies the picked photos into the recovered photos folder, showing its progress. The holder
 * then holds the photos that were copied.
 */
public class PictureRecoveryingActivity extends Activity {
    public static final String RECOVERED_FOLDER = "RecoveredPhotos";

    /**
     * Bound to the main looper so that recover, which runs off the main thread, can update views
     * and finish the activity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView progressText;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureRecoveryingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_recovering);
        progressBar = (ProgressBar) findViewById(R.id.pb_recovering);
        progressText = (TextView) findViewById(R.id.tv_recovering);
        final List<PhotoItem> photos = SelectedPhotoHolder.getInstance().getPhotos();
        // The bar's max is the photo count, so progress counts files, not bytes; with an empty
        // list both are 0 and recover only posts the finish step.
        progressBar.setMax(photos.size());
        showProgress(0, photos.size());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                recover(photos);
            }
        });
    }

    /**
     * Every photo counts as done whether or not its copy worked, so the bar always reaches the
     * total; only successful copies go into recovered.
     */
    private void recover(final List<PhotoItem> photos) {
        File folder = new File(Environment.getExternalStorageDirectory(), RECOVERED_FOLDER);
        // The boolean from mkdirs is ignored; if the folder cannot be made, each copy then fails
        // and is logged.
        folder.mkdirs();
        final List<PhotoItem> recovered = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (copy(new File(photos.get(i).path), folder)) {
                recovered.add(photos.get(i));
            }
            // Held in a final local so each posted lambda shows its own iteration's count, e.g. 3
            // after the third photo.
            final int done = i + 1;
            handler.post(() -> showProgress(done, photos.size()));
        }
        // Posted on the same handler after all progress steps, so it runs after them in order.
        handler.post(() -> {
            SelectedPhotoHolder.getInstance().setPhotos(recovered);
            setResult(RESULT_OK);
            finish();
        });
    }

    private void showProgress(int done, int total) {
        progressBar.setProgress(done);
        progressText.setText(getString(R.string.picture_recovery_recovering, done, total));
    }

    /** A name already taken in the folder gets a number in front. */
    private static boolean copy(File source, File folder) {
        // Names are tried as name, 1_name, 2_name and so on until one is free; e.g. with a.jpg and
        // 1_a.jpg present, the copy becomes 2_a.jpg.
        File target = new File(folder, source.getName());
        for (int n = 1; target.exists(); n++) {
            target = new File(folder, n + "_" + source.getName());
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; the data moves in 8 KB chunks.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            AppLogger.error("PictureRecovering", "copy failed: " + source + " " + e);
            // Removes any partial target so a failed copy leaves no file behind.
            target.delete();
            return false;
        }
    }
}
