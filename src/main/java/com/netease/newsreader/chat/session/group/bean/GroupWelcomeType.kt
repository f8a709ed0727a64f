/*
 * Maps each group welcome-message choice to a fixed integer code: 1, 2 or 3.
 */
package com.netease.newsreader.chat.session.group.bean

enum class GroupWelcomeType(val value: Int) {
    NONE(1),            // 无欢迎语
    SYSTEM_DEFAULT(2),  // 系统默认欢迎语
    CUSTOM(3);          // 自定义欢迎语

    companion object
}
