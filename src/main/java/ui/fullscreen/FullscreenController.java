/*
 * Toggles immersive fullscreen on the host activity's window as the orientation lock changes.
 * Locking hides the status and navigation bars, and unlocking restores the UI flags saved just
 * before.
 */
package ui.fullscreen;

import android.view.View;

import androidx.fragment.app.Fragment;

import player.components.OrientationControl;

public class FullscreenController implements OrientationControl.OrientationListener {
    private Fragment fragment;

    /**
     * Holds the flags read just before entering fullscreen, which exit writes back.
     */
    private int savedUiVisibility;
    private boolean fullscreenActive;

    public FullscreenController(Fragment fragment) {
        this.fragment = fragment;
    }

    private View getDecorView() {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        return fragment.getActivity().getWindow().getDecorView();
    }

    private void enterFullscreen() {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        // The guard keeps a second enter from saving the already-immersive flags over the
        // originals.
        if (fullscreenActive) {
            return;
        }

        View decorView = getDecorView();
        if (decorView != null) {
            savedUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Set only after the flags are applied, so exit has nothing to undo when no decor view
            // existed.
            fullscreenActive = true;
        }
    }

    private void exitFullscreen() {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        if (!fullscreenActive) {
            return;
        }

        decorView.setSystemUiVisibility(savedUiVisibility);
        fullscreenActive = false;
    }

    /**
     * Orientation changes are ignored; only the lock state drives fullscreen.
     */
    @Override
    public void onOrientationChanged(boolean portrait, long delayMs) {
    }

    @Override
    public void onLockChanged(boolean locked) {
        if (locked) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }
}
