/*
 * Shows activity_home and wires two of its buttons to router paths; each tap builds the captured
 * path with ARouter and navigates without extras.
 */
package com.special.home;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.app.R;
import com.special.base.activity.BaseActivity;

/**
 * The home screen: one button for each screen of the app, opened through the router.
 */
@Route(path = "/home/HomeActivity")
public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.btn_picture_recovery, "/picturerecovery/PictureRecoveryHomeActivity");
        open(R.id.btn_privacy_check, "/privacysecurity/PrivacySecurityCheckActivity");
    }

    /**
     * Attaches a listener that captures path; findViewById gives null when the layout lacks the
     * id, so each id passed here must exist in activity_home.
     */
    private void open(int buttonId, final String path) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(path).navigation();
            }
        });
    }
}
