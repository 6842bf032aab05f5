/*
 * Sizes grid cells by the view type the controller's adapter reports for each position.
 */
package app.main.recovery;

import androidx.recyclerview.widget.GridLayoutManager;

import com.special.picturerecovery.PictureRecoveryHomeActivity;

/**
 * Headers take the grid's full width, photos one span.
 */
public class RecoverySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final PictureRecoveryHomeActivity activity;

    public RecoverySpanSizeLookup(PictureRecoveryHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int type = PictureRecoveryHomeActivity.accessController(activity).getAdapter().getItemViewType(position);
        // With a span count of 4, a header returns 4 and so takes a whole row, while photos return
        // 1 and sit four to a row.
        return type == PicRecoveryController.TYPE_HEADER ? activity.layoutManager.getSpanCount() : 1;
    }
}
