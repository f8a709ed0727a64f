/*
 * Binds the emoji-reaction strip under a chat message. bind checks whether this message is the one
 * that just received an added reaction. If so, it records the clientMsgId in ChatMsgContentHelper,
 * which keeps the strip expanded on later binds. bindReactEmojis turns the message's reaction list
 * into items, builds click and long-click callbacks that route each tag type to the outer
 * onClickCallback or to an emoji picker, and hands all of it to the container. The just-added
 * animation is posted to the container's queue, and it sets playedAni when done so later binds
 * skip it.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import callback.ActionCallback
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiFragment
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.view.ReactEmojiContainer
import com.netease.newsreader.chat.session.basic.view.ReactEmojiItem
import com.netease.newsreader.chat.session.group.chat.ReactEmojiAction
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.chat.session.group.chat.view.ReactTag
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.chat_api.bean.biz.InstantMessageLabel
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.support.Support
import app.emoji.EmojiManager
import app.policy.PolicyAlpha as AddEmojiTag
import app.policy.PolicyEpsilon as CreamTag
import app.policy.PolicyEta as ExpandTag
import app.policy.PolicyPhi as GroupFileTag
import app.policy.PricingPolicy
import app.res.ViewIds

/**
 * itemDataGetter is read at click time, so the self-reacted check uses the current bean rather
 * than the one captured when bind ran.
 */
internal class ReactEmojiBinder(private val context: Context,
                                private val reactEmojiContainer: ReactEmojiContainer,
                                private val isSent: Boolean,
                                private val itemDataGetter: () -> BaseChatMsgBean,
                                private val onClickCallback: ActionCallback<in View, in ClickType, Unit>
) {
    fun bind(itemData: BaseChatMsgBean) {
        val msg = itemData.message
        // All three must hold: a non-empty clientMsgId, a match with justReactEmojiItem, and an
        // ADD action. A removed reaction neither expands the strip nor animates.
        val isPlayingJustReactAnimation = (!TextUtils.isEmpty(msg.clientMsgId)
                && msg.clientMsgId == itemData.justReactEmojiItem?.clientMsgId
                && itemData.justReactEmojiItem?.reactAction == ReactEmojiAction.ADD)
        //刚添加表情回应的消息展开显示全部表情
        if (isPlayingJustReactAnimation) {
            ChatMsgContentHelper.addClientMsgId(msg.clientMsgId)
        }

        // Once a message's id has been recorded, by a fresh reaction or by tapping expand, it
        // shows every line. Otherwise it is capped at 3.
        bindReactEmojis(msg, if (ChatMsgContentHelper.containsClientMsgId(msg.clientMsgId)) Int.MAX_VALUE else 3)

        NTLog.i(TAG, "setReactEmojiContainerState ${isPlayingJustReactAnimation} ${itemData.justReactEmojiItem}")
        // A null playedAni counts as not played, so the animation runs until its completion
        // callback sets it to true.
        if (isPlayingJustReactAnimation && itemData.justReactEmojiItem?.playedAni != true) {
            reactEmojiContainer.post(object : Runnable {
                override fun run() {
                    showJustReactAnimation(itemData, this@ReactEmojiBinder)
                }
            })
        }
    }

    private fun bindReactEmojis(msg: InstantMessageBean, maxVisibleLines: Int) {
        // Marks which reactions the current user made. When this is null, every item is marked as
        // not self-reacted.
        val selfReactedEmojis: List<String>? = NimLocalExtensionHelper.getSelfReactEmojiList2(msg.nimMessage)
        // A null emojiName becomes "", and a null reaction list becomes an empty list.
        val reactEmojiList = msg.reactEmojiList?.map { reactEmojiBean ->
            ReactEmojiItem(reactEmojiBean.emojiName ?: "", reactEmojiBean.reactNum, selfReactedEmojis?.contains(reactEmojiBean.emojiName
                    ?: "") == true)
        } ?: listOf()
        val isCreamChat = msg.label == InstantMessageLabel.CREAM.value()
        val isGroupFileChat =
                !TextUtils.isEmpty(InstantMessageExtraInfo.getExtraValue(msg, InstantMessageExtraInfo.ExtraKey.GROUP_FILE_ID))
        // Both callbacks are declared before either lambda exists because the expand branch passes
        // both of them back into setData. Both are assigned before the first setData call, so no
        // click can find them uninitialised.
        lateinit var reactEmojiClickCallback: ActionCallback<PricingPolicy, View, Unit>
        lateinit var reactEmojiTagLongClickCallback: ActionCallback<PricingPolicy, View, Boolean>
        reactEmojiClickCallback = ActionCallback<PricingPolicy, View, Unit> { data: PricingPolicy, view: View ->
            if (data is GroupFileTag) {
                onClickCallback.invoke(view, ClickType.GROUP_FILE_TAG)
            } else if (data is CreamTag) {
                onClickCallback.invoke(view, ClickType.CREAM_TAG)
            } else if (data is ExpandTag) {
                // The expand branch records the id so later rebinds also stay expanded. It then
                // re-renders the same list with no line cap.
                ChatMsgContentHelper.addClientMsgId(msg.clientMsgId)
                reactEmojiContainer.setData(isSent, isCreamChat, isGroupFileChat, msg.isShouldShowReactEmojiGuide, reactEmojiList, reactEmojiClickCallback, reactEmojiTagLongClickCallback, maxVisibleLines = Int.MAX_VALUE)
            } else if (data is ReactEmojiItem) {
                onReactEmojiClick(view, data.emojiName)
            } else if (data is AddEmojiTag) {
                // A picked emoji goes through onReactEmojiClick, the same path as tapping an
                // existing reaction. A null emoji or name is ignored.
                EmojiFragment.show(context, object : EmojiLayout.EmojiCallback {
                    override fun onEmojiClicked(emoji: Emoji?, emojiType: Int) {
                        emoji?.name?.also {

                            onReactEmojiClick(view, it)
                        }
                    }

                    override fun onTabSelected(groupId: String?) = Unit
                    override fun onEmojiTouch(e: MotionEvent?) = Unit
                }, true)
            }
        }
        reactEmojiTagLongClickCallback = ActionCallback<PricingPolicy, View, Boolean> { data: PricingPolicy, view: View ->
            if (data is ReactEmojiItem) {
                onReactEmojiLongClick(view, data.emojiName)
            }
            // Returns true for every tag, so a long press is consumed even when the tag is not a
            // ReactEmojiItem.
            true
        }
        reactEmojiContainer.setData(isSent, isCreamChat, isGroupFileChat, msg.isShouldShowReactEmojiGuide, reactEmojiList, reactEmojiClickCallback, reactEmojiTagLongClickCallback, maxVisibleLines = maxVisibleLines)
    }

    private fun onReactEmojiClick(view: View, emojiName: String?): Unit {
        // Prefers the EmojiTag already held by a GroupChatReactEmojiView. Otherwise it builds one
        // from the name and whether the current message already holds the user's reaction. The tag
        // is attached before the callback fires so the receiver can read it from the view.
        view.setTag(ViewIds.click_emoji_tag, (view as? GroupChatReactEmojiView)?.emojiData as? ReactTag.EmojiTag
                ?: ReactTag.EmojiTag(emojiName ?: "", NimLocalExtensionHelper.containsSelfReactEmoji(itemDataGetter()?.message?.nimMessage, emojiName)))
        onClickCallback.invoke(view, ClickType.REACT_EMOJI)
    }

    private fun onReactEmojiLongClick(view: View, emojiName: String?) {
        // A null or empty name sends no long-click event.
        if (TextUtils.isEmpty(emojiName)) {
            return
        }
        onClickCallback.invoke(view, ClickType.REACT_EMOJI_LONG_CLICK)
    }

    private companion object {
        private fun showJustReactAnimation(itemData: BaseChatMsgBean, holder: ReactEmojiBinder) {
            // Nothing plays when emptyToNull yields null for the recorded emoji name.
            itemData.justReactEmojiItem?.emojiName.emptyToNull()?.also { emojiName ->
                holder.reactEmojiContainer.playEmojiAnimation(emojiName) {
                    itemData.justReactEmojiItem?.playedAni = true
                    // The lookup wraps the name in brackets, so "smile" is looked up as "[smile]".
                    // The result is published under the given cache key once the animation
                    // completes.
                    Support.getInstance().cacheProvider.notifyChange("KEY_DO_REACT_EMOJI_ANIMATION", EmojiManager.getInstance().getEmojiByName("[${emojiName}]"))
                }
            }
        }
    }
}
