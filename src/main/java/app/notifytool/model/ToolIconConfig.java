package app.notifytool.model;

import com.special.base.application.BaseApplication;

import java.io.File;

/** Where the notification tool keeps its icons: a folder in the app's files. */
public class ToolIconConfig {
    public final File iconDir;

    private ToolIconConfig(File iconDir) {
        this.iconDir = iconDir;
    }

    public static ToolIconConfig getInstance() {
        return new ToolIconConfig(new File(BaseApplication.getContext().getFilesDir(), "notify_tool_icons"));
    }
}
