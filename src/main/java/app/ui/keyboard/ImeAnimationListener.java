/*
 * Callbacks for a soft-keyboard animation: its start height, per-frame offsets, and final
 * visibility.
 */
package app.ui.keyboard;

public interface ImeAnimationListener {
    void onStart(boolean isGoingToBeVisible, int imeHeight);

    void onProgress(boolean isGoingToBeVisible, int xDiff, int yDiff);

    void onEnd(boolean isVisible);
}
