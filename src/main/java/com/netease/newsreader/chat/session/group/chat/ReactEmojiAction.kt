package com.netease.newsreader.chat.session.group.chat

/**
 * 表情 action
 * @param actionValue
 * 1: 添加表情
 * 2: 去除表情
 */
enum class ReactEmojiAction (val actionValue: Int) {

    /**
     * actionValue is the numeric code; it is one higher than the ordinal.
     */
    ADD(1),
    REMOVE(2)
}
