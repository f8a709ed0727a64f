/*
 * Shows a text message in the cream list, either as collapsible markdown or as plain text whose
 * first web address is clickable. bind caps the container width from the window size, then picks
 * one of the two views by the bean's markdown flag and hides the other. For plain text it installs
 * a fresh link movement method, builds the linked text and flags long presses on that same
 * movement method.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.MarkDownBinding
import app.emoji.EmojiUtils
import comment.helper.LinkSpan
import comment.helper.PressableLinkMovement
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts as LayoutRes2

/**
 * 文字消息
 */
class ChatCreamHolderTextView(
    context: Context,
    onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, ChatCreamHolderBaseView, Unit>
) : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {

    private var binding: MarkDownBinding? = DataBindingUtil.inflate<MarkDownBinding>(
        LayoutInflater.from(context),
        LayoutRes2.chat_cream_text_holder_layout,
        this,
        false
    )

    init {
        addContentView(binding?.root!!)
    }

    override fun bind(bean: ChatCreamItemBean?) {
        super.bind(bean)
        // The max width is getWindowWidthWithCache(context) minus the minimum side margin on both
        // sides.
        binding?.markdownContainer?.maxWidthPx = ScreenUtils.getWindowWidthWithCache(context) - Core.context().resources.getDimension(
            DimenIds.biz_im_chat_msg_min_side_margin).toInt() * 2
        val textBean = bean?.getContentBean<InstantMessageContentBean.Text>(InstantMessageType.TEXT)
        val textView = binding?.foldText
        val markdownView = binding?.markdownView
        if (textBean?.isMarkDown == true) {
            textView?.visibility = View.GONE
            markdownView?.apply {
                visibility = View.VISIBLE
                // Cleared before the new markdown is set so that a reused view drops the previous
                // message; content taller than 145 dp is collapsed.
                clear()
                setCollapsibleHeight(true, DensityUtils.dp2px(145f).toInt())
                setMarkdown(textBean.text)
            }
        } else {
            markdownView?.visibility = View.GONE
            textView?.apply {
                visibility = View.VISIBLE
                setExpandable(false)
                // A new movement method on each bind, with the press highlight off; the long-click
                // listener below captures this same instance.
                val pressableLinkMovement = PressableLinkMovement()
                pressableLinkMovement.pressEffectEnabled = false
                movementMethod = pressableLinkMovement
                text = buildLinkedText(textBean?.text)
                setOnLongClickListener {
                    onLongClickSelect(pressableLinkMovement, it)
                }
            }
        }
    }

    /**
     * Sets the long-click flag on the movement method and returns true, so the long press counts
     * as consumed; the view argument is not read.
     */
    private fun onLongClickSelect(
        pressableLinkMovement: PressableLinkMovement,
        v: View
    ) : Boolean {
        pressableLinkMovement.longClickPerformed = true
        return true
    }

    private fun buildLinkedText(text: String?): SpannableStringBuilder = SpannableStringBuilder(EmojiUtils.convertEmojiText(text) ?: "").apply {
        val url = text?.emptyToNull() ?: return@apply
        val indexOfFirst = url.indexOfAny(listOf("http://", "https://"))
        if (indexOfFirst >= 0) {
            var nextIndexOf = url.indexOf(' ', indexOfFirst)
            if (nextIndexOf < 0) {
                nextIndexOf = url.length
            }
            // Inclusive-exclusive means text inserted at the span's start joins the link, while
            // text inserted at its end does not.
            setSpan(
                UrlLinkSpan(url.substring(indexOfFirst, nextIndexOf), ColorRes2.milk_Blue),
                indexOfFirst,
                nextIndexOf,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Clicking the span opens its stored URL through AppRouter, using the clicked widget's
     * context.
     */
    class UrlLinkSpan(private val url: String, colorRes: Int): LinkSpan(colorRes, true) {

        override fun onClick(widget: View) {
            AppRouter.openUrl(widget.context, url)
        }
    }

}
