/*
 * Routes to /home/HomeActivity and finishes at once, so back from home does not return to this
 * screen.
 */
package com.special.splash;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.activity.BaseActivity;

/**
 * The launcher: opens the home screen and closes.
 */
@Route(path = "/splash/SplashActivity")
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/home/HomeActivity").navigation();
        finish();
    }
}
