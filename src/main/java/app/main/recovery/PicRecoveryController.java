/*
 * Two sources feed one photo list. Opened from the card, it loads stored paths whose files still
 * exist. Otherwise it asks for read access to photos and runs a scanner that passes each file
 * through a detector, and each detected path is posted to the main thread. Photos stay sorted by
 * unused level, and rows puts a header before the first photo of each level for the adapter.
 * Thumbnails are decoded on the background executor, and each one is applied only if its row still
 * shows that path.
 */
package app.main.recovery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.picturerecovery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.task.executor.TaskExecutor;
import app.main.recovery.model.PhotoItem;
import app.ralravio.PhotoScanner;
import app.ralravio.scan.PhotoDetector;
import app.ralravio.scan.PhotoPathStore;
import app.ralravio.scan.UnusedTimeLevel;

/**
 * Finds the photos and lists them under a header for how long each went unused; tapping a photo
 * picks it for recovery. Opened from the photo card, it lists what the background scan found.
 */
public class PicRecoveryController {
    /**
     * View types for the adapter: a header row holds an Integer level, and a photo row holds a
     * PhotoItem.
     */
    public static final int TYPE_HEADER = 4;
    public static final int TYPE_PHOTO = 5;
    /**
     * Request codes matched in the two result callbacks, which ignore any other code.
     */
    private static final int REQUEST_STORAGE = 4341;
    public static final int REQUEST_RECOVERY = 4342;
    /** Read access to photos: READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE below. */
    private static final String PHOTO_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The target for thumbnails: the decoded longest side ends up below twice this value.
     */
    private static final int THUMB_SIZE = 256;
    /** Header text by level: a month, a week, a day, an hour unused, and the last hour. */
    private static final int[] LEVEL_TITLES = {R.string.picture_recovery_level_month,
            R.string.picture_recovery_level_week, R.string.picture_recovery_level_day,
            R.string.picture_recovery_level_hour, R.string.picture_recovery_level_recent};

    private final PicRecoveryView view;
    private final boolean fromCard;
    /**
     * Detector and scanner callbacks post through this, so photos and rows change on the main
     * thread. onDestroy clears what is still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept sorted by level in ascending order, and within a level in the order added.
     */
    private final List<PhotoItem> photos = new ArrayList<>();
    /** A header's level (Integer) or a PhotoItem, in list order. */
    private final List<Object> rows = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private PhotoScanner scanner;
    private PhotoDetector detector;
    /**
     * True from the start of the scan until the end of the scan is posted. It decides whether a
     * toggle sends bottom code 1 or 2.
     */
    private boolean scanning;
    /**
     * Set on a denial, so that onResume can start the scan once the permission shows as granted.
     */
    private boolean refused;

    public PicRecoveryController(PicRecoveryView view, boolean fromCard) {
        this.view = view;
        this.fromCard = fromCard;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * When not opened from the card, no photos load here, but the rows are still rebuilt so the
     * list starts empty.
     */
    public void initData() {
        photos.clear();
        if (fromCard) {
            for (String path : PhotoPathStore.getInstance().getPaths()) {
                // Paths whose files have since been deleted are skipped.
                if (new File(path).exists()) {
                    addPhoto(path);
                }
            }
        }
        rebuildRows();
    }

    public void start() {
        if (fromCard) {
            // From the card no scan runs. The bottom state is set at once from the loaded list: 4
            // when it is empty, otherwise 2.
            view.updateBottomVisibility(photos.isEmpty() ? 4 : 2);
        } else if (!hasStoragePermission()) {
            ((Activity) view.getContext()).requestPermissions(
                    new String[]{PHOTO_PERMISSION}, REQUEST_STORAGE);
        } else {
            scan();
        }
    }

    public List<PhotoItem> getSelectedPhotos() {
        // Returns a new list in photo order. The selection flags live on the items themselves.
        List<PhotoItem> selected = new ArrayList<>();
        for (PhotoItem photo : photos) {
            if (photo.selected) {
                selected.add(photo);
            }
        }
        return selected;
    }

    public boolean shouldHideBottom() {
        return getSelectedPhotos().isEmpty();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            refused = true;
            view.updateBottomVisibility(3);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_RECOVERY) {
            return;
        }
        // Any recovery result, whatever its resultCode, clears every selection.
        for (PhotoItem photo : photos) {
            photo.selected = false;
        }
        adapter.notifyDataSetChanged();
        view.updateBottomVisibility(5);
    }

    /** Back from the settings with the permission granted, the scan runs after all. */
    public void onResume() {
        if (refused && hasStoragePermission()) {
            // Clearing the flag before scanning makes the retry happen only once.
            refused = false;
            scan();
        }
    }

    public void onDestroy() {
        // Either object may be null if no scan has run.
        if (scanner != null) {
            scanner.stop();
        }
        if (detector != null) {
            detector.stop();
        }
        // Drops the updates already queued at this point, so they never reach the view.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private boolean hasStoragePermission() {
        // Below API 23 (M) the permission is granted at install, so the check always passes there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || view.getContext().checkSelfPermission(PHOTO_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    private void scan() {
        Context context = view.getContext();
        scanning = true;
        view.updateBottomVisibility(1);
        detector = new PhotoDetector(context);
        // Each detected path is posted to the main thread, where it is added and all rows are
        // rebuilt.
        detector.setListener(path -> mainHandler.post(() -> {
            addPhoto(path);
            rebuildRows();
        }));
        // The listener uses this local, not the field, so a later scan() that replaces detector
        // does not redirect this scanner's files.
        final PhotoDetector found = detector;
        scanner = new PhotoScanner(context);
        scanner.setListener(new PhotoScanner.Listener() {
            @Override
            public void onFile(File file) {
                found.check(file);
            }

            @Override
            public void onScanEnd() {
                // The end is also posted, so it queues behind detector posts already made. It
                // sends 4 when nothing was found, otherwise 2.
                mainHandler.post(() -> {
                    scanning = false;
                    view.updateBottomVisibility(photos.isEmpty() ? 4 : 2);
                });
            }
        });
        scanner.start();
    }

    /** Keeps the photos in level order, each level in the order found. */
    private void addPhoto(String path) {
        // The level comes from the time since the file was last modified. It is tested from month
        // down to hour, giving 0 for the longest unused through 4 for the most recent.
        PhotoItem item = new PhotoItem(path, levelOf(System.currentTimeMillis() - new File(path).lastModified()));
        int index = photos.size();
        // Walks back past photos with a higher level, so the new item lands after all photos of
        // its own level. For example, with levels [0,0,2,3] a new 1 goes in at index 2, giving
        // [0,0,1,2,3].
        while (index > 0 && photos.get(index - 1).level > item.level) {
            index--;
        }
        photos.add(index, item);
    }

    private static int levelOf(long unused) {
        if (UnusedTimeLevel.isMonthLevel(unused)) {
            return 0;
        } else if (UnusedTimeLevel.isWeekLevel(unused)) {
            return 1;
        } else if (UnusedTimeLevel.isDayLevel(unused)) {
            return 2;
        } else if (UnusedTimeLevel.isHourLevel(unused)) {
            return 3;
        }
        return 4;
    }

    private void rebuildRows() {
        rows.clear();
        // -1 matches no level, so the first photo always gets a header. For example, levels
        // [0,0,2] give the rows [0, photo, photo, 2, photo].
        int level = -1;
        for (PhotoItem photo : photos) {
            if (photo.level != level) {
                level = photo.level;
                // The level is added as a boxed Integer, which is how the adapter tells header
                // rows from photo rows.
                rows.add(level);
            }
            rows.add(photo);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(PhotoItem photo) {
        photo.selected = !photo.selected;
        // Only the row of the toggled photo rebinds, and its check mark follows photo.selected.
        adapter.notifyItemChanged(rows.indexOf(photo));
        // Sends bottom code 1 during a scan and 2 after it, whatever the selection holds.
        view.updateBottomVisibility(scanning ? 1 : 2);
    }

    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills in the size and decodes no pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000 px side, the sample size doubles to 8, since 4000/16 = 250 < 256, which gives
        // 500 px. An unreadable file leaves the size at -1, so the loop never runs and the second
        // decode returns null, which clears the image.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof PhotoItem ? TYPE_PHOTO : TYPE_HEADER;
        }

        @Override
        public long getItemId(int position) {
            Object row = rows.get(position);
            // A photo id is the path's hash widened to a non-negative long. A header id is -1
            // minus the level, from -1 to -5, so header and photo ids never clash.
            return row instanceof PhotoItem ? ((PhotoItem) row).path.hashCode() & 0xffffffffL : -1 - (Integer) row;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // ViewHolder is abstract, so an empty anonymous subclass is made.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(viewType == TYPE_PHOTO
                    ? R.layout.item_recovery_photo : R.layout.item_recovery_header, parent, false)) {
            };
            if (viewType == TYPE_PHOTO) {
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time because rows shift as photos are added.
                    // NO_POSITION, which occurs during a layout change, is ignored, as is a row
                    // that is not a photo.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && rows.get(position) instanceof PhotoItem) {
                        toggle((PhotoItem) rows.get(position));
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (!(row instanceof PhotoItem)) {
                ((TextView) holder.itemView).setText(LEVEL_TITLES[(Integer) row]);
                return;
            }
            final PhotoItem photo = (PhotoItem) row;
            holder.itemView.findViewById(R.id.iv_check).setVisibility(photo.selected ? View.VISIBLE : View.GONE);
            final ImageView image = holder.itemView.findViewById(R.id.iv_photo);
            // The tag holds the path this view shows or is loading. The same path skips a reload,
            // as when only the check mark changed.
            if (photo.path.equals(image.getTag())) {
                return;
            }
            image.setTag(photo.path);
            // Cleared so that a recycled view does not show the previous photo while the new one
            // loads.
            image.setImageDrawable(null);
            TaskExecutor.execute(() -> {
                final Bitmap bitmap = thumbnail(photo.path);
                mainHandler.post(() -> {
                    // The view may have been rebound to another photo by the time decoding ends,
                    // and this check drops the stale bitmap.
                    if (photo.path.equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                    }
                });
            });
        }
    }
}
