/*
 * Shows text across several lines, but never more than middleEllipsizeMaxLines, cutting the
 * overflow out of the middle of the last line instead of at its end. The caller's text is kept in
 * originalText. setText, the line-limit setter and width changes mark it for re-layout, and
 * onMeasure or onSizeChanged then call applyEllipsis with the content width. applyEllipsis
 * measures the text with a StaticLayout built from the view's own spacing and padding settings. It
 * then writes either the full text or a shortened copy through super.setText, so the shortened
 * copy never replaces originalText.
 */
package com.netease.newsreader.common.base.view

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import app.res.StyleableIds

/**
 * 支持多行时，最后一行通过省略号从中间截断文字。
 */
class MiddleEllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : ThemeTextView(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Full text as last given by the caller; the displayed text may be a shortened copy built from
     * it.
     */
    private var originalText: CharSequence? = null
    /**
     * Content width used by the last ellipsis pass; onMeasure compares against it to skip
     * repeating work at an unchanged width.
     */
    private var lastAvailableWidth: Int = 0
    /**
     * Line limit, 2 unless the metv_maxLines attribute gives another value.
     */
    private var ellipsizeMaxLines: Int = 2

    var middleEllipsizeMaxLines: Int
        get() = ellipsizeMaxLines
        set(value) {
            // Assigning the same value does nothing; a new value flags needsLayout and requests
            // layout, so the next onMeasure re-ellipsizes from originalText.
            if (ellipsizeMaxLines != value) {
                ellipsizeMaxLines = value
                needsLayout = true
                requestLayout()
            }
        }

    /**
     * True when the text or line limit changed since the last pass; onMeasure clears it after
     * calling applyEllipsis.
     */
    private var needsLayout: Boolean = true

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableIds.MiddleEllipsizeTextView).apply {
                ellipsizeMaxLines =
                    getInt(StyleableIds.MiddleEllipsizeTextView_metv_maxLines, 2)
                recycle()
            }
        }
        // 禁用系统 Layout 末行省略
        ellipsize = null
        // The superclass constructor can call setText before this class's field initializers run,
        // and those initializers then reset originalText to null, so the current text is copied
        // back here.
        originalText = text
    }

    private fun applyEllipsis(availableWidth: Int) {
        val full = originalText ?: return
        // Nothing to do for empty text, or before the view has a positive content width.
        if (full.isEmpty() || availableWidth <= 0) return

        val paint = paint
        if (countLines(full, paint, availableWidth) <= middleEllipsizeMaxLines) {
            // Restores the full text when it fits but a shortened copy is still shown, for example
            // after the view gets wider; when the shown text already matches, setText is skipped.
            if (text != full) {
                super.setText(full, BufferType.SPANNABLE)
            }
            return
        }

        val result = buildEllipsizedText(full, paint, availableWidth)
        super.setText(result, BufferType.SPANNABLE)
    }

    /**
     * [middleEllipsizeMaxLines] = N：保留前 N-1 行 + 第 N 行中间省略号。
     * 仅 N=1 时整段只占一行，中间截断写在同一行。
     */
    private fun buildEllipsizedText(full: CharSequence, paint: TextPaint, availableWidth: Int): CharSequence {
        // A limit of 1 or less, including 0 or negative values, falls back to the platform middle
        // ellipsis on the whole text in a single line.
        if (middleEllipsizeMaxLines <= 1) {
            return TextUtils.ellipsize(full, paint, availableWidth.toFloat(), TextUtils.TruncateAt.MIDDLE)
        }

        val fullLayout = buildStaticLayout(full, paint, availableWidth)
        // Only reached with text that already fits, which applyEllipsis checks first, so the text
        // comes back unchanged.
        if (fullLayout.lineCount <= middleEllipsizeMaxLines) {
            return full
        }

        // 正文占 N-1 行，省略号在下一行
        val prefixEndExclusive = fullLayout.getLineEnd(middleEllipsizeMaxLines - 2)
        val prefixPart = full.subSequence(0, prefixEndExclusive)
        val tailToEllipsize = full.subSequence(prefixEndExclusive, full.length)
        val tailMiddle = ellipsizeMiddle(tailToEllipsize, paint, availableWidth.toFloat())
        return SpannableStringBuilder().apply {
            append(prefixPart)
            append(tailMiddle)
        }
    }

    private fun countLines(text: CharSequence, paint: TextPaint, width: Int): Int {
        val layout = buildStaticLayout(text, paint, width)
        return layout.lineCount
    }

    /**
     * Uses the view's own line spacing and font padding settings, so line counts follow the
     * parameters the TextView is configured with.
     */
    private fun buildStaticLayout(text: CharSequence, paint: TextPaint, width: Int): StaticLayout {
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()
    }

    /**
     * Fits text into one line of availableWidth by keeping a prefix, "..." and a suffix. The
     * suffix gets at most half the width left after the ellipsis, and the prefix gets the rest.
     * With width 100 and "..." measuring 12, content is 88 and the suffix may use 44 px; if it
     * measures 40, the prefix may use 48 px. Returns only "..." if the ellipsis leaves no room.
     */
    private fun ellipsizeMiddle(text: CharSequence, paint: TextPaint, availableWidth: Float): CharSequence {
        if (text.isEmpty()) return text
        if (paint.measureText(text.toString()) <= availableWidth) return text
        val ellipsisWidth = paint.measureText("...")
        val contentWidth = availableWidth - ellipsisWidth
        if (contentWidth <= 0f) return "..."

        val n = text.length
        // 先估算「后半在省略号右侧」所用宽度，再在余量内尽量容纳更多前缀字符。
        val suffixStart = findSuffixStart(text, paint, contentWidth / 2f)
        // findSuffixStart returns n when even the last character is wider than the half, leaving
        // an empty suffix of width 0.
        val suffixWidth = if (suffixStart < n) paint.measureText(text, suffixStart, n) else 0f

        val prefixMaxPx = contentWidth - suffixWidth
        val prefixLen = findPrefixLength(text, paint, prefixMaxPx)
        // A prefix reaching the suffix start would hide no characters, so the text is returned
        // whole.
        if (prefixLen >= suffixStart) {
            return text
        }

        return SpannableStringBuilder().apply {
            append(text.subSequence(0, prefixLen))
            append("...")
            append(text.subSequence(suffixStart, n))
        }
    }

    /** 在 [0, length] 上二分：最大前缀长度 k，使 paint.measureText(text.subSequence(0, k)) <= maxWidth */
    private fun findPrefixLength(text: CharSequence, paint: TextPaint, maxWidth: Float): Int {
        var low = 0
        var high = text.length
        while (low < high) {
            val mid = (low + high + 1) / 2
            if (paint.measureText(text, 0, mid) <= maxWidth) {
                low = mid
            } else {
                high = mid - 1
            }
        }
        return low
    }

    /** 返回最小 s，使 subSequence(s, length) 的宽度 <= maxWidth */
    private fun findSuffixStart(text: CharSequence, paint: TextPaint, maxWidth: Float): Int {
        val n = text.length
        var low = 0
        var high = n
        while (low < high) {
            val mid = (low + high) / 2
            if (paint.measureText(text, mid, n) <= maxWidth) {
                high = mid
            } else {
                low = mid + 1
            }
        }
        return low
    }

    /**
     * Every text set from outside becomes the new originalText and forces a fresh ellipsis pass at
     * the next measure; applyEllipsis calls super.setText and so bypasses this.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        originalText = text
        needsLayout = true
        super.setText(text, type)
    }

    fun getOriginalText(): CharSequence? = originalText

    /**
     * Runs after the superclass measure so measuredWidth is known; re-ellipsizes only when flagged
     * or when the content width differs from the last pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val availableWidth = measuredWidth - paddingLeft - paddingRight
        if (availableWidth > 0 && (needsLayout || lastAvailableWidth != availableWidth)) {
            lastAvailableWidth = availableWidth
            needsLayout = false
            applyEllipsis(availableWidth)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A width change applies the ellipsis at once; needsLayout is set and left true, so the
        // next onMeasure runs applyEllipsis again even at the same width.
        if (w != oldw) {
            needsLayout = true
            val availableWidth = w - paddingLeft - paddingRight
            if (availableWidth > 0) {
                lastAvailableWidth = availableWidth
                applyEllipsis(availableWidth)
            }
        }
    }
}
