package com.netease.newsreader.support.push;

/**
 * The push channels the app can register with.
 */
public enum NRPushCategory {
    PUSH_GT,
    PUSH_SKYNET,
    PUSH_HONOR,
    PUSH_HW,
    PUSH_OPPOP,
    PUSH_XM,
    PUSH_VIVO
}
