package com.netease.cloudmusic.core.rpc.webcontainer.base

/**
 * The kind of container a bridge call comes from; handlers and adapters accept calls by it.
 */
enum class WebType {
    H5,
    RN,
    FLUTTER,
    WEBSOCKET
}
