/*
 * Fills a comment footer from a ReaderCommentBean: the pinned tag, the formatted creation time,
 * the author location and a reply button. bindComment runs the four binders in a fixed order, and
 * each one sets its own view's visibility from the current bean. A click on reply records
 * statistics and then forwards the bean to the CommentActionListener.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import theme.ThemeManager
import app.databinding.CommentItemSuffixBinding
import listeners.CommentActionListener
import statistics.ChatStatistics
import timeutil.TimeUtils
import app.touch.ViewUtils

/**
 * 评论尾部样式
 *
 */
class CommentItemSuffixView : ThemeLinearLayout {
    constructor(context: Context) : this(context, null)

    lateinit var binding: CommentItemSuffixBinding

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        val layoutInflater = LayoutInflater.from(context)
        binding = CommentItemSuffixBinding.inflate(layoutInflater, this, true)
    }

    fun bindComment(bean: ReaderCommentBean?, listener: CommentActionListener?) {
        bindTopTag(bean)
        bindCreateTime(bean)
        bindLocation(bean)
        bindReplyButton(bean, listener)
    }

    private fun bindLocation(bean: ReaderCommentBean?) {
        // This and bindCreateTime dereference the bean with !!, so bindComment needs a non-null
        // bean. The location itself may be null when the user is null.
        val location: String? = bean!!.user?.location
        ViewUtils.setText(binding.location, location)
        ThemeManager.getInstance().setTextColor(binding.location, R.color.bee_Black99)
        ViewUtils.show(binding.location)
        // After the show call, the final visibility follows whether the location is non-empty, so
        // a null or empty location is hidden.
        ViewUtils.setVisible(binding.location, !TextUtils.isEmpty(location))
    }

    private fun bindReplyButton(bean: ReaderCommentBean?, listener: CommentActionListener?) {
        // If DataUtils.valid rejects the bean, the reply view keeps whatever state and click
        // listener it had before.
        if (!DataUtils.valid(bean)) return
        // Enlarges the reply button's touch area by 6 dp converted to pixels.
        ViewUtils.expandTouchArea(binding.reply, ScreenUtils.dp2px(6f).toInt())
        ViewUtils.show(binding.reply)
        binding.reply.setOnClickListener { v ->
            if (listener != null) {
                ChatStatistics.trackCommentAction(bean?.recommendId, bean?.commentId, "回复按钮露出", "讲讲评论")
                listener.onReplyClick(bean)
            }
        }
        ThemeManager.getInstance().setTextColor(binding.reply, R.color.bee_Black66)
    }

    private fun bindCreateTime(bean: ReaderCommentBean?) {
        // A null or empty formatted time leaves the time view hidden.
        val create: String? = TimeUtils.formatCreateTime(bean!!.createTime)
        ViewUtils.show(binding.time)
        ViewUtils.setText(binding.time, create)
        ThemeManager.getInstance().setTextColor(binding.time, R.color.bee_Black99)
        ViewUtils.setVisible(binding.time, !TextUtils.isEmpty(create))
    }

    private fun bindTopTag(bean: ReaderCommentBean?) {
        // 顶置标签
        ViewUtils.show(binding.topTag)
        // A null bean or an unpinned comment leaves the tag hidden.
        ViewUtils.setVisible(binding.topTag, bean != null && bean.isTop)
    }
}
