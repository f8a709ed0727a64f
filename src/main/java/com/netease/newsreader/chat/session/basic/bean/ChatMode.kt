package com.netease.newsreader.chat.session.basic.bean

/**
 * How a chat notifies its member: every message, only the important ones, or not at all. value is
 * the chatMode the server keeps (a private chat's shield sends 2, its normal mode 1).
 */
enum class ChatMode(val value: Int, val desc: String) {
    NORMAL(1, "所有消息"),
    MUTE(2, "免打扰"),
    IMPORTANT(3, "重要消息"),
}
