/*
 * Routes taps on the photo recovery screen by view id, after the base class has dropped any tap
 * that comes too soon after the previous one. Recover hands off to the activity's recovery start,
 * the photo list button opens the recovered folder in whatever app views directories, and back
 * goes to the home route and closes this screen.
 */
package app.main.recovery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.picturerecovery.PictureRecoveryHomeActivity;
import com.special.picturerecovery.PictureRecoveryingActivity;
import com.special.picturerecovery.R;

import app.main.recovery.helper.BaseClickListener;

/**
 * The photo recovery screen's buttons: recover, open the recovered photos, back to home.
 */
public class RecoveryClickListener extends BaseClickListener {
    private final PictureRecoveryHomeActivity activity;

    public RecoveryClickListener(PictureRecoveryHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        int id = v.getId();
        // An id that matches none of the three buttons does nothing.
        if (id == R.id.tv_recovery) {
            PictureRecoveryHomeActivity.accessStartRecovery(activity);
        } else if (id == R.id.tv_photo_list) {
            openRecoveredFolder();
        } else if (id == R.id.btn_back_main) {
            ARouter.getInstance().build("/home/HomeActivity").navigation();
            // The screen is finished after navigating, so it does not stay on the back stack
            // behind home.
            activity.finish();
        }
    }

    private void openRecoveredFolder() {
        // The external storage provider names a path on primary storage as "primary:" plus the
        // path, e.g. folder "X" becomes document id "primary:X".
        Uri folder = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                "primary:" + PictureRecoveryingActivity.RECOVERED_FOLDER);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(folder, DocumentsContract.Document.MIME_TYPE_DIR)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.picture_recovery_no_viewer, Toast.LENGTH_SHORT).show();
        }
    }
}
