/*
 * Lists pinned messages, using ChatLiveUtils as the view holder. Each holder receives the group id
 * and the remove and item click callbacks when it is created, then is bound to a PinMessage by
 * position.
 */
package com.netease.newsreader.chat.session.group.chat.view

import ui.list2.BaseListAdapter
import android.view.ViewGroup
import com.netease.newsreader.chat.session.group.chat.bean.PinMessage

class TopMessagesAdapter : BaseListAdapter<PinMessage, ChatLiveUtils>() {

    private var groupId = ""
    private var onRemoveClick: ((PinMessage) -> Unit) = {}
    private var onItemClick: ((PinMessage) -> Unit) = {}

    /**
     * Values are read in onCreateViewHolder, so this must run before holders are created; a later
     * call does not reach holders that already exist. Until it runs, groupId is empty and both
     * callbacks do nothing.
     */
    fun setListeners(
        groupId: String,
        onRemoveClick: (PinMessage) -> Unit,
        onItemClick: (PinMessage) -> Unit
    ) {
        this.groupId = groupId
        this.onRemoveClick = onRemoveClick
        this.onItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: ChatLiveUtils, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatLiveUtils {
        return ChatLiveUtils(parent, groupId, onRemoveClick, onItemClick)
    }
}
