package app.ralravio.scan;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The photo paths the background scan found, each once, in the order found.
 */
public class PhotoPathStore {
    public static PhotoPathStore instance;
    private final Set<String> paths = new LinkedHashSet<>();

    public static synchronized PhotoPathStore getInstance() {
        if (instance == null) {
            instance = new PhotoPathStore();
        }
        return instance;
    }

    public synchronized void addPath(String path) {
        paths.add(path);
    }

    public synchronized List<String> getPaths() {
        return new ArrayList<>(paths);
    }
}
