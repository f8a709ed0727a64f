/*
 * Enumerates three chat page states, set apart by whether input is active.
 */
package com.netease.newsreader.chat.session.personal.chat

enum class ClawChatPageState {
    DEFAULT,
    FULL_SCREEN_WHEN_INPUT_INACTIVE,
    INPUT_ACTIVE,
}
