/*
 * Builds a debug showcase of styled text. Each setup method wraps a fixed Chinese sample string,
 * attaches spans at hard-coded character offsets, and assigns the result to one TextView of the
 * bound layout. onViewReady runs setupDemos and defers the fold text. The offsets are literal
 * indices into the sample strings, so editing a sample means recounting every offset in that
 * method.
 */
package com.netease.community.biz.debug.showcase

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.databinding.FoldContentBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import comment.helper.LinkSpan
import comment.helper.PressableLinkMovement
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.api.view.LargePlaceholderImageSpan
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan
import com.netease.community.modules.publishnew.topic.TopicColorSpan
import textspan.ClickableColorSpan
import ui.label.BorderSpec
import ui.label.LabelItem
import ui.label.LabelLayout
import ui.span.LabelSpan
import ui.tag.LabelSpanFactory

/**
 * 文本组件展示页（标签 / 链接 / 话题 / 占位图 / 折叠文本）。
 */
class TextShowcaseFragment : BaseVDBFragment<FoldContentBinding>() {

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // The long text is posted to the view's queue, so it is set after onViewReady returns
        // rather than inline.
        binding.foldText.post { setFoldText() }
        binding.foldText.movementMethod = PressableLinkMovement.getSharedInstance()
        setupDemos()
    }

    /**
     * Each call writes to a different TextView, so this order sets only the order of work, not the
     * result.
     */
    private fun setupDemos() {
        setupTags()
        setupCenteredIcon()
        setupIconRow()
        setupMentions()
        setupLinks()
        setupTopics()
    }

    private fun setupTopics() {
        val topicText = "参与话题 #游戏攻略 和 #每日签到 赢取奖励"
        val topicSpannable = SpannableString(topicText).apply {
            val color = ColorRes2.bee_Medium_Yellow
            // Offsets 5..10 cover "#游戏攻略" with its hash and 13..18 cover "#每日签到". The ends are
            // exclusive, so the following spaces stay uncoloured. The two spans are separate
            // instances because setting one span object twice moves it instead of duplicating it.
            setSpan(TopicColorSpan(color), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(TopicColorSpan(color), 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.badgeText.text = topicSpannable
    }

    private fun setupLinks() {
        val linkText = "查看 https://qa.example 或点击 更多链接"
        val linkSpannable = SpannableString(linkText).apply {
            // 第一个链接：网址 (索引 3-20)
            val linkSpan1 = ClickableColorSpan(ColorRes2.topic_color).apply {
                setClickListener { showLinkToast("https://qa.example") }
            }
            // The URL is 18 characters long and starts at index 3, so the exclusive end is 21.
            setSpan(linkSpan1, 3, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 第二个链接：更多链接 (索引 26-29)
            val linkSpan2 = ClickableColorSpan(ColorRes2.topic_color).apply {
                setClickListener { showMoreToast() }
            }
            // Index 25 is a space, so the span runs from 26 to an exclusive 30 and covers the four
            // characters of "更多链接".
            setSpan(linkSpan2, 26, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.titleText.text = linkSpannable
        // The click listeners set above rely on this movement method to receive taps on the spans.
        binding.titleText.movementMethod = PressableLinkMovement.getSharedInstance()
    }

    private fun showLinkToast(url: String) {
        Toast.makeText(requireContext(), "点击了链接: $url", Toast.LENGTH_SHORT).show()
    }

    private fun showMoreToast() {
        Toast.makeText(requireContext(), "点击了: 更多链接", Toast.LENGTH_SHORT).show()
    }

    // 图片与文字垂直居中对齐
    private fun setupCenteredIcon() {
        val iconText = "文字 图 与图片垂直居中对齐"
        val iconSpannable = SpannableString(iconText).apply {
            val drawable =
                ContextCompat.getDrawable(requireContext(), DrawableIds.biz_reply_like_icon_select)
            // Bounds are raw pixels, so the icon is 48x48 px at any density. If getDrawable
            // returns null, no span is set and "图" at index 3 stays plain text.
            drawable?.setBounds(0, 0, 48, 48) // 设置图标大小
            drawable?.let {
                val verticalSpan = PlaceholderImageSpan(it)
                setSpan(verticalSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.summaryText.text = iconSpannable
    }

    private fun setupMentions() {
        val mentionText = "点击 @社区达人 或 @游戏玩家 查看主页"
        val mentionSpannable = SpannableString(mentionText).apply {
            val mentionSpan1 = object : LinkSpan(ColorRes2.bee_Medium_Yellow) {
                override fun onClick(widget: View) {
                    Toast.makeText(requireContext(), "点击了 @社区达人", Toast.LENGTH_SHORT).show()
                }
            }
            // Index 3 is the "@" and index 8 is the space after the name, so the span covers the
            // handle with its @. The second span uses 11..16 in the same way.
            setSpan(mentionSpan1, 3, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val mentionSpan2 = object : LinkSpan(ColorRes2.bee_Medium_Yellow) {
                override fun onClick(widget: View) {
                    Toast.makeText(requireContext(), "点击了 @游戏玩家", Toast.LENGTH_SHORT).show()
                }
            }
            setSpan(mentionSpan2, 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.extraText.text = mentionSpannable
        binding.extraText.movementMethod = PressableLinkMovement.getSharedInstance()
    }

    private fun setupIconRow() {
        val iconText = "点赞  收藏  礼物  表情与文字对齐"
        val iconSpannable = SpannableString(iconText).apply {
            // This value is both width and height. Offsets 2, 6 and 10 are the first space of each
            // double space after a word, so each icon replaces one space and the second space
            // keeps a gap.
            val padding = 48

            val drawable1 =
                ContextCompat.getDrawable(requireContext(), DrawableIds.biz_reply_like_icon_select)
            drawable1?.setBounds(0, 0, padding, padding)
            drawable1?.let {
                val imageSpan = LargePlaceholderImageSpan(it)
                setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val drawable2 =
                ContextCompat.getDrawable(
                    requireContext(),
                    DrawableIds.biz_reply_favorite_icon_collection_select
                )
            drawable2?.setBounds(0, 0, padding, padding)
            drawable2?.let { setSpan(LargePlaceholderImageSpan(it), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

            val drawable3 = ContextCompat.getDrawable(requireContext(), DrawableIds.biz_reply_gift_icon)
            drawable3?.setBounds(0, 0, padding, padding)
            drawable3?.let { setSpan(LargePlaceholderImageSpan(it), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        binding.footerText.text = iconSpannable
    }

    private fun setupTags() {
        val spannable = SpannableStringBuilder("普通文本  热门  置顶  精华  后面是普通文本")
        // Each label span covers exactly its two-character word (6..8, 10..12, 14..16), and the
        // double spaces between labels stay as gaps.
        spannable.setSpan(createLabel("热门", Color.parseColor("#FF6B35")), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(createLabel("置顶", Color.parseColor("#4A90D9")), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(createLabel("精华", Color.parseColor("#9B59B6")), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.actionText.text = spannable
    }

    private fun setFoldText() {
        val longText =
            "这是一段很长的示例文本，用于演示FoldTextView的折叠功能。当文本超过指定行数时，会自动显示展开按钮。点击后可以展开查看全部内容，再次点击可以收起。这个组件非常适合用于评论列表、文章详情等需要展示长文本的场景。FoldTextView支持设置最大行数、展开/收起按钮文字、按钮颜色、是否加粗等多种自定义属性。"
        binding.foldText.text = longText
    }

    private fun createLabel(text: String, bgColor: Int): LabelSpan {
        // Only the word and the fill colour vary. Text colour, the numeric sizes and the
        // LabelLayout values are the same for every tag.
        return LabelSpanFactory.create(
            LabelItem(text, Color.WHITE, 28f, false),
            BorderSpec(bgColor, Paint.Style.FILL, 0, 8f),
            LabelLayout(0, 8, 0, 12, false)
        )
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_text

}
