/*
 * Renders a message of unrecognized type as a notification row. bindItem binds the timestamp, then
 * sets nameText to a grey fixed label followed by a clickable upgrade prompt, and reapplies the
 * theme last. The adapter's showAvatar flag decides whether nameText and timeText get the
 * timestamp-style background or none.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import app.R
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.util.startActivitySafely
import theme.ThemeManager

/**
 * 未知消息类型占位 holder，提示消息未支持并引导升级。
 */
class UnknownMsgViewHolder(parent: ViewGroup) : NotificationMsgHolder(parent) {

    /**
     * Does not call super; an adapter that is missing or of another type counts as showAvatar
     * false and clears both backgrounds.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        val adapter = bindingAdapter as? BaseChatMsgItemAdapter
        if (adapter?.showAvatar == true) {
            ThemeManager.getInstance().setViewBackgroundDrawable(binding.nameText, R.drawable.biz_im_chat_msg_timestamp_bg)
            ThemeManager.getInstance().setViewBackgroundDrawable(binding.timeText, R.drawable.biz_im_chat_msg_timestamp_bg)
        } else {
            binding.nameText.background = null
            binding.timeText.background = null
        }
    }

    override fun bindItem(itemData: BaseChatMsgBean) {
        bindTimestamp(itemData.showTimePair.first, itemData.message)
        // Needed so the ClickableSpan in the text receives taps.
        binding.nameText.movementMethod = LinkMovementMethod.getInstance()
        binding.nameText.text = buildUnknownTypeText()
        // Runs at the end of each bind so backgrounds follow the current adapter's showAvatar
        // value.
        applyTheme(true)
    }

    private fun buildUnknownTypeText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder("未知消息类型")
        // Equal to the label's length, so the grey span covers only the label and the clickable
        // span covers the appended prompt, including its leading space.
        val startIndex = builder.length
        builder.setSpan(
            ForegroundColorSpan(
                ThemeManager.getInstance().resolveColorStateList(
                    Core.context(), R.color.bee_Black99
                ).defaultColor
            ), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(" 请升级")
        builder.setSpan(
            object : ClickableSpan() {
                // Builds a URL intent with AppRouter using the parent view's context and launches
                // it with startActivitySafely.
                override fun onClick(widget: View) {
                    AppRouter.createUrlIntent(
                        parent.context,
                        "https://update.example/index.html"
                    ).startActivitySafely(parent.context)
                }

                // Resolves the colour from the theme at draw time and removes the default link
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ThemeManager.getInstance().resolveColorStateList(
                        Core.context(), R.color.bee_Black55
                    ).defaultColor
                    ds.isUnderlineText = false
                }
            }, startIndex, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }
}
