package com.netease.newsreader.chat.session.basic.view.input

/**
 * 聊天输入框发送状态
 */
enum class BaseChatInputSendState {

    /** 无网场景  */
    NET_ERROR,

    /** 没有登录  */
    NOT_LOGIN,

    /** 未更新会话id  */
    CHAT_ID_EMPTY,

    /** 可以发送  */
    NORMAL
}
