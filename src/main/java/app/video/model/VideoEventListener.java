/*
 * Callback receiving list-video events, with extra data and the related item.
 */
package app.video.model;

import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;

public interface VideoEventListener {
    void onVideoEvent(ListVideoEvent event, Object data, VideoItem videoItem);
}
