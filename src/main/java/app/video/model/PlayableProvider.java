/*
 * Supplies the video item that can currently be played.
 */
package app.video.model;

public interface PlayableProvider {
    VideoItem getPlayable();
}
