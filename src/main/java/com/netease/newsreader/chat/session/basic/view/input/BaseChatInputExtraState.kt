package com.netease.newsreader.chat.session.basic.view.input

/**
 * 输入框以外的状态
 */
enum class BaseChatInputExtraState {
    /**
     * 语音输入中
     */
    VOICE,
    /**
     * 更多面板展开场景
     */
    MORE,
    /**
     * 收起且无内容场景（包含初始时的场景）
     */
    HIDE,
    /**
     * 礼物面板展开场景
     */
    GIFT,
    /**
     * 显示emoji
     */
    EMOJI
}
