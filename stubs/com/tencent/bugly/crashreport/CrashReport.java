package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report service: initCrashReport installs an uncaught-exception handler
 * that logs the crash with the channel, version and user id (only in the upload process, as the
 * service uploads only from there), then hands it to the previous handler.
 */
public final class CrashReport {
    private static volatile String userId = "";

    private CrashReport() {
    }

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess;
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static void initCrashReport(Context context, final UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (strategy.uploadProcess) {
                Log.e("CrashReport", "crash channel=" + strategy.appChannel + " version=" + strategy.appVersion
                        + " user=" + userId + " thread=" + thread.getName(), error);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
