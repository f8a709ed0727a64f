/*
 * Feeds a RecyclerView from ChatItem lists submitted to ListAdapter, which uses DiffCallback to
 * work out which rows changed. getItemViewType maps each item to type 0 or 1. onCreateViewHolder
 * turns that type into a TextViewHolder or a ThinkingViewHolder. onBindViewHolder then hands the
 * item at that position to the holder's bindItem.
 */
package com.netease.newsreader.chat.audiochat

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.recycler2.BindingViewHolder

class ChatMessageAdapter : ListAdapter<ChatItem, BindingViewHolder<ChatItem, *>>(DiffCallback) {

    companion object {}

    private object DiffCallback : DiffUtil.ItemCallback<ChatItem>() {
        override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            return when {
                oldItem is ChatMessage && newItem is ChatMessage -> {
                    // Items match by id, so a message whose text is replaced under the same id
                    // keeps its row and is only rebound.
                    oldItem.id == newItem.id
                }

                oldItem is EmptyChatItem && newItem is EmptyChatItem -> {
                    true
                }

                else -> false
            }
        }

        /**
         * Runs only after areItemsTheSame is true; e.g. id 5 going from unconfirmed to confirmed
         * with the same text still counts as changed and is rebound.
         */
        override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            return when {
                oldItem is ChatMessage && newItem is ChatMessage -> {
                    oldItem.text == newItem.text &&
                            oldItem.role == newItem.role &&
                            oldItem.isConfirmed == newItem.isConfirmed
                }

                oldItem is EmptyChatItem && newItem is EmptyChatItem -> {
                    true
                }

                else -> false
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ChatItem, *>, position: Int) {
        val item = getItem(position)
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ChatItem, *> {
        return when (viewType) {
            0 -> TextViewHolder(parent)
            1 -> ThinkingViewHolder(parent)
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    // 0: 文本消息, 1: 思考中
    override fun getItemViewType(position: Int): Int {
        // Anything that is not a ChatMessage, such as EmptyChatItem, gets type 1 and shows the
        // thinking row.
        return if (getItem(position) is ChatMessage) {
            0
        } else {
            1
        }
    }
}
