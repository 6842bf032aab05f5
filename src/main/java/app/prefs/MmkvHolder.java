/*
 * Holds the MMKV store shared by all preference classes. The nested InstanceHolder's static field
 * is set when that class is first used, so the store is opened on the first getInstance call, and
 * class initialization makes that thread-safe.
 */
package app.prefs;

import com.special.base.application.BaseApplication;
import com.tencent.mmkv.MMKV;

public class MmkvHolder {

    private static class InstanceHolder {
        public static final MmkvHolder INSTANCE = new MmkvHolder();

        private InstanceHolder() {

        }

        public static MmkvHolder getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static MmkvHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public MMKV mmkv;

    public MmkvHolder() {
        // The store ID is the package name plus "_mmkv", opened in multi-process mode so the app's
        // processes share the data. MMKV must be initialized before this runs.
        mmkv = MMKV.mmkvWithID(BaseApplication.getContext().getPackageName() + "_mmkv", MMKV.MULTI_PROCESS_MODE);
    }

    public MMKV getMmkv() {
        return mmkv;
    }

}
