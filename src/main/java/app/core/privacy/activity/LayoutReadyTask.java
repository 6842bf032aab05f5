package app.core.privacy.activity;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import app.core.task.executor.TaskExecutor;

/**
 * Starts the scan once the screen is laid out; the scan waits on its tasks, so it runs off the main
 * thread.
 */
public class LayoutReadyTask implements Runnable {
    private final PrivacySecurityCheckActivity activity;

    public LayoutReadyTask(PrivacySecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PrivacySecurityCheckActivity.triggerScan(activity);
            }
        });
    }
}
