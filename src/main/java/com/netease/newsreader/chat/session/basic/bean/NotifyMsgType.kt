package com.netease.newsreader.chat.session.basic.bean

/**
 * Which messages still notify a member whose group chat is in ChatMode.IMPORTANT; value is the
 * notifyMsgType code the server keeps in ConfigInfo. The codes follow ChatSketchPrefixType, whose
 * AT and OWNER_MSG mark the same two kinds of group message.
 */
enum class NotifyMsgType(val value: Int) {
    AT(2),
    OWNER_MSG(5),
}
