/*
 * Lifecycle and visibility callbacks a player receives from its hosting screen, plus a visibility
 * query.
 */
package app.video.model;

public interface PlayerLifecycle {
    void onResume();

    void onPause();

    boolean isVisible();

    void onDestroy();

    void onUserVisibleHintChanged(boolean isVisibleToUser);

    void onVisibilityChanged(boolean visible, boolean auto);
}
