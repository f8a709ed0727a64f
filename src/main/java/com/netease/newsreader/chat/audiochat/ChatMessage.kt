package com.netease.newsreader.chat.audiochat

import java.util.concurrent.atomic.AtomicLong

/**
 * 为了配合 [DiffUtil] 的差量刷新机制，每次对消息对象的修改都需要创建新对象，否则UI不会产生任何变化。
 *
 * @param id 本地稳定消息 ID，用于 RecyclerView DiffUtil
 * @param role 消息所有者角色，见 [Role].
 * @param text 消息的文字内容.
 * @param isConfirmed 当前消息是否被确认。
 */
data class ChatMessage constructor(
    val id: Long,
    val role: Role,
    val text: String,
    val isConfirmed: Boolean,
) : ChatItem {
    companion object {
        /**
         * Shared by all messages; incrementAndGet makes the first id 1 and stays unique across
         * threads.
         */
        private val idCounter = AtomicLong(0L)
        /**
         * 获取下一个唯一的消息 ID
         */
        fun nextId(): Long = idCounter.incrementAndGet()
    }

    override fun toString(): String {
        return "Message(id=$id, role=$role, text=$text, isConfirmed=$isConfirmed)"
    }
}
