/*
 * Shows a notification message in a chat list: an optional timestamp, a notification text with
 * clickable parts, and an optional image that opens the media preview when tapped. bindItem stores
 * the notification content, fills the views and then calls applyTheme(true). Later theme changes
 * reach applyTheme through ThemeManager, but only while the item view is attached and only once
 * setChatMemberMap has been called. applyTheme recolours the spans of the current text. On
 * non-initial calls it then rebuilds the text from the stored content and member map, which both
 * paths share.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.LinkCardBinding
import java.io.File
import java.util.HashMap
import theme.ThemeManager
import app.R
import app.theme.ThemeManager2
import app.recycler2.BindingViewHolder

open class NotificationMsgHolder(
    parent: ViewGroup,
    private val onSkipCallback: ((InstantMessageContentBean.Notification.Operation) -> Unit)? = null
) : BindingViewHolder<BaseChatMsgBean, LinkCardBinding>(parent, R.layout.layout_im_chat_page_msg_notification), ThemeManager2.ThemeListener {
    /**
     * Set by bindItem and read again by applyTheme, so a theme change can rebuild the text without
     * the item being rebound. It is null when the message has no content bean.
     */
    private var notificationContent: InstantMessageContentBean.Notification? = null

    val itemContext: Context get() = itemView.context

    /**
     * Colour used for the plain, non-clickable stretches of the notification text. Adapter batch
     * mode selects the darker shade, and subclasses may override the choice.
     */
    @ColorRes
    protected open fun getTextColorRes(): Int = if ((bindingAdapter as? BaseChatMsgItemAdapter)?.batchMode == true)
        R.color.bee_Black66
    else
        R.color.milk_black99

    /**
     * Passed as is to buildNotificationText on every render, so it must be set before the text is
     * built to take effect.
     */
    private var chatMemberMap: LiveData<HashMap<String, ChatMember>>? = null
    fun setChatMemberMap(liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?) {
        chatMemberMap = liveChatMemberMap
        // Theme listener registration happens only here. A holder that is never given a member map
        // is never added to ThemeManager and gets no theme updates after bindItem.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                ThemeManager.getInstance().addListener(this@NotificationMsgHolder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                ThemeManager.getInstance().removeListener(this@NotificationMsgHolder)
            }

        })
    }

    protected fun bindTimestamp(show: Boolean, instantMsgBean: InstantMessageBean) {
        if (show) {
            binding.timeText.visibility = View.VISIBLE
            // sendTime is formatted by MessageUtils.formatChatTime. GONE in the other branch frees
            // the row's space instead of leaving a blank gap.
            binding.timeText.text = MessageUtils.formatChatTime(instantMsgBean.sendTime)
        } else {
            binding.timeText.visibility = View.GONE
        }
    }

    override fun applyTheme(isInitTheme: Boolean) {
        val themeSetter = ThemeManager.getInstance()
        themeSetter.setTextColor(binding.timeText, if ((bindingAdapter as? BaseChatMsgItemAdapter)?.batchMode == true)
            R.color.bee_Black66
        else
            R.color.bee_Black99)
        themeSetter.setTextColor(binding.nameText, R.color.bee_Black99)
        themeSetter.setViewBackgroundDrawable(binding.avatarImage, R.drawable.biz_im_chat_msg_notif_image_bg)
        // With avatars shown, the name and time texts get pill backgrounds. Otherwise the
        // backgrounds are cleared so a recycled view keeps no stale ones.
        if ((bindingAdapter as? BaseChatMsgItemAdapter)?.showAvatar == true) {
            themeSetter.setViewBackgroundDrawable(binding.nameText, R.drawable.biz_im_chat_msg_timestamp_bg)
            themeSetter.setViewBackgroundDrawable(binding.timeText, R.drawable.biz_im_chat_msg_timestamp_bg)
        } else {
            binding.nameText.background = null
            binding.timeText.background = null
        }
        // Only a non-empty SpannableString is recoloured. For example, a 20-character text with
        // one clickable span at 5..9 gets the text colour on 0..5, the link colour on 5..9 and the
        // text colour on 9..20.
        binding.nameText.text?.also { content ->
            if (content.isNotEmpty() && content is SpannableString) {
                // Clickable spans get the link color, the text around them the regular text color
                val lastClickableEndIndex = content.getSpans(0, content.length, ClickableSpan::class.java)?.let {
                    var lastIndex = 0
                    it.forEach { span ->
                        val start = content.getSpanStart(span)
                        val end = content.getSpanEnd(span)
                        if (start <= end) {
                            content.setSpan(ForegroundColorSpan(themeSetter.resolveColorStateList(itemContext, R.color.milk_black55).defaultColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        // A span that starts before the previous span ended leaves no gap to
                        // colour, so the plain-colour step is skipped for it.
                        if (lastIndex <= start) {
                            content.setSpan(ForegroundColorSpan(themeSetter.resolveColorStateList(itemContext, getTextColorRes()).defaultColor), lastIndex, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        lastIndex = end
                    }
                    lastIndex
                } ?: return@also
                if (lastClickableEndIndex <= content.length) {
                    content.setSpan(ForegroundColorSpan(themeSetter.resolveColorStateList(itemContext, getTextColorRes()).defaultColor), lastClickableEndIndex, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        // On the initial call, bindItem has just rendered the text, so it is not rendered a second
        // time here.
        if (!isInitTheme) {
            renderNotificationText(notificationContent)
        }
    }

    override fun bindItem(itemData: BaseChatMsgBean) {
        // The nullable cast lets a message without content through, but it throws
        // ClassCastException for any other content type.
        notificationContent = (itemData.message.contentBean as InstantMessageContentBean.Notification?)
        bindTimestamp(itemData.showTimePair.first, itemData.message)
        renderNotificationText(notificationContent)
        onSubTypeChanged(notificationContent?.subType)
        bindImage(itemData.message)
        // Runs last so the colours land on the text and image just bound. Passing true keeps
        // applyTheme from building the text a second time.
        applyTheme(true)
    }

    private fun openMediaPreview(bean: InstantMessageBean, v: View) {
        // Audio playback is stopped before the preview opens.
        ChatAudioManager.getInstance().stopPlayback()
        val activity = v.context as? Activity
        MediaPreviewFragmentNew.launch(
            activity = activity as Activity,
            itemData = bean,
            chatId = bean.chatId.orEmpty(),
            conversationId = bean.conversationId.orEmpty(),
            fromAllMedia = false,
            showAllMediaEntry = false,
        )
    }

    private fun renderNotificationText(contentBean: InstantMessageContentBean.Notification?) {
        // A LinkMovementMethod is needed for the ClickableSpans from buildNotificationText to
        // receive taps.
        binding.nameText.movementMethod = LinkMovementMethod.getInstance()
        binding.nameText.text = MessageUtils.buildNotificationText(contentBean, chatMemberMap, onSkipCallback)
    }

    private fun onSubTypeChanged(subType: Int?) {
    }


    /**
     * Picks the first available image source: the media bean's cover URI, then its local path
     * wrapped as a file URI, then the notification's imageInfo url. With none of them, the image
     * is hidden.
     */
    private fun bindImage(messageBean: InstantMessageBean) {
        val imageView = binding.avatarImage
        val contentBean = messageBean.contentBean as InstantMessageContentBean.Notification?
        val bean = messageBean.getOrCreateMediaBean()
        if (bean.mediaCoverUri.isNotEmpty()) {
            imageView.isVisible = true
            Core.image()
                .with(imageView.context)
                .load(bean.mediaCoverUri.toUri())
                .display(imageView)
        } else if (bean.mediaUriOrPath.isNotEmpty()) {
            imageView.isVisible = true
            Core.image()
                .with(imageView.context)
                .load(File(bean.mediaUriOrPath).toUri())
                .display(imageView)
        } else if (contentBean != null) {
            if (contentBean.imageInfo?.url?.isNotEmpty() == true) {
                imageView.isVisible = true
                imageView.loadImage(contentBean.imageInfo.url)
            } else {
                imageView.isVisible = false
            }
        } else {
            imageView.isVisible = false
        }
        // The listener is set in every case, but a hidden image never receives taps.
        imageView.setOnClickListener { v ->
            openMediaPreview(messageBean, v)
        }
    }
}
