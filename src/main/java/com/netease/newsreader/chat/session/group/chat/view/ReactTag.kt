package com.netease.newsreader.chat.session.group.chat.view

/**
 * Reaction labels: one fixed essence tag, or emoji tags with a react flag.
 */
sealed class ReactTag private constructor(
    val name: String
) {
    object EssenceTag : ReactTag("精华")

    class EmojiTag(emojiName: String, val isAlreadyReact: Boolean) : ReactTag(emojiName)
}
