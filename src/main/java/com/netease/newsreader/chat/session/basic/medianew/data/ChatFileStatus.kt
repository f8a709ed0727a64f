package com.netease.newsreader.chat.session.basic.medianew.data

//文件状态
enum class ChatFileStatus {
    /**
     * Declaration order sets ordinals 0, 1, 2; reordering changes them.
     */
    NORMAL, //正常状态
    CHECKING, //正在检测
    EXPIRED //文件过期
}
