package app.channelinfo;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;

import java.io.IOException;

import app.buildinfo.BuildInfo;
import app.util.ChannelReader;

public final class ChannelHelper {
    private ChannelHelper() {
    }

    /** The APK's channel where it has one, else the build channel. */
    public static String getChannelId() {
        try {
            String channel = ChannelReader.readChannel(BaseApplication.getContext());
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (IOException e) {
            // no APK channel: the build channel stands
        }
        return BuildInfo.getBuildChannel();
    }
}
