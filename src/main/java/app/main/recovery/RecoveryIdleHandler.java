package app.main.recovery;

import android.os.MessageQueue;

import androidx.recyclerview.widget.RecyclerView;

import com.special.picturerecovery.PictureRecoveryHomeActivity;

/**
 * Once the screen is idle, makes the header and photo views ahead so the list scrolls without
 * inflating; runs once.
 */
public class RecoveryIdleHandler implements MessageQueue.IdleHandler {
    private final PictureRecoveryHomeActivity activity;

    public RecoveryIdleHandler(PictureRecoveryHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        RecyclerView recyclerView = PictureRecoveryHomeActivity.accessRecyclerView(activity);
        if (PictureRecoveryHomeActivity.accessIsActive(activity) && recyclerView != null
                && recyclerView.getAdapter() != null) {
            fill(recyclerView, PicRecoveryController.TYPE_HEADER);
            fill(recyclerView, PicRecoveryController.TYPE_PHOTO);
        }
        return false;
    }

    /** The pool drops a view past its size for the type, which ends the filling. */
    private static void fill(RecyclerView recyclerView, int type) {
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        int before;
        do {
            before = pool.getRecycledViewCount(type);
            pool.putRecycledView(recyclerView.getAdapter().createViewHolder(recyclerView, type));
        } while (pool.getRecycledViewCount(type) > before);
    }
}
