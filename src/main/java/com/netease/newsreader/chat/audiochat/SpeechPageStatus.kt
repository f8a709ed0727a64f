/*
 * Voice chat page states, covering connection, each conversation turn, mute and error.
 */
package com.netease.newsreader.chat.audiochat

enum class SpeechPageStatus {
    Connecting,
    YouCanSpeak,
    AIisListening,
    AIisThinking,
    AIisSpeaking,
    AIisSpeakingAndIsMute, // 播放音频且麦克风静音
    YouAreMute, // 麦克风静音
    Error,
}
