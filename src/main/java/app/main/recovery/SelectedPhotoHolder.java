package app.main.recovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.main.recovery.model.PhotoItem;

/**
 * Hands the picked photos from the list screen to the recovering screen.
 */
public final class SelectedPhotoHolder {
    private static final SelectedPhotoHolder INSTANCE = new SelectedPhotoHolder();
    private List<PhotoItem> photos = Collections.emptyList();

    public static SelectedPhotoHolder getInstance() {
        return INSTANCE;
    }

    /** null clears the holder. */
    public synchronized void setPhotos(List<PhotoItem> list) {
        photos = list == null ? Collections.<PhotoItem>emptyList() : new ArrayList<>(list);
    }

    public synchronized List<PhotoItem> getPhotos() {
        return photos;
    }
}
