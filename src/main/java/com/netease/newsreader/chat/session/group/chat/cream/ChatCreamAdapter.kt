/*
 * Builds the rows of the featured (cream) message list. getItemType reads each item's type, and
 * onCreateViewHolder maps that type to a type-specific holder view wrapped in
 * ChatCreamItemViewHolder. The one click callback given at construction is handed to every holder
 * view, so all rows report clicks through the same callback.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import adapter.ListAdapter2
import android.content.Context
import android.view.View
import android.view.ViewGroup
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

open class ChatCreamAdapter(
    requestManager: ImageSession?,
    onClickCallback: ClickCallback<in View, in ClickType, in ChatCreamHolderBaseView, Unit>
) : ListAdapter2<ChatCreamItemBean, Void>(requestManager) {

    private val clickCallback: ClickCallback<in View, in ClickType, in ChatCreamHolderBaseView, Unit>

    init {
        clickCallback = onClickCallback
    }

    override fun isEmpty(): Boolean {
        return getDataCount() == 0
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        // parent must be non-null; a null parent throws here before any holder is built.
        val context: Context = parent!!.context
        // viewType 为消息类型
        return when (viewType) {
            1 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderTextView(context, clickCallback))
            2 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderImgView(context, clickCallback))
            3 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderAudioView(context, clickCallback))
            4 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderVideoView(context, clickCallback))
            22 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderFileView(context, clickCallback))
            25 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderLivePhotoView(context, clickCallback))
            14 -> ChatCreamItemViewHolder(requestManager, ChatCreamHolderShareContentView(context, clickCallback))
            else -> {
                ChatCreamItemViewHolder(requestManager, ChatCreamHolderTextView(context, clickCallback))
            }
        }
    }

    override fun getItemType(position: Int): Int {
        // A position past the end, a null list, a null item or a null type all yield -1.
        return if ((items?.size ?: 0) > position) {
            items?.get(position)?.type ?: -1
        } else -1
    }

    companion object
}
