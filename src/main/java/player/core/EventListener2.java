package player.core;

import video.source.LivePhotoSource;

/**
 * Single-callback listener whose only payload is a LivePhotoSource.
 */
public interface EventListener2 {
    /**
     * 监听事件
     *
     * @param source 事件参数
     */
    void onEvent(LivePhotoSource source);
}
