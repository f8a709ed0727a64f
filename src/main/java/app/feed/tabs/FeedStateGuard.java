/*
 * Rejects every video item in isAllowed and does nothing with the item passed to report.
 */
package app.feed.tabs;

import app.video.model.VideoItem;

public class FeedStateGuard {


    public static boolean isAllowed(VideoItem videoItem) {
        return false;
    }

    
    public static void report(VideoItem videoItem) {
    }

}
