/*
 * Implements IResultProvider for the router. Preparing only logs the source and asks AdManager to
 * preload the result ad. Opening wraps the data in a Bundle inside the Intent and starts
 * ResultPageActivity.
 */
package com.special.result.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.result.IResultProvider;
import com.special.connector.result.bean.ResultPageData;
import com.special.result.ui.ResultPageActivity;

import ads.AdManager;
import ads.AdPositions;
import app.util.AppLogger;

/**
 * The result service: preloads the result ad and opens ResultPageActivity with the data under
 * "result_data" in a Bundle extra "result_data", the form the page reads.
 */
@Route(path = "/result/service")
public class ResultProvider implements IResultProvider {

    /**
     * Nothing to set up when the router creates the service.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void prepareResultPage(int from) {
        AppLogger.debug("resultService", "prepareResultPage from=" + from);
        AdManager.getInstance().preloadAd(AdPositions.RESULT);
    }

    @Override
    public void openResultPage(Context context, ResultPageData data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("result_data", data);
        Intent intent = new Intent(context, ResultPageActivity.class).putExtra("result_data", bundle);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
