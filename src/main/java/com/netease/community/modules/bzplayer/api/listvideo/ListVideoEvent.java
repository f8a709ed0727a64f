package com.netease.community.modules.bzplayer.api.listvideo;

/**
 * Events that a list video controller sends to its VideoEventListener.
 */
public enum ListVideoEvent {
    BEFORE_PLAY,
    PLAY_SUCCESS,
    STOP,
    END,
    VIDEO_LOADING_VISIBILITY_CHANGED,
    IMMERSIVE_VIDEO_ATTACH,
    IMMERSIVE_VIDEO_DETACH,
    IMMERSIVE_VIDEO_START,
    IMMERSIVE_VIDEO_AUTO_SKIP
}
