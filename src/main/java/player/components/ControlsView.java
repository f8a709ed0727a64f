/*
 * Contract for the playback controls overlay: the player feeds it title, progress, touches, mode
 * and lock state, and it reports user actions and playback events through the one ControlsListener
 * set with setControlsListener. Visibility can be set directly, toggled, auto-hidden or set for
 * chosen modes.
 */
package player.components;

import android.graphics.Rect;
import android.view.MotionEvent;

import player.core.PlayerComponent;

public interface ControlsView extends PlayerComponent {
    void setControlsListener(ControlsListener listener);

    boolean canShow(int mode);

    void setTitle(String title);

    /**
     * Progress is given as int here, while the listener reports positions as long.
     */
    void setProgress(int progress, int total);

    boolean dispatchTouch(MotionEvent ev);

    boolean isVisible();

    void setControlsVisible(boolean visible, int... modes);

    void toggleControls();

    void setAutoHide(boolean autoHide);

    void setShowPreViewProgress(boolean show);

    void setVisible(boolean visible);

    void setupFuncButtons(int... types);

    void setLocked(boolean locked);

    void setMode(int mode);

    boolean isDragging();


    /**
     * Implementers must write all thirteen abstract callbacks; only the three resolution and speed
     * hooks have empty defaults.
     */
    interface  ControlsListener {
        void onTitleUpdated(String title, long position);

        /**
         * The play button toggled playback; paused tells the new state.
         */
        void onPlayStateChanged(boolean paused, long position);

        void onSeekStart(long position);

        void onSeekEnd(long position);

        void onAction();

        void onProgressUpdate(long position, long mediaDuration);

        void onBufferChanged(boolean buffering, long position);

        void onTimeChanged(long  timeChange);

        void onAreaChanged(boolean visible, Rect area);

        void onMuteChanged(boolean mute);

        void onPrepared(boolean prepared, long position);

        void onPaused(boolean byAuto, long position);

        /**
         * Carries both the start and end positions of a seek and whether the user started it.
         */
        void onSeekCompleted(long fromPos, long toPos, boolean fromUser);

        /**
         * The resolution and speed buttons and a picked stream; listeners that show no panels
         * ignore them.
         */
        default void onResolutionClicked(long position) {
        }

        default void onSpeedClicked() {
        }

        default void onResolutionChanged(String url, long position) {
        }
    }
}
