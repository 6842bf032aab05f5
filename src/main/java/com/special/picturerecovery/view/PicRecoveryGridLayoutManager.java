/*
 * A GridLayoutManager with the given column count and the default vertical orientation, adding no
 * behaviour of its own.
 */
package com.special.picturerecovery.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The photo recovery screen's grid.
 */
public class PicRecoveryGridLayoutManager extends GridLayoutManager {
    public PicRecoveryGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
