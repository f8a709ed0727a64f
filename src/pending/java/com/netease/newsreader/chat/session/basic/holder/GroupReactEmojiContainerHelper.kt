/*
 * Binds a group chat message's reaction emojis into a ReactEmojiContainer and routes taps on it
 * back to the holder. The message's reaction list becomes items flagged with whether the current
 * user reacted, and the click and long-click lambdas are passed to the container with an animation
 * type. Cream tag, reaction and emoji panel taps all end in onClickCallback with a ClickType.
 * setReactEmojiContainerState is the entry point: it records per-message animation state in
 * ReactEmojiAnimationRecord by clientMsgId, binds, and then posts a one-time reaction animation.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.netease.cm.core.log.NTLog
import app.R
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiFragment
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.view.ReactEmojiContainer
import com.netease.newsreader.chat.session.basic.view.ReactEmojiItem
import com.netease.newsreader.chat.session.group.chat.ReactEmojiAction
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.chat.session.group.chat.view.ReactEmojiViewData
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat_api.bean.biz.InstantMessageLabel
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.support.Support
import eventdata.CollectionItem
import reactitem.AddEmojiItem
import reactitem.BaseReactItem
import reactitem.CreamTagItem
import reactitem.EmojiPanelItem

/**
 * itemDataGetter is called at click time, so the fallback in handleReactEmojiClick reads whatever
 * bean the holder shows when the tap happens.
 */
class GroupReactEmojiContainerHelper(
    val context: Context,
    val reactEmojiContainer: ReactEmojiContainer,
    val isSent: Boolean, // 是否为自己发送的消息
    private val itemDataGetter: () -> BaseChatMsgBean?,
    val onClickCallback: (view: View, clickType: BaseChatMsgItemAdapter.ClickType) -> Unit
) {
    private fun bindEmojiContainer(message: InstantMessageBean, animationType: Int) {
        // If this list is null, every item gets isMine false.
        val myEmojiList = NimLocalExtensionHelper.getSelfReactEmojiList2(message.nimMessage)
        // A null emojiName is shown and matched as an empty string, and a null reaction list binds
        // no reaction items.
        val emojiList = message.reactEmojiList?.map {
            ReactEmojiItem(
                emojiName = it.emojiName ?: "",
                number = it.reactNum,
                isMine = myEmojiList?.contains(it.emojiName ?: "") == true
            )
        } ?: emptyList()
        val isCreamMessage = message.label == InstantMessageLabel.CREAM.value()
        // Declared before assignment so the click listener can hand itself to the container again
        var onClickListener: ((BaseReactItem, View) -> Unit)? = null
        var onLongClickListener: ((BaseReactItem, View) -> Boolean)? = null
        // Long clicks are always consumed by returning true, but only ReactEmojiItem taps are
        // forwarded.
        onLongClickListener = { data, view ->
            if (data is ReactEmojiItem) {
                handleReactEmojiLongClick(view, data.emojiName)
            }
            true
        }
        onClickListener = { data, view ->
            when (data) {
                is CreamTagItem -> {
                    onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.CREAM_TAG)
                }

                is AddEmojiItem -> {
                    // Recording first makes later rebinds of this message pass Int.MAX_VALUE, the
                    // same value this immediate rebind uses; the rebind reuses the captured
                    // emojiList and the same listener lambdas.
                    ReactEmojiAnimationRecord.recordAnimation(message.clientMsgId)
                    reactEmojiContainer.bind(
                        isSent = isSent,
                        showCreamTag = isCreamMessage,
                        showGuide = message.isShouldShowReactEmojiGuide,
                        emojiList = emojiList,
                        onClickListener = onClickListener,
                        onLongClickListener = onLongClickListener,
                        animationType = Int.MAX_VALUE,
                    )
                }

                is ReactEmojiItem -> {
                    handleReactEmojiClick(view, data.emojiName)
                }

                is EmojiPanelItem -> {
                    // A picked emoji goes through the same path as tapping an existing reaction,
                    // using the panel item's view; a null emoji or null name is ignored.
                    EmojiFragment.show(
                        context,
                        object : EmojiLayout.OnEmojiSelectListener {
                            override fun onEmojiSelected(emoji: Emoji?, type: Int) {
                                if (emoji != null) {
                                    emoji.name?.let {
                                        handleReactEmojiClick(view, it)
                                    }
                                }
                            }

                            override fun onEmojiRecorded(uuid: String?) {
                            }

                            override fun onEmojiTouch(event: MotionEvent?) {
                            }
                        },
                        true
                    )
                }
            }
        }
        reactEmojiContainer.bind(
            isSent = isSent,
            showCreamTag = isCreamMessage,
            showGuide = message.isShouldShowReactEmojiGuide,
            emojiList = emojiList,
            onClickListener = onClickListener,
            onLongClickListener = onLongClickListener,
            animationType = animationType,
        )
    }

    private fun handleReactEmojiClick(view: View, emojiName: String?) {
        // Uses the emoji data a GroupChatReactEmojiView already holds. Otherwise it is built from
        // the name, with isMine checked against the current bean's message, e.g. picking "smile"
        // from the panel gives Emoji("smile", hasSelfReactEmoji(server, "smile")).
        val emojiData = (view as? GroupChatReactEmojiView)?.emojiData as? ReactEmojiViewData.Emoji ?: run {
            val emojiText = emojiName ?: ""
            val bean = itemDataGetter.invoke()
            val server = bean?.message?.nimMessage
            val isMine =
                NimLocalExtensionHelper.hasSelfReactEmoji(server, emojiName)
            ReactEmojiViewData.Emoji(emojiText, isMine)
        }
        // The tag is set before the callback so the receiver can read the emoji data from the
        // view.
        view.setTag(R.id.click_emoji_tag, emojiData)
        onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.REACT_EMOJI)
    }

    private fun handleReactEmojiLongClick(view: View, emojiName: String?) {
        // Null or empty names are dropped without calling back.
        if (TextUtils.isEmpty(emojiName)) return
        onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.REACT_EMOJI_LONG_CLICK)
    }

    fun setReactEmojiContainerState(itemData: BaseChatMsgBean) {
        val message = itemData.message
        val targetMessageId = message.clientMsgId
        val justReactEmojiItem = itemData.justReactEmojiItem
        // True only when the message has a non-empty clientMsgId, that id equals
        // justReactEmojiItem's, and the action is ADD. For example, ids "a" and "a" with ADD give
        // true, while a removal or ids "a" and "b" give false.
        val addAnimation =
            if (TextUtils.isEmpty(targetMessageId)) false
            else message.clientMsgId == justReactEmojiItem?.clientMsgId
                    && justReactEmojiItem?.reactAction == ReactEmojiAction.ADD
        if (addAnimation) {
            // Recording before animationType is computed means a just-added reaction binds with
            // Int.MAX_VALUE, and the separate playAnimation below handles that emoji.
            ReactEmojiAnimationRecord.recordAnimation(message.clientMsgId)
        }
        val animationType =
            if (ReactEmojiAnimationRecord.isAnimationPlayed(message.clientMsgId)) {
                Int.MAX_VALUE
            } else {
                // Messages not yet in ReactEmojiAnimationRecord bind with 3, and recorded ones
                // bind with Int.MAX_VALUE.
                3
            }
        bindEmojiContainer(message, animationType)
        NTLog.i(ChatLogTags.TAG, "setReactEmojiContainerState $addAnimation ${itemData.justReactEmojiItem}")
        // The playedAni check stops a repeated bind from playing the same reaction again. post
        // defers the animation until after the bind has been laid out.
        if (addAnimation && itemData.justReactEmojiItem?.playedAni != true) {
            reactEmojiContainer.post {
                startReactEmojiAnimation(itemData, this)
            }
        }
    }

    companion object {
        private fun startReactEmojiAnimation(
            itemData: BaseChatMsgBean,
            helper: GroupReactEmojiContainerHelper
        ) {
            val emojiName = itemData.justReactEmojiItem?.emojiName
            val key = ChatUtils.formatEmojiName(emojiName)
            // When formatEmojiName gives null nothing plays and playedAni stays unset, so a later
            // setReactEmojiContainerState can try again.
            if (key != null) {
                helper.reactEmojiContainer.playAnimation(key) {
                    // On completion the item is marked as played and the cache provider is
                    // notified under "KEY_DO_REACT_EMOJI_ANIMATION" with the key wrapped in
                    // brackets.
                    itemData.justReactEmojiItem?.playedAni = true
                    Support.getInstance().getCacheProvider().notifyChange(
                        "KEY_DO_REACT_EMOJI_ANIMATION",
                        CollectionItem.create().withContent("[${key}]")
                    )
                }
            }
        }
    }
}
