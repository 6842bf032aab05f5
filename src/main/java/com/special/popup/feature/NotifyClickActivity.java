package com.special.popup.feature;

import android.app.Activity;
import android.os.Bundle;

import app.core.base.navigation.BackPressInterceptor;
import app.core.popup.config.type.PopupTypeMapper;

/**
 * The tap of a popup notification: opens the popup's feature and closes at once, without a view.
 */
public class NotifyClickActivity extends Activity {
    public static final String EXTRA_POPUP_TYPE = "popupType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopupTypeMapper.openFeature(getIntent().getIntExtra(EXTRA_POPUP_TYPE, 0),
                BackPressInterceptor.COME_FROM_NOTIFICATION);
        finish();
    }
}
