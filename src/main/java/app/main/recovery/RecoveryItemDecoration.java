/*
 * Gives every item a 2dp inset on all four sides, so neighbouring items sit 4dp apart and the
 * outer edge keeps 2dp.
 */
package app.main.recovery;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same small gap around every row and cell.
 */
public class RecoveryItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public RecoveryItemDecoration(Context context) {
        // Converted to pixels once; at density 2.75 this is 5.5, rounded to 6 px.
        gap = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
