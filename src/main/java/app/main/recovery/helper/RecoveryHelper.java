package app.main.recovery.helper;

import android.app.Activity;
import android.widget.Toast;

import com.special.picturerecovery.R;

import app.main.recovery.SelectedPhotoHolder;

/**
 * Tells the user how a recovery went.
 */
public class RecoveryHelper {
    private Activity activity;
    private Toast toast;

    public RecoveryHelper(Activity activity) {
        this.activity = activity;
    }

    /** The holder then holds the photos that were recovered; it is cleared after the count. */
    public void onRecoveryResult() {
        int count = SelectedPhotoHolder.getInstance().getPhotos().size();
        SelectedPhotoHolder.getInstance().setPhotos(null);
        if (activity == null) {
            return;
        }
        toast = Toast.makeText(activity, activity.getString(R.string.picture_recovery_done, count),
                Toast.LENGTH_LONG);
        toast.show();
    }

    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        activity = null;
    }
}
