package com.netease.newsreader.chat.list

/**
 * Unread state of a chat entry: the unread count, and whether only a dot is shown instead of the
 * number (isDot true).
 */
data class ChatUnreadData(val count: Int, val isDot: Boolean)
