package com.netease.newsreader.chat.session.basic.bean

/**
 * Whether a chat is pinned to the top of the chat list; value is the topStatus the server keeps.
 */
enum class TopStatus(val value: Int) {
    NORMAL(0),
    TOP(1),
}
