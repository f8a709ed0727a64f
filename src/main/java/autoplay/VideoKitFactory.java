/*
 * Maps a KitType to an auto play filter. The two immersive kinds only set a minimum position of
 * 100; the comment list, news header and news list kinds add wifi, the global auto play setting
 * and the item's own flag at 100; the video list uses those checks with 75. DYNAMIC builds a
 * ListAutoPlayPolicy, which reads the dynamic setting, with 75, and IM_MEDIA enables no checks.
 * Any other kind yields null, so callers must handle a missing filter.
 */
package autoplay;

import com.netease.community.modules.bzplayer.api.config.KitType;

import app.video.model.EventFilter;

/**
 * Creates autoplay filter for different place
 *
 */

public class VideoKitFactory {

    /**
     * Create auto play filter for the given kit type
     */
    public static EventFilter createKit(KitType type) {
        // Switching on a null type throws NullPointerException before any case is reached.
        switch (type) {
            case IMMERSIVE_VIDEO: {
                // Immersive video list
                return new AutoPlayPolicy.Builder()
                        .minPosition(100)
                        .build();
            }
            case COMMENT_IMMERSIVE: {
                // Immersive video in comment section
                return new AutoPlayPolicy.Builder()
                        .minPosition(100)
                        .build();
            }
            case COMMENT_LIST: {
                // video in comment section
                return new AutoPlayPolicy.Builder()
                        .requireNetwork()
                        .requireLogin()
                        .requireAutoPlay()
                        .minPosition(100)
                        .build();
            }
            case NEWS_LIST_HEADER: {
                // video at the top of the news list
                return new AutoPlayPolicy.Builder()
                        .requireNetwork()
                        .requireLogin()
                        .requireAutoPlay()
                        .minPosition(100)
                        .build();
            }
            case NEWS_LIST_VIDEO: {
                // video in news list
                return new AutoPlayPolicy.Builder()
                        .requireNetwork()
                        .requireLogin()
                        .requireAutoPlay()
                        .minPosition(100)
                        .build();
            }
            case VIDEO_LIST_VIDEO: {
                // video area list
                return new AutoPlayPolicy.Builder()
                        .requireNetwork()
                        .requireLogin()
                        .requireAutoPlay()
                        .minPosition(75)
                        .build();
            }
            // The only kind that uses ListAutoPlayPolicy, so its setting check reads the dynamic
            // auto play option.
            case DYNAMIC:
                return new ListAutoPlayPolicy.Builder()
                        .requireNetwork()
                        .requireLogin()
                        .requireAutoPlay()
                        .minPosition(75)
                        .build();
            case IM_MEDIA:
                // No options set: only the payload test in accept applies.
                return new AutoPlayPolicy.Builder()
                        .build();
            default:
                // Kinds without a case get no filter.
                return null;
        }
    }
}
