package app.main.recovery;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The photo recovery screen as its controller sees it.
 */
public interface PicRecoveryView {
    Context getContext();

    RecyclerView getRecyclerView();

    /** 1 scanning, 2 photos listed, 3 permission refused, 4 nothing found, 5 recovered. */
    void updateBottomVisibility(int type);
}
