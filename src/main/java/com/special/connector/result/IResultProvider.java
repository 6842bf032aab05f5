package com.special.connector.result;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.special.connector.result.bean.ResultPageData;

/**
 * The result service (route /result/service): features get the result page ready and open it.
 */
public interface IResultProvider extends IProvider {
    /** Asks for the result ad ahead of the page of this from. */
    void prepareResultPage(int from);

    /** Opens the result page with the data. */
    void openResultPage(Context context, ResultPageData data);
}
