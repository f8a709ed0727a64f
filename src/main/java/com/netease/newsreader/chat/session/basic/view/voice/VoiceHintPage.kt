package com.netease.newsreader.chat.session.basic.view.voice

/**
 * Description: 用于声明语音layout 用于哪个页面
 *
 */
enum class VoiceHintPage {
    /**
     * PUBLISH: 23sp text, unpadded countdown, 105dp minimum text width. IM: 14sp, two-digit
     * countdown capped at 60, cancel hint.
     */
    IM, PUBLISH
}
