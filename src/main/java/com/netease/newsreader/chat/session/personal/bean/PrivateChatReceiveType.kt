/*
 * Three receive modes, each tied to a fixed integer code.
 */
package com.netease.newsreader.chat.session.personal.bean

enum class PrivateChatReceiveType(val value: Int) {
    PAID(1),
    FREE(2),
    REJECTED(10),
}
