package com.netease.newsreader.chat.nim

/**
 * Open for subclasses; fromNIM starts false until set.
 */
open class NimSourceState {
    /**
     * 当前消息是否从 Nim 拿到
     */
    var fromNIM = false
}
