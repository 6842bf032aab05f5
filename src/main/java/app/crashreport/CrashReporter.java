package app.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * We use bugly to report crash on Android.
 */
public class CrashReporter {

    public static void initCrashReporting(
            Context context, boolean isDebug, String appChannel, String userId, String appVersion
    ) {
        // All strategy fields are set before initCrashReport. The user id is set after init.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The app runs in one process, so it is always the process that uploads, in every build.
        strategy.setUploadProcess(true);
        strategy.setAppChannel(appChannel);
        strategy.setAppVersion(appVersion);
        CrashReport.initCrashReport(context, strategy);
        CrashReport.setUserId(userId);
    }
}
