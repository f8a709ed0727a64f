/*
 * Declares a listener contract: a tick callback, an enabled switch, and a setter for width, height
 * and aspect ratio.
 */
package app.playback2;

public interface PlaybackListener {

    interface Callback2 {
        void onTick();
    }

    interface EmptyMarker {
    }

    void setCallback(app.playback2.PlaybackListener.Callback2 callback);

    void setEnabled(boolean enabled);

    void setSize(int width, int height, int aspectRatio);
}
