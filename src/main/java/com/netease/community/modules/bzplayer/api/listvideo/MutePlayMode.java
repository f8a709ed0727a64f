package com.netease.community.modules.bzplayer.api.listvideo;

/**
 * How a list player sets mute: DEFAULT leaves sound on, MUTE always mutes, WITH_AUTO_PLAY mutes
 * when the video starts by itself.
 */
public enum MutePlayMode {
    DEFAULT,
    MUTE,
    WITH_AUTO_PLAY
}
