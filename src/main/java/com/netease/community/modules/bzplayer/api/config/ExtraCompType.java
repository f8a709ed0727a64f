package com.netease.community.modules.bzplayer.api.config;

/**
 * Player components that the host app supplies through PlayerManager's callback.
 */
public enum ExtraCompType {
    Immersive_Decor,
    Elder_Immersive_Decor,
    FullScreenTrigger
}
