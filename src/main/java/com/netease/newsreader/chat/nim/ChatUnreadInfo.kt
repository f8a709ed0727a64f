/*
 * Holds a total unread count and an unread-important-chat count, with value equality over both
 * fields.
 */
package com.netease.newsreader.chat.nim

class ChatUnreadInfo(val unreadCount: Int, val unreadImportantChatCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatUnreadInfo) return false

        if (unreadCount != other.unreadCount) return false
        if (unreadImportantChatCount != other.unreadImportantChatCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unreadCount.hashCode()
        // Combines both counts the way a data class would; for counts 2 and 1 the hash is 31*2+1 =
        // 63, since an Int hashes to itself.
        result = 31 * result + unreadImportantChatCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatUnreadInfo(unreadCount=$unreadCount, unreadImportantChatCount=$unreadImportantChatCount)"
    }

}
