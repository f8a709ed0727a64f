/*
 * Predicate deciding whether a video player should accept a given video item.
 */
package app.video.model;

public interface EventFilter {
    boolean accept(VideoPlayer host, VideoItem item);
}
