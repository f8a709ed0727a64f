/*
 * A vertical LinearLayout that shows report-reason prompt text in collapsible groups, each
 * inflated with a title, parsed body text and an optional email row with a copy action. showItems
 * or showContent first calls reset, then addGroup inflates one group per entry and records its
 * views in groups, so refreshTheme can later recolor them and rebuild their spans. Body text goes
 * through parseHighlights, which normalizes em tags, splits them into emphasized or linked
 * segments, then links bare URLs and emphasizes emails. Expanding a collapsed group scrolls the
 * nearest NestedScrollView ancestor once the animation ends, sometimes enlarging its bottom
 * padding; savedPaddingBottom keeps the original value so reset can put it back.
 */
package com.netease.community.biz.report.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.clipboard.ClipboardHelper
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.community.biz.report.bean.ReportPromptItem
import com.netease.newsreader.common.base.view.ExpandableLayout
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.ui.message.AutoParseLabelTextView
import textlink.LinkTouchMovement
import app.res.ColorRes2 as Colors
import app.R
import app.res.ResourceIds
import comment.helper.LinkSpan
import app.theme.ThemeRefreshable
import theme.ThemeManager
import java.util.regex.Pattern

/**
 * 举报原因提示：按分组展示说明文案。
 *
 * 正文支持 <em>关键词</em> 高亮；<em>文字|链接</em> 形式的高亮短语可点击跳转。
 * 正文中的 URL 自动可点，邮箱加粗高亮；内容为空时隐藏。
 *
 * 每个分组支持折叠展开，并可携带关联邮箱用于复制。
 */
class ReasonPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ThemeRefreshable {

    /**
     * Views of one inflated group plus its unparsed body text, kept so refreshTheme can re-apply
     * colors and rebuild the spans from the source string.
     */
    private class PromptGroup(
        val title: MyTextView,
        val text: AutoParseLabelTextView,
        val emailLabel: MyTextView,
        val email: MyTextView,
        val copy: MyTextView,
        val rawText: String?
    )

    private val groups = mutableListOf<PromptGroup>()
    /**
     * Bottom padding of the scroll parent before extendBottomPadding first enlarged it, or -1 when
     * nothing is saved. Only the first enlargement records it, so repeated expansions stack and
     * restorePadding still returns to the true original.
     */
    private var savedPaddingBottom = -1

    init {
        orientation = VERTICAL
    }

    /**
     * Replaces all groups with one per item, and only index 0 starts expanded. For three items
     * with bodies, the second and third start collapsed and show the arrow. A null or empty list
     * leaves the view cleared and GONE.
     */
    fun showItems(items: List<ReportPromptItem>?) {
        reset()
        if (items.isNullOrEmpty()) {
            visibility = HIDDEN_VISIBILITY
            return
        }
        items.forEachIndexed { index, item ->
            addGroup(item.title, item.content, item.email, defaultExpanded = index == 0)
        }
        visibility = VISIBLE
    }

    /**
     * Builds one group under the default title, always expanded, so it gets no arrow and no header
     * click.
     */
    fun showContent(content: String?) {
        reset()
        if (TextUtils.isEmpty(content)) {
            visibility = HIDDEN_VISIBILITY
            return
        }
        addGroup(context.getString(ResourceIds.biz_report_prompt_title), content, null, defaultExpanded = true)
        visibility = VISIBLE
    }

    /**
     * The text must be parsed again because applyEmphasis bakes the highlight color into
     * ForegroundColorSpans when it parses. Recoloring the TextView alone would leave emphasized
     * words in the previous theme's color.
     */
    override fun refreshTheme() {
        val manager = ThemeManager.getInstance()
        groups.forEach { group ->
            manager.setTextColor(group.title, Colors.bee_Black33)
            manager.setTextColor(group.text, Colors.bee_Black66)
            manager.setTextColor(group.emailLabel, Colors.bee_Black33)
            manager.setTextColor(group.email, Colors.bee_Black33)
            manager.setTextColor(group.copy, Colors.bee_dark_Medium_Yellow)
            if (!TextUtils.isEmpty(group.rawText)) {
                setParsedText(group.text, group.rawText)
            }
        }
    }

    // ==================== 分组构建 ====================

    private fun addGroup(title: String?, text: String?, email: String?, defaultExpanded: Boolean) {
        // Inflating with this as parent but not attaching generates LinearLayout LayoutParams,
        // which the cast below relies on. Each group after the first gets a 25dp top margin.
        val root = LayoutInflater.from(context).inflate(R.layout.biz_report_prompt_group_layout, this, false)
        if (groups.isNotEmpty()) {
            (root.layoutParams as LayoutParams).topMargin = ScreenUtils.dp2px(25f).toInt()
        }

        val header = root.findViewById<View>(R.id.prompt_group_header)
        val titleView = root.findViewById<MyTextView>(R.id.prompt_group_title)
        val arrow = root.findViewById<ImageView>(R.id.prompt_group_arrow)
        val expandable = root.findViewById<ExpandableLayout>(R.id.prompt_group_expandable)
        val textView = root.findViewById<AutoParseLabelTextView>(R.id.prompt_group_text)
        val emailRow = root.findViewById<View>(R.id.prompt_group_email_row)
        val emailLabel = root.findViewById<MyTextView>(R.id.prompt_group_email_label)
        val emailView = root.findViewById<MyTextView>(R.id.prompt_group_email)
        val copyContainer = root.findViewById<View>(R.id.prompt_group_copy_container)
        val copyView = root.findViewById<MyTextView>(R.id.prompt_group_copy)

        // A null or empty title falls back to the default prompt title.
        titleView.text = if (TextUtils.isEmpty(title)) context.getString(ResourceIds.biz_report_prompt_title) else title

        val hasText = !TextUtils.isEmpty(text)
        val hasEmail = !TextUtils.isEmpty(email)
        textView.visibility = if (hasText) VISIBLE else HIDDEN_VISIBILITY
        if (hasText) setParsedText(textView, text)

        emailRow.visibility = if (hasEmail) VISIBLE else HIDDEN_VISIBILITY
        if (hasEmail) {
            emailView.text = email
            copyContainer.setOnClickListener { copyEmail(email) }
        }

        // A group with neither body nor email stays collapsed even when it is meant to start
        // expanded, and the branch below gives it no arrow or click handler, so only its header
        // shows.
        expandable.setExpanded(defaultExpanded && (hasText || hasEmail), false)
        // Groups that start expanded get no arrow or click handler, so they can never be
        // collapsed. Collapsed groups with content get both.
        if (defaultExpanded || (!hasText && !hasEmail)) {
            arrow.visibility = HIDDEN_VISIBILITY
        } else {
            arrow.visibility = VISIBLE
            header.setOnClickListener { toggleExpand(expandable, arrow, header, root) }
        }

        addView(root)
        // The raw text is kept, not the parsed spans, so refreshTheme can parse it again.
        groups.add(PromptGroup(titleView, textView, emailLabel, emailView, copyView, text))
    }

    private fun copyEmail(email: String?) {
        ClipboardHelper.getInstance().copyWithToast(
            "",
            email,
            context.getString(R.string.biz_report_email_copied)
        )
    }

    /**
     * Expansion is one-way. It returns at once if already expanded, and afterwards hides the arrow
     * and disables the header. The update listener removes itself once progress reaches 0.99, so
     * the scroll runs a single time, when the group's height is almost final.
     */
    private fun toggleExpand(
        expandable: ExpandableLayout,
        arrow: ImageView,
        header: View,
        target: View
    ) {
        if (expandable.isExpanded()) return
        expandable.setOnExpansionUpdateListener { progress ->
            if (progress >= 0.99f) {
                expandable.setOnExpansionUpdateListener(null)
                scrollToShowGroup(target)
            }
        }
        expandable.expand(true)
        arrow.visibility = HIDDEN_VISIBILITY
        header.isClickable = false
    }

    // ==================== 滚动适配 ====================

    private fun scrollToShowGroup(group: View) {
        // Nothing happens without a NestedScrollView ancestor. Posting defers the position reads
        // until the pending layout pass has run.
        val scrollParent = findScrollParent(this) ?: return
        scrollParent.post { adjustScroll(group, scrollParent) }
    }

    /**
     * - 分组高于可见区域 → 把分组顶部滚到可见区顶部（留出边距）
     * - 分组底部超出可见区底部 → 必要时加大底部 padding，再向下滚动露出整个分组
     */
    private fun adjustScroll(group: View, scrollParent: NestedScrollView) {
        // Example at 3x density (margin 24px): the visible area is 200 to 1000. A 300px group at
        // top 900 ends at 1200, so it scrolls down by 1200-1000+24=224. A 900px group is taller
        // than the 800px area, so its top scrolls to 224.
        if (!group.isAttachedToWindow || scrollParent.height <= 0) return
        val gTop = IntArray(2).also { group.getLocationOnScreen(it) }[1]
        val gBottom = gTop + group.height
        val scrollLocation = IntArray(2).also { scrollParent.getLocationOnScreen(it) }
        val sTop = scrollLocation[1] + scrollParent.paddingTop
        val sBottom = getSubmitBarTop(scrollParent, scrollLocation[1])
        val margin = ScreenUtils.dp2px(8f).toInt()
        val sY = scrollParent.scrollY
        // This maxScroll only feeds the log line. The padding decision recomputes it in
        // extendBottomPadding.
        val maxScroll = scrollParent.getChildAt(0).height - scrollParent.height + scrollParent.paddingBottom
        NTLog.i("ReportPromptScroll", "h=${group.height}, top=$gTop, bottom=$gBottom, visibleTop=$sTop, visibleBottom=$sBottom, scrollY=$sY, maxScroll=$maxScroll")

        // A group taller than the visible area cannot be shown whole, so its top is aligned
        // instead. The delta is negative when the group starts above the visible top, which
        // scrolls up.
        if (group.height > sBottom - sTop) {
            val deltaUp = gTop - sTop - margin
            if (deltaUp != 0) {
                scrollParent.smoothScrollBy(0, deltaUp)
            }
        } else if (gBottom > sBottom) {
            val deltaDown = gBottom - sBottom + margin
            // The padding is enlarged first because smoothScrollBy is clamped to the current
            // scroll range. Without the extra room the group's bottom could stay hidden.
            extendBottomPadding(scrollParent, deltaDown)
            scrollParent.smoothScrollBy(0, deltaDown)
        }
    }

    /**
     * 可见区底部：提交栏显示时取 rootView 里 report_submit_bar 在屏幕上的 top，
     * 否则取滚动容器扣除底部 padding 后的底边。
     */
    private fun getSubmitBarTop(scrollParent: NestedScrollView, scrollTop: Int): Int {
        // The search starts from rootView, so a view with this id anywhere in the window counts.
        // isShown also requires every ancestor to be visible.
        val submitBar = rootView.findViewById<View>(R.id.report_submit_bar)
        if (submitBar != null && submitBar.isShown) {
            val top = IntArray(2).also { submitBar.getLocationOnScreen(it) }[1]
            return top
        }
        return scrollTop + scrollParent.height - scrollParent.paddingBottom
    }

    private fun extendBottomPadding(scrollView: NestedScrollView, extraNeeded: Int) {
        val child = scrollView.getChildAt(0) ?: return
        // Example: child 2000, view 1000, both paddings 0 gives 1000. With scrollY 900 and
        // extraNeeded 224, needed is 1124, so 124px is added to the current bottom padding.
        val maxScroll = child.height - scrollView.height + scrollView.paddingBottom + scrollView.paddingTop
        val needed = scrollView.scrollY + extraNeeded
        val extra = needed - maxScroll
        if (extra > 0) {
            if (savedPaddingBottom < 0) {
                savedPaddingBottom = scrollView.paddingBottom
            }
            scrollView.setPadding(
                scrollView.paddingLeft,
                scrollView.paddingTop,
                scrollView.paddingRight,
                scrollView.paddingBottom + extra
            )
        }
    }

    private fun findScrollParent(view: View): NestedScrollView? {
        var parent: ViewParent? = view.parent
        while (parent != null) {
            if (parent is NestedScrollView) return parent
            parent = parent.parent
        }
        return null
    }

    /**
     * The marker is cleared even when no scroll parent is found any more, so a stale value never
     * carries into later groups.
     */
    private fun restorePadding() {
        if (savedPaddingBottom < 0) return
        val scrollView = findScrollParent(this)
        if (scrollView != null && scrollView.paddingBottom != savedPaddingBottom) {
            scrollView.setPadding(
                scrollView.paddingLeft,
                scrollView.paddingTop,
                scrollView.paddingRight,
                savedPaddingBottom
            )
        }
        savedPaddingBottom = -1
    }

    // ==================== 富文本解析 ====================

    private fun parseHighlights(raw: String?): CharSequence {
        // Example: "See <em>help|target</em> and <em>note</em>" yields "See help and note". "help"
        // gets a link span opening "target", and "note" is bold and colored. A null input parses
        // as empty.
        val source = normalizeEmTags(raw ?: "")
        val ssb = SpannableStringBuilder()
        var cursor = 0
        while (cursor < source.length) {
            val open = source.indexOf("<em>", cursor)
            if (open < 0) {
                ssb.append(source, cursor, source.length)
                break
            }
            ssb.append(source, cursor, open)
            val contentStart = open + "<em>".length
            val close = source.indexOf("</em>", contentStart)
            // An unclosed <em> drops the tag and appends the rest as plain text.
            if (close < 0) {
                ssb.append(source, contentStart, source.length)
                break
            }
            val segment = source.substring(contentStart, close)
            // lastIndexOf splits at the final bar, so "a|b|c" shows "a|b" and links to "c". A
            // trailing bar leaves an empty target, so the segment is only emphasized.
            val sep = segment.lastIndexOf("|")
            val display = if (sep >= 0) segment.substring(0, sep) else segment
            val linkTarget = if (sep >= 0) segment.substring(sep + 1) else ""
            appendSegment(ssb, display, linkTarget)
            cursor = close + "</em>".length
        }
        // Both passes skip ranges that overlap an existing span, so em segments are not re-linked.
        // Running URLs before emails keeps an address inside a URL from also being emphasized.
        linkifyUrls(ssb)
        linkifyEmails(ssb)
        return ssb
    }

    private fun appendSegment(ssb: SpannableStringBuilder, display: String, linkTarget: String) {
        // An empty display drops the whole segment, link included.
        if (display.isEmpty()) return
        val start = ssb.length
        ssb.append(display)
        val end = ssb.length

        if (!TextUtils.isEmpty(linkTarget)) {
            ssb.setSpan(createLinkSpan(linkTarget), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            applyEmphasis(ssb, start, end)
        }
    }

    private fun linkifyUrls(ssb: SpannableStringBuilder) {
        val matcher = LINK_PATTERN.matcher(ssb)
        while (matcher.find()) {
            val s = matcher.start()
            val e = matcher.end()
            // Querying Any matches spans of every type, including the style spans from
            // applyEmphasis.
            if (ssb.getSpans(s, e, Any::class.java).isEmpty()) {
                val url = matcher.group()
                ssb.setSpan(createLinkSpan(url), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun linkifyEmails(ssb: SpannableStringBuilder) {
        val matcher = Patterns.EMAIL_ADDRESS.matcher(ssb)
        while (matcher.find()) {
            val s = matcher.start()
            val e = matcher.end()
            if (ssb.getSpans(s, e, Any::class.java).isEmpty()) {
                applyEmphasis(ssb, s, e)
            }
        }
    }

    private fun applyEmphasis(ssb: SpannableStringBuilder, start: Int, end: Int) {
        if (end <= start) return
        ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(getHighlightColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Each call installs a fresh LinkTouchMovement, so reparsing in refreshTheme also replaces the
     * movement method.
     */
    private fun setParsedText(textView: AutoParseLabelTextView, raw: String?) {
        textView.text = parseHighlights(raw)
        // The same LinkTouchMovement instance handles both link touches and the movement method.
        val movement = LinkTouchMovement()
        textView.setLinkTouchMovementMethod(movement)
        textView.movementMethod = movement
    }

    private fun getHighlightColor(): Int {
        return ThemeManager.getInstance().resolveColorStateList(Core.context(), Colors.bee_Black33).defaultColor
    }

    private fun createLinkSpan(link: String): LinkSpan {
        return object : LinkSpan(Colors.bee_Blue, true) {
            override fun onClick(widget: View) {
                AppRouter.openUrl(context, link)
            }
        }
    }

    /**
     * Case-insensitive. Escaped tags and tags with attributes or spaces become plain ones, so
     * "&lt;EM&gt;" and "<em class=x>" both become "<em>", and "</EM >" becomes "</em>".
     */
    private fun normalizeEmTags(raw: String): String {
        return raw.replace("&lt;em&gt;", "<em>", ignoreCase = true)
            .replace("&lt;/em&gt;", "</em>", ignoreCase = true)
            .replace(Regex("(?i)<em[^>]*>"), "<em>")
            .replace(Regex("(?i)</em\\s*>"), "</em>")
    }

    /**
     * The padding is restored before the groups are dropped, so a later expansion measures against
     * the original layout.
     */
    private fun reset() {
        restorePadding()
        groups.clear()
        removeAllViews()
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE

        /**
         * A match begins with http, https or the app scheme. It runs until whitespace, a CJK
         * ideograph or full-width punctuation, so a URL followed by Chinese text or "，" ends right
         * there.
         */
        private val LINK_PATTERN = Pattern.compile(
            "(?i)(https?://|ntescommunity://)[^\\s\u4e00-\u9fa5，。；：、！？）》】]+"
        )
    }
}
