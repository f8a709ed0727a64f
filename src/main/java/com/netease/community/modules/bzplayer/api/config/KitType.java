package com.netease.community.modules.bzplayer.api.config;

/**
 * The kinds of player kit; PlayerKitFactory builds a config for each.
 */
public enum KitType {
    DEFAULT,
    ARTICLE,
    ARTICLE_MINI,
    VIDEO_LIST_VIDEO,
    NEWS_LIST_VIDEO,
    NEWS_LIST_HEADER,
    COMMENT_LIST,
    COMMENT_IMMERSIVE,
    DYNAMIC,
    IMMERSIVE_VIDEO,
    LAUNCHER,
    IM_MEDIA,
    VIDEOPREVIE,
    MEDIA_GALLERY,
    AUDIO_PREVIE
}
