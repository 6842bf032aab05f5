/*
 * Opens the installed APK as a zip, finds the channel entry and returns its text as UTF-8 with
 * surrounding whitespace trimmed.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel written into the installed APK as the entry META-INF/channel.
 */
public final class ChannelReader {
    private ChannelReader() {
    }

    public static String readChannel(Context context) throws IOException {
        // Try-with-resources closes the zip, and the stream below, on every path, including the
        // throws.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/channel");
            if (entry == null) {
                // A missing entry reaches the caller as an IOException, the same as a read
                // failure.
                throw new IOException("no channel in the APK");
            }
            try (InputStream in = apk.getInputStream(entry)) {
                // Trimming drops, for example, a trailing newline written after the channel.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        }
    }
}
