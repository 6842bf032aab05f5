/*
 * Receives the popup task whose popup has just been shown.
 */
package app.core.task.base;

public interface PopupTaskListener {
    void onShown(PopupTaskBase task);
}
