/*
 * The two conversation modes a speech chat can run in.
 */
package com.netease.newsreader.chat.audiochat

/**
 * 对话模式类型
 */
enum class SpeechChatType {
    CLAW_CHAT,
    AI_CHAT,
}
