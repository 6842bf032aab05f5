/*
 * Routed provider that totals cache bytes on the device. It gathers candidate cache folders into a
 * set of canonical paths, so no folder is summed twice, then adds up file sizes recursively. init
 * must run first, because the context is read.
 */
package app.clean;

import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.clean.ICleanProvider;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

@Route(path = "/clean/service")
public class CleanProvider implements ICleanProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The bytes in the app's cache folders and in each app's Android/data/&lt;package&gt;/cache on
     * external storage, each folder counted once.
     */
    @Override
    public long getJunkSize() {
        Set<String> dirs = new LinkedHashSet<>();
        // getExternalCacheDir can return null, and addDir skips it.
        addDir(dirs, context.getCacheDir());
        addDir(dirs, context.getExternalCacheDir());
        // The app's own external cache is usually also under Android/data/<package>/cache; the
        // canonical path makes both entries one.
        File[] packages = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (packages != null) {
            for (File dir : packages) {
                addDir(dirs, new File(dir, "cache"));
            }
        }
        long size = 0;
        for (String dir : dirs) {
            size += sizeOf(new File(dir));
        }
        return size;
    }

    private static void addDir(Set<String> dirs, File dir) {
        if (dir == null) {
            return;
        }
        try {
            // If resolving the path fails, the absolute path is used, which may then not match an
            // equal canonical entry.
            dirs.add(dir.getCanonicalPath());
        } catch (IOException e) {
            dirs.add(dir.getAbsolutePath());
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, for a missing path and for an unreadable
        // folder; only the plain file adds bytes.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
