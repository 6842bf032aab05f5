/*
 * Singleton subclass whose create() builds the AppPrefs behind AppPrefs.FACTORY.
 */
package app.prefs;

import app.util.Singleton;

public final class PrefsFactory extends Singleton<AppPrefs> {

    @Override
    public AppPrefs create() {
        return new AppPrefs();
    }
}
