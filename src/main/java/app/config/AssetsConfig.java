/*
 * Loads assets/config.ini once into a map keyed "section/key". The first getInstance call parses
 * the whole file, and later calls reuse that result. Lookups then join section and key the same
 * way the parser built them.
 */
package app.config;

import com.special.base.application.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The INI-style file assets/config.ini: "[section]" lines, then "key=value" lines.
 */
public final class AssetsConfig {
    private static AssetsConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private AssetsConfig() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BaseApplication.getContext().getAssets().open("config.ini"), StandardCharsets.UTF_8))) {
            // Keys above any section header are stored as "/key".
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.contains("=") && !line.startsWith(";") && !line.startsWith("#")) {
                    int at = line.indexOf('=');
                    // The split is at the first "=", so "a=b=c" maps a to "b=c"; a repeated key
                    // keeps its last value.
                    values.put(section + "/" + line.substring(0, at).trim(), line.substring(at + 1).trim());
                }
            }
        } catch (IOException e) {
            // On a read failure the map keeps whatever was parsed, and the instance is still
            // cached, so the file is not read again.
            e.printStackTrace();
        }
    }

    public static synchronized AssetsConfig getInstance() {
        if (instance == null) {
            instance = new AssetsConfig();
        }
        return instance;
    }

    /** The value of key in section, or null when either is absent. */
    public String getValue(String section, String key) {
        return values.get(section + "/" + key);
    }
}
