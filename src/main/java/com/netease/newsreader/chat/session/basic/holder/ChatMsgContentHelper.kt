/*
 * Shared helpers for chat message holders: bubble backgrounds, avatar and nickname binding, and
 * building message text with clickable link spans. Text goes through buildTextWithLinks, which
 * strips markdown-style links, replaces known hrefs with their titles via buildLinkedText, and
 * converts emoji. It then adds spans over any remaining http or https URLs. For received messages,
 * avatar and nick binding observe a LiveData member map keyed by the encrypted sender passport and
 * re-render on each emission. The object also holds one process-wide set of client message ids
 * that callers add, query and remove.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import analytics.GalaxyReporter
import app.emoji.EmojiUtils
import app.R
import callback.ClickCallback
import comment.helper.LinkSpan
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgNickView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.image.NTESImageView2
import theme.ThemeManager
import java.util.HashMap
import java.util.regex.Pattern

/**
 * BaseChatMsgHolder 内容区辅助：
 * - 气泡样式
 * - 头像/昵称绑定
 * - 文本与链接解析
 * - LinkSpan 与点击处理
 */
object ChatMsgContentHelper {

    /** 已记录的 clientMsgId 集合 */
    private val pendingClientMsgIds: MutableSet<String> = mutableSetOf()

    /**
     * Adding an id already present changes nothing, and removing an absent id is a no-op.
     */
    fun addClientMsgId(clientMsgId: String) { pendingClientMsgIds.add(clientMsgId) }
    fun removeClientMsgId(clientMsgId: String) { pendingClientMsgIds.remove(clientMsgId) }
    fun containsClientMsgId(clientMsgId: String) = pendingClientMsgIds.contains(clientMsgId)

    /** 文本链接正则：[显示文本](URL) */
    private val markdownLinkPattern = Pattern.compile("\\[([^]]*)]\\(\\S+\\)")

    /**
     * 创建链接点击 Span。
     */
    fun createLinkSpan(
        clickUrl: String,
        linkColor: Int = R.color.bee_text_Blue,
        useUnderLine: Boolean = true,
        chatId: String? = null,
        msgId: String? = null
    ): LinkSpan = LinkClickSpan(linkColor, useUnderLine, chatId, msgId, clickUrl)

    /**
     * On click it reports the chat id, message id and url, then opens the url through AppRouter.
     */
    private class LinkClickSpan(
        linkColor: Int,
        useUnderLine: Boolean,
        private val chatId: String?,
        private val msgId: String?,
        private val clickUrl: String
    ) : LinkSpan(linkColor, useUnderLine) {
        override fun onClick(widget: View) {
            GalaxyReporter.reportMsgClick(chatId, msgId, clickUrl)
            val context = widget.context
            // The bundle flag param_from_im_card is set to true on every link opened from a chat
            // message.
            val params = Bundle().apply { putBoolean("param_from_im_card", true) }
            AppRouter.openUrlWithBundle(context, clickUrl, "", params)
        }
    }

    /**
     * 将文本中出现的链接地址替换为链接标题，并按需为标题添加点击 Span。
     */
    private fun buildLinkedText(
        text: String?,
        linkList: List<InstantMessageContentBean.Text.Link>?,
        useClickSpan: Boolean,
        chatId: String?,
        msgId: String?
    ): SpannableStringBuilder {
        // With no links the text is returned as is, with null becoming empty text.
        if (linkList.isNullOrEmpty()) {
            return SpannableStringBuilder(text ?: "")
        }
        val builder = SpannableStringBuilder()
        // When text is null or emptyToNull yields null, the builder comes back empty.
        text?.emptyToNull()?.let { str ->
            var startIndex = 0
            while (startIndex < str.length) {
                var endIndex = str.length
                var currentLink: InstantMessageContentBean.Text.Link? = null
                for (item in linkList) {
                    val index = str.indexOf(string = item.href, startIndex = startIndex)
                    // On ties the earlier entry in linkList wins, because only a strictly smaller
                    // index replaces endIndex.
                    if (index >= 0 && index < endIndex) {
                        endIndex = index
                        currentLink = item
                    }
                }
                if (currentLink == null) break
                val segment = str.substring(startIndex, endIndex)
                builder.append(segment)
                // Taken in builder offsets after the segment, so the span covers exactly the
                // appended title.
                val start = builder.length
                builder.append(currentLink.title)
                if (useClickSpan) {
                    builder.setSpan(
                        createLinkSpan(currentLink.href, chatId = chatId, msgId = msgId),
                        start,
                        start + currentLink.title.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // Moves past the href in the source text; title and href lengths differ, so source
                // and builder offsets are tracked apart.
                startIndex = endIndex + currentLink.href.length
            }
            builder.append(str.substring(startIndex))
        }
        return builder
    }

    /**
     * 处理普通文本消息：支持 markdown 链接剔除、链接识别、Emoji 转换与链接 Span。
     */
    fun buildTextWithLinks(
        text: String?,
        linkList: List<InstantMessageContentBean.Text.Link>?,
        useClickSpan: Boolean = true,
        chatId: String? = null,
        msgId: String? = null
    ): SpannableStringBuilder {
        // Any exception falls back to the original text with no processing and no spans.
        return try {
            val replaceText = stripMarkdownLinks(text)
            val result = SpannableStringBuilder(
                EmojiUtils.convertEmojiText(buildLinkedText(replaceText, linkList, useClickSpan, chatId, msgId))
                    ?: ""
            )
            val finalText = result.toString().emptyToNull()
            if (finalText != null) {
                val startIndexList = listOf("http://", "https://")
                val endIndexList = listOf(" ", "\n", ")")
                var startIndex = 0
                while (startIndex < finalText.length) {
                    // The first element of the pair is the match index, or -1 when neither prefix
                    // is found.
                    val (index) = (finalText.findAnyOf(startIndexList, startIndex)) ?: Pair(-1, null)
                    if (index < 0) {
                        break
                    }
                    val endIndex = finalText.findAnyOf(endIndexList, index)?.first ?: finalText.length
                    startIndex = endIndex + 1
                    if (useClickSpan) {
                        result.setSpan(
                            createLinkSpan(finalText.substring(index, endIndex), chatId = chatId, msgId = msgId),
                            index,
                            endIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            SpannableStringBuilder(text ?: "")
        }
    }

    /**
     * 去除 markdown 链接中的 URL，仅保留显示文本。
     */
    private fun stripMarkdownLinks(text: String?): String? {
        return if (text == null || !text.contains('[')) text else markdownLinkPattern.matcher(text)
            .replaceAll("$1")
    }

    /**
     * 设置气泡背景。
     */
    fun applyBubbleBackground(isSent: Boolean, isClawChatPage: Boolean, bubbleContainer: View?) {
        // The claw chat page has its own send and receive drawables; other pages use the standard
        // pair.
        if (isClawChatPage) {
            ThemeManager.getInstance().setViewBackgroundDrawable(
                bubbleContainer,
                if (isSent) R.drawable.im_bg_send_in_claw_chat else R.drawable.im_bg_receive_in_claw_chat
            )
        } else {
            ThemeManager.getInstance().setViewBackgroundDrawable(
                bubbleContainer,
                if (isSent) R.drawable.biz_im_chat_msg_send_bg else R.drawable.biz_im_chat_msg_receive_bg
            )
        }
    }

    /**
     * 绑定头像与点击行为。
     */
    fun <T> bindAvatar(
        isSent: Boolean,
        lifecycleOwner: LifecycleOwner?,
        liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?,
        instantMsgBean: InstantMessageBean?,
        messageAvatar: NTESImageView2?,
        onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in T, Unit>,
        holder: T
    ) {
        // Shown before either branch, so a recycled hidden avatar becomes visible again.
        messageAvatar?.setVisibility(View.VISIBLE)
        if (isSent) {
            // 发送方头像使用自己的信息，无需从群成员信息中查找
            messageAvatar?.setOnClickListener {
                onClickCallback.invoke(
                    it,
                    BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK,
                    holder
                )
            }
            // Clears any long-click action left from an earlier bind to a received message.
            messageAvatar?.setOnLongClickListener(null)
            // The sender's avatar comes straight from ProfileManager rather than from the member
            // map.
            messageAvatar?.loadImage(ProfileManager.getProfile().head)
        } else {
            messageAvatar?.setOnClickListener {
                onClickCallback.invoke(
                    it,
                    BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK,
                    holder
                )
            }
            messageAvatar?.setOnLongClickListener {
                onClickCallback.invoke(
                    it,
                    BaseChatMsgItemAdapter.ClickType.AVATAR_LONG_CLICK,
                    holder
                )
                // Returning true consumes the long press so no click fires after it.
                return@setOnLongClickListener true
            }
            // Without a lifecycle owner or member map the received avatar is not loaded here;
            // otherwise it reloads on each map emission.
            lifecycleOwner?.let { signalLifecycleOwner ->
                liveChatMemberMap?.observe(signalLifecycleOwner) {
                    loadSenderAvatar(instantMsgBean, messageAvatar, it)
                }
            }
        }
    }

    private fun loadSenderAvatar(
        instantMessageBean: InstantMessageBean?,
        view: NTESImageView2?,
        map: HashMap<String, ChatMember>?
    ) {
        // Members are keyed by the encrypted passport of senderId; a missing member or empty head
        // URL leaves the current image untouched.
        val chatMember = map?.get(MessageUtils.encryptPassport(instantMessageBean?.senderId))
        chatMember?.apply {
            userInfo?.let {
                val avatarImage = it.head ?: ""
                if (avatarImage.isNotEmpty()) {
                    view?.loadImage(avatarImage)
                }
            }
        }
    }

    private fun loadSenderNick(
        instantMessageBean: InstantMessageBean?,
        view: BaseChatMsgNickView?,
        map: HashMap<String, ChatMember>?
    ) {
        // With no map or no matching member, the view is hidden only when it has no current nick,
        // so a nick already shown stays visible.
        if (map.isNullOrEmpty()) {
            if (TextUtils.isEmpty(view?.currNick)) {
                view?.hide()
            }
        } else {
            val member = map[MessageUtils.encryptPassport(instantMessageBean?.senderId)]
            if (member == null) {
                if (TextUtils.isEmpty(view?.currNick)) {
                    view?.hide()
                }
            } else {
                view?.show()
                view?.bindMember(member)
            }
        }
    }

    /**
     * 绑定昵称。
     */
    fun bindNickName(
        isSent: Boolean,
        currChatType: InstantChatType,
        lifecycleOwner: LifecycleOwner?,
        liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?,
        instantMsgBean: InstantMessageBean?,
        messageNickContainer: BaseChatMsgNickView?
    ) {
        // Nicknames appear only for received messages in non-private chats.
        if (isSent || currChatType == InstantChatType.PRIVATE) {
            messageNickContainer?.hide()
        } else {
            messageNickContainer?.show()
            lifecycleOwner?.let {
                liveChatMemberMap?.observe(it) {
                    loadSenderNick(instantMsgBean, messageNickContainer, it)
                }
            }
        }
    }
}
