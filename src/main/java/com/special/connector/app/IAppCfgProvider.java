package com.special.connector.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's own settings at /app/cfg. */
public interface IAppCfgProvider extends IProvider {
    /** The main text of the popup card. */
    String getCardMainText(Context context);
}
