package com.netease.newsreader.chat.session.basic.view.markdown

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.LoadListener
import com.netease.cm.core.module.image.internal.Target
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.font.FontScaleConstants
import com.netease.community.biz.ranklib.label.DisableSlidBackHorizonScrollView
import com.netease.community.view.zoompreview.ImagePreviewFragment
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView

import app.res.ColorRes2
import app.res.StyleableIds
import app.res.applyThemeBackgroundColor
import app.databinding.MarkdownViewBinding

import io.noties.markwon.Markwon

import glide.mediastore.ImageLoaderImpl
import glide.mediastore.ImageSession

import kotlin.math.abs

import theme.ThemeManager

import markdown.MarkdownUtils

class MarkDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Chat and message ids used when creating link spans. */
    private var chatId: String? = null
    private var msgId: String? = null

    /** User-provided long-press listener, forwarded to all rendered child views. */
    var markdownLongClickListener: View.OnLongClickListener? = null

    /** User-provided click listener, forwarded to rendered text views and table scroll views. */
    var markdownClickListener: View.OnClickListener? = null

    /** Post-processing hook applied to each rendered Spannable in text views. */
    var spannableTransformer: ((Spannable) -> Unit)? = null

    /** Callback invoked while revealed text is rendered, rate-limited, and once when the reveal ends. */
    var onRevealTick: Runnable? = null
    var onImageInflate: Runnable? = null

    /** Whether this view supports collapse/expand behavior. */
    private var collapsible = false
    /** Maximum total height in pixels (initial collapsed state). */
    private var maxHeightPx = 0
    var onExpandCollapseListener: ((Boolean) -> Unit)? = null

    /** Whether the content is currently collapsed. */
    private var collapsed = false
    /** Whether the user expanded the current content. */
    private var userExpanded = false

    /** Double-tap gesture detector for forwarding double-taps to the user's double-tap listener. */
    private var doubleTapDetector: GestureDetector? = null
    /** Suppresses touch events after a double-tap to prevent propagation to the parent. */
    private var touchSuppressed = false

    private var maxWidthPx = 0
    private var segments: List<MdSegment>? = null
    private var renderedText: String? = null
    /** The full markdown text being revealed (null when not animating). */
    private var fullText: String? = null
    private var revealAnimator: ValueAnimator? = null

    private var style: MarkDownStyle = MarkDownStyle.IN_GREY_BG

    private val binding = MarkdownViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val contentArea: ThemeLinearLayout get() = binding.contentArea
    /**
     * Created on first use with the style current at that moment. setStyle after the first render
     * does not affect it. The link lambda reads chatId and msgId each time a span is created.
     */
    private val markwon: Markwon by lazy {
        MarkdownUtils.createMarkwon(context, style) { url ->
            ChatMsgContentHelper.createLinkSpan(url, chatId = chatId, msgId = msgId)
        }
    }

    private var lineSpacing = DensityUtils.dp2px(4f)

    private var textColorRes = ColorRes2.bee_Black33

    private var templateTextSize = 0f

    private var cellSpacingPx = DensityUtils.dp2px(0.5f).toInt()

    private val measurePaint = Paint().apply { isAntiAlias = true }

    companion object {
        private const val CELL_PADDING_DP = 8f
        /**
         * Captures the URL between the parentheses, stopping at the first ')'.
         */
        private val IMAGE_REGEX = Regex("""!\[[^\]]*]\(([^)]+)\)""")
    }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, StyleableIds.MarkDownView)
            templateTextSize = a.getDimension(StyleableIds.MarkDownView_md_text_size, DensityUtils.sp2px(15f))
            lineSpacing = a.getDimension(StyleableIds.MarkDownView_md_line_spacing_extra, DensityUtils.dp2px(4f))
            a.recycle()
        } else {
            templateTextSize = DensityUtils.sp2px(15f)
        }

        binding.titleText.setOnClickListener { expand() }
    }

    private fun collapse() {
        collapsed = true
        // Only expand notifies onExpandCollapseListener; collapsing does not.
        setRootCollapsedHeight(maxHeightPx)
        binding.leftContainer.visibility = View.VISIBLE
        requestLayout()
    }

    /**
     * Finds all code block and inline code ranges in [text] so that image regex
     * matches inside code can be skipped.
     */
    private fun findCodeRanges(text: String): List<IntRange> {
        // Fenced blocks are found first. A fence is at least three backticks or tildes with at
        // most 3 leading spaces. The closing line must use the same character, be at least as long
        // as the opener, and contain nothing else. An unclosed fence runs to the end of the text.
        if (text.isEmpty()) return emptyList()
        val ranges = mutableListOf<IntRange>()

        val lines = text.split("\n")
        var offset = 0
        val lineOffsets = IntArray(lines.size)
        for (i in lines.indices) {
            lineOffsets[i] = offset
            // The +1 restores the '\n' removed by split, so the offsets index into the original
            // text. For example, "ab\ncd" gives offsets 0 and 3.
            offset += lines[i].length + 1
        }
        var i = 0
        while (i < lines.size) {
            val line = lines[i]
            val indent = line.length - line.trim().length
            if (indent <= 3) {
                val trimmed = line.trim()
                val fenceChar = when {
                    trimmed.startsWith("```") -> '`'
                    trimmed.startsWith("~~~") -> '~'
                    else -> null
                }
                if (fenceChar != null) {
                    val fenceLen = trimmed.takeWhile { it == fenceChar }.length
                    val openStart = lineOffsets[i]
                    var j = i + 1
                    var foundClose = false
                    while (j < lines.size) {
                        val closeLine = lines[j]
                        val closeTrimmed = closeLine.trim()
                        val closeIndent = closeLine.length - closeTrimmed.length
                        if (closeIndent <= 3 && closeTrimmed.length >= fenceLen &&
                            closeTrimmed.take(fenceLen).all { it == fenceChar } &&
                            closeTrimmed.substring(fenceLen).all { it == fenceChar }
                        ) {
                            foundClose = true
                            val closeEnd = lineOffsets[j] + closeLine.length
                            // The range ends on the last character of the closing fence line,
                            // excluding its newline.
                            ranges.add(openStart..(closeEnd - 1))
                            i = j + 1
                            break
                        }
                        j++
                    }
                    if (!foundClose) {
                        ranges.add(openStart..(text.length - 1))
                        i = j
                    }
                    continue
                }
            }
            i++
        }

        i = 0
        while (i < text.length) {
            // Inline spans are scanned outside fenced ranges only, so backticks inside a fence
            // never open an inline span.
            if (ranges.any { i in it }) {
                i = ranges.first { i in it }.last + 1
                continue
            }
            if (text[i] == '`') {
                val start = i
                var runLen = 0
                while (i < text.length && text[i] == '`') { runLen++; i++ }
                var scan = i
                var endFound = -1
                while (scan < text.length) {
                    if (text[scan] == '`') {
                        var endRunLen = 0
                        while (scan < text.length && text[scan] == '`') { endRunLen++; scan++ }
                        // Only a run of the same length closes. For example, a single backtick
                        // inside a double-backtick span does not end it.
                        if (endRunLen == runLen) {
                            endFound = scan - 1
                            break
                        }
                    } else {
                        scan++
                    }
                }
                if (endFound >= 0) {
                    ranges.add(start..endFound)
                    i = endFound + 1
                } else {
                    // An unmatched opening run is treated as literal text, and scanning resumes
                    // after it.
                    i = start + runLen
                }
            } else {
                i++
            }
        }

        return ranges
    }

    private fun setMarkdownText(tv: TextView, mdText: String) {
        markwon.setMarkdown(tv, mdText)
        // The transformer edits the Spannable in place, and setText is called again so the view
        // shows the result. Text that is not Spannable is left untransformed.
        val transform = spannableTransformer ?: return
        val s = tv.text
        if (s is Spannable) {
            transform(s)
            tv.setText(s)
        }
    }

    // region Splitting

    /**
     * Splits markdown into top-level block segments: tables and text.
     */
    private fun splitBlocks(text: String): List<MdSegment> {
        if (text.isEmpty()) return emptyList()
        val tableBlocks = mutableListOf<MdSegment>()
        val lines = text.split("\n")
        val textBuf = StringBuilder()

        val separatorRegex = Regex("""^\s*\|?\s*:?-+:?\s*(\|\s*:?-+:?\s*)+\|?\s*$""")
        val headerRegex = Regex("""^\s*\|.*\|\s*$""")
        val dataRowRegex = Regex("""^\s*\|.*$""")

        var i = 0
        while (i < lines.size) {
            val line = lines[i]
            // A table starts at a line that begins and ends with '|', followed by a separator row.
            // The separator needs at least two dash cells, so a one-column table stays text. Data
            // rows are any following lines starting with '|'.
            if (i + 1 < lines.size && headerRegex.matches(line) && separatorRegex.matches(lines[i + 1])) {
                if (textBuf.isNotEmpty()) {
                    // Text lines are joined with '\n'. The newline left before the table is
                    // trimmed.
                    tableBlocks.add(MdSegment.Text(textBuf.toString().trimEnd('\n')))
                    textBuf.clear()
                }
                val tableSb = StringBuilder()
                tableSb.append(line).append('\n').append(lines[i + 1]).append('\n')
                i += 2
                while (i < lines.size && dataRowRegex.matches(lines[i])) {
                    tableSb.append(lines[i]).append('\n')
                    i++
                }
                tableBlocks.add(MdSegment.Table(tableSb.toString().trimEnd('\n')))
            } else {
                textBuf.append(line)
                if (i < lines.size - 1) textBuf.append('\n')
                i++
            }
        }
        // Whitespace-only text between or after tables is dropped.
        if (textBuf.isNotEmpty() && textBuf.toString().isNotBlank()) {
            tableBlocks.add(MdSegment.Text(textBuf.toString()))
        }

        // Image sub-split for non-table segments only; Table segments stay intact
        val result = mutableListOf<MdSegment>()
        for (block in tableBlocks) {
            if (block is MdSegment.Table) {
                result.add(block)
            } else {
                // Only text blocks are split further; table blocks are kept whole.
                result.addAll(splitImages(block.text))
            }
        }
        return result
    }

    private fun splitImages(text: String): List<MdSegment> {
        if (text.isEmpty()) return emptyList()
        val lines = text.split("\n")
        // Lines starting with '|' inside a text block are pipe rows that did not form a table.
        // Images on them are escaped below and are not split out.
        val tableLineIndices = lines.mapIndexedNotNull { idx, line ->
            if (line.trim().startsWith("|")) idx else null
        }.toSet()

        val codeRanges = findCodeRanges(text)
        val segments = mutableListOf<MdSegment>()
        val sb = StringBuilder()
        var lastEnd = 0
        IMAGE_REGEX.findAll(text).forEach { match ->
            val inCode = codeRanges.any { match.range.first in it }
            // The line of a match is the number of newlines before its start.
            val lineIndex = text.substring(0, match.range.first).count { it == '\n' }
            val isInTable = tableLineIndices.contains(lineIndex)
            sb.append(text, lastEnd, match.range.first)

            if (inCode) {
                sb.append(text, match.range.first, match.range.last + 1)
                NTLog.d("MarkDownView", "splitTextByImages: image in code, keep raw. url=${match.groupValues[1]}")
            } else if (isInTable) {
                NTLog.d("MarkDownView", "splitTextByImages: image in table, escaping. url=${match.groupValues[1]}")
                // The escape makes the markdown show the image syntax as literal text.
                sb.append(match.value.replace("![", "\\!\\["))
            } else {
                // Text before an image is kept only if it is not blank.
                if (sb.isNotBlank()) {
                    segments.add(MdSegment.Text(sb.toString()))
                }
                sb.clear()
                // Escaped slashes in the URL are unescaped. For example, a\/b.png becomes a/b.png.
                segments.add(MdSegment.Image(match.value, match.groupValues[1].replace("\\/", "/")))
            }
            lastEnd = match.range.last + 1
        }
        if (lastEnd < text.length) {
            sb.append(text, lastEnd, text.length)
        }
        val remaining = sb.toString()
        if (remaining.isNotBlank()) {
            segments.add(MdSegment.Text(remaining))
        }
        return segments
    }

    // endregion

    // region Rendering

    private fun renderMarkdown(mdText: String?) {
        val fixed = fixOrderedListBreaks(mdText ?: "")
        var newSegs = splitBlocks(fixed)

        // --- Global column width synchronization across tables ---
        val prevTableWidths = segments
            ?.mapIndexedNotNull { idx, seg ->
                if (seg is MdSegment.Table && seg.colWidths.isNotEmpty()) idx to seg.colWidths else null
            }
            ?.toMap()
            .orEmpty()

        // Streaming re-renders the growing text every frame. For a table at the same index with
        // the same column count, wide tables (3+ columns) keep the per-column maximum of the old
        // and new widths, so columns never shrink mid-reveal. Example: previous [60, 82, 40] and
        // current [50, 70, 55] give [60, 82, 55].
        newSegs = newSegs.mapIndexed { idx, seg ->
            if (seg !is MdSegment.Table) return@mapIndexed seg
            // A table that parses to no rows gives 0, which never matches non-empty previous
            // widths.
            val colCount = parseTable(seg.text).maxOfOrNull { it.size } ?: 0
            val prevWidths = prevTableWidths[idx]
            if (prevWidths != null && prevWidths.size == colCount) {
                val currentWidths = computeColumnWidths(parseTable(seg.text))
                // Tables with one or two columns split the available width, so they take the
                // freshly computed widths rather than the maximum.
                if (colCount <= 2) {
                    seg.copy(colWidths = currentWidths)
                } else {
                    seg.copy(colWidths = prevWidths.zip(currentWidths).map { (a, b) -> maxOf(a, b) })
                }
            } else {
                seg.copy(colWidths = computeColumnWidths(parseTable(seg.text)))
            }
        }

        // Width is match_parent when the block contains images or narrow tables
        // (at most 2 columns); otherwise it wraps its content.
        val hasImageOrNarrowTable = newSegs.any { seg ->
            seg is MdSegment.Image ||
            (seg is MdSegment.Table && (parseTable(seg.text).maxOfOrNull { it.size } ?: Int.MAX_VALUE) <= 2)
        }
        // Layout params must already be set before the first render. The width is rewritten on
        // every render, and clear() resets it to wrap_content.
        val lp = layoutParams
        lp.width = if (hasImageOrNarrowTable) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = lp

        // Fast path: reuse existing child views and update them in place
        val prev = segments
        // The incremental path needs both the previous segments and their child views.
        // onSizeChanged nulls segments to force the full rebuild below.
        if (prev != null && newSegs.isNotEmpty() && contentArea.childCount > 0) {
            if (tryIncrementalUpdate(prev, newSegs)) {
                segments = newSegs
                // renderedText stores the list-fixed text. currentProgress and revealText both
                // read its length.
                renderedText = fixed
                scheduleCollapseCheck()
                return
            }
        }
        // The full rebuild adds one child per segment, in segment order. tryIncrementalUpdate
        // looks views up by segment index and relies on that order.
        contentArea.removeAllViews()
        newSegs.forEachIndexed { index, seg ->
            when (seg) {
                is MdSegment.Text -> addText(seg.text)
                is MdSegment.Table -> addTable(seg, index, newSegs)
                is MdSegment.Image -> addImage(seg.imageUrl)
            }
        }
        applyThemeToTexts()
        segments = newSegs
        renderedText = fixed
        scheduleCollapseCheck()
    }

    /**
     * Schedules a post-layout check to collapse the content if it exceeds [maxHeightPx].
     * Only runs when [collapsible] is enabled and [maxHeightPx] is positive.
     */
    private fun scheduleCollapseCheck() {
        if (!collapsible || maxHeightPx <= 0) return
        post {
            checkCollapse()
        }
    }

    private fun checkCollapse() {
        // Collapses only once per content. The measured height is read after a post, so it
        // reflects the latest layout.
        if (collapsed || userExpanded) return
        val measuredH = measuredHeight
        if (measuredH > maxHeightPx) {
            collapse()
        }
    }

    /**
     * Attempts an incremental update that reuses existing child views,
     * updates those whose segment changed and adds views for new segments.
     *
     * Returns true if the update succeeded; false requires full re-render.
     */
    private fun tryIncrementalUpdate(oldSegs: List<MdSegment>, newSegs: List<MdSegment>): Boolean {
        // If new has fewer segments we can't reuse all old children
        if (newSegs.size < oldSegs.size) return false

        // Check that existing segments (indices 0..oldSegs.size-1) keep their types
        for (i in oldSegs.indices) {
            // A type change at any old index forces a full rebuild, because the views at those
            // indices are of the wrong kind.
            if (oldSegs[i]::class != newSegs[i]::class) return false
        }

        // Update views of segments whose content changed
        for (i in oldSegs.indices) {
            val old = oldSegs[i]
            val new = newSegs[i]
            when {
                old is MdSegment.Image && new is MdSegment.Image -> {
                    if (old.imageUrl != new.imageUrl) {
                        if (!updateImageAt(i, new.imageUrl)) return false
                    }
                }
                old.text != new.text -> {
                    when (new) {
                        is MdSegment.Table -> {
                            val newColCount = parseTable(new.text).maxOfOrNull { it.size } ?: 0
                            // A change in column count cannot be patched, because every row lays
                            // out cells per column. Returning false here forces a full rebuild.
                            if (newColCount != (old as MdSegment.Table).colWidths.size) return false
                            if (!updateTableAt(i, new, new.colWidths)) return false
                        }
                        else -> if (!updateTextAt(i, new.text)) return false
                    }
                }
            }
        }

        // Create views for any newly added segments
        for (i in oldSegs.size until newSegs.size) {
            when (val seg = newSegs[i]) {
                is MdSegment.Text -> addText(seg.text)
                is MdSegment.Table -> addTable(seg, i, newSegs)
                is MdSegment.Image -> addImage(seg.imageUrl)
            }
        }
        applyThemeToTexts()
        return true
    }

    private fun updateTextAt(index: Int, newText: String): Boolean {
        val tv = contentArea.getChildAt(index) as? MyTextView ?: return false
        setMarkdownText(tv, newText)
        return true
    }

    private fun updateImageAt(index: Int, newUrl: String): Boolean {
        val iv = contentArea.getChildAt(index) as? RatioByWidthImageView ?: return false
        iv.loadImage(newUrl, false)
        return true
    }

    private fun updateTableAt(index: Int, newSeg: MdSegment.Table, colWidths: List<Int>): Boolean {
        val scroll = contentArea.getChildAt(index) as? DisableSlidBackHorizonScrollView ?: return false
        val inner = scroll.getChildAt(0) as? LinearLayout ?: return false

        // The inner layout alternates children: spacer, row, spacer, row, …, spacer. Rows sit at
        // odd indices (row k at 2k + 1), and each row alternates divider, cell, divider, …,
        // divider, with cell ci at 1 + 2·ci.
        val rows = parseTable(newSeg.text)
        if (rows.isEmpty()) return false

        val colCount = colWidths.size
        // Column widths plus one divider on each side of every column. For example, [82, 60, 40]
        // with 1 px spacing gives 182 + 4 = 186 px.
        val totalWidth = colWidths.sum() + cellSpacingPx * (colCount + 1)

        // Update width on outer LinearLayout
        inner.layoutParams.width = totalWidth

        // Update widths on spacers (children at even indices)
        for (ci in 0 until inner.childCount step 2) {
            val child = inner.getChildAt(ci)
            child?.layoutParams?.width = totalWidth
        }

        // Update existing rows
        val existingRowCount = (inner.childCount - 1) / 2
        for (ri in 0 until minOf(existingRowCount, rows.size)) {
            val rowLayout = inner.getChildAt(ri * 2 + 1) as? LinearLayout ?: continue
            val rowTexts = rows[ri]
            for (ci in 0 until colCount) {
                val tv = rowLayout.getChildAt(1 + ci * 2) as? MyTextView ?: continue
                val newCellWidth = colWidths[ci]
                if (tv.layoutParams.width != newCellWidth) {
                    tv.layoutParams.width = newCellWidth
                }
                val cellText = rowTexts.getOrElse(ci) { "" }
                if (tv.text.toString() != cellText) {
                    setMarkdownText(tv, cellText.replace("![", "\\!\\["))
                }
            }
        }

        if (rows.size < existingRowCount) {
            inner.removeViews(rows.size * 2, (existingRowCount - rows.size) * 2)
        }
        // If new segment has more rows than existing, remove the trailing spacer and add new rows
        if (rows.size > existingRowCount) {
            // The bottom spacer is removed first so that new rows go after the last row. A spacer
            // is added before each new row, and the bottom spacer is appended again at the end.
            inner.removeViewAt(inner.childCount - 1)
            for (ri in existingRowCount until rows.size) {
                if (inner.childCount > 1) {
                    inner.addView(createSpacer(cellSpacingPx, totalWidth))
                }
                val rowTexts = rows[ri]
                val rowLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    addView(createCellDivider(cellSpacingPx))
                    for (ci in 0 until colCount) {
                        addView(createCellTextView(rowTexts.getOrElse(ci) { "" }, colWidths[ci]))
                        if (ci < colCount - 1) addView(createCellDivider(cellSpacingPx))
                    }
                    addView(createCellDivider(cellSpacingPx))
                }
                inner.addView(rowLayout)
            }
            inner.addView(createSpacer(cellSpacingPx, totalWidth))
        }

        return true
    }

    private fun addText(text: String) {
        val tv = createTextView()
        setMarkdownText(tv, text)
        contentArea.addView(tv)
    }

    private fun addTable(seg: MdSegment.Table, index: Int, segments: List<MdSegment>) {
        val rows = parseTable(seg.text)
        if (rows.isEmpty()) return
        // At least one column. Widths computed for a different column count are replaced with 82
        // dp per column.
        val colCount = rows.maxOfOrNull { it.size }?.coerceAtLeast(1) ?: 1
        val colWidths = if (seg.colWidths.size == colCount) {
            seg.colWidths
        } else {
            MutableList(colCount) { dpToPx(82f) }
        }
        val totalWidth = colWidths.sum() + cellSpacingPx * (colCount + 1)

        // Inner LinearLayout holds rows vertically with spacer lines between rows
        val innerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                totalWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Top spacer line
        innerLayout.addView(createSpacer(cellSpacingPx, totalWidth))

        rows.forEachIndexed { ri, rowTexts ->
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                addView(createCellDivider(cellSpacingPx))
                for (ci in 0 until colCount) {
                    addView(createCellTextView(rowTexts.getOrElse(ci) { "" }, colWidths[ci]))
                    if (ci < colCount - 1) addView(createCellDivider(cellSpacingPx))
                }
                addView(createCellDivider(cellSpacingPx))
            }
            innerLayout.addView(rowLayout)

            // Row-spacer between consecutive rows
            if (ri < rows.size - 1) {
                innerLayout.addView(createSpacer(cellSpacingPx, totalWidth))
            }
        }

        // Bottom spacer line
        innerLayout.addView(createSpacer(cellSpacingPx, totalWidth))

        var marginTopPx = 0
        var marginBottomPx = 0

        // If there's a previous segment and it's not a table, add 5dp top margin
        if (index > 0 && segments[index - 1] !is MdSegment.Table) {
            marginTopPx = dpToPx(5f)
        }

        // If there's a next segment and it's not a table, add 5dp bottom margin
        if (index < segments.size - 1 && segments[index + 1] !is MdSegment.Table) {
            marginBottomPx = dpToPx(5f)
        }

        // Wrap inner layout in a horizontal scroll view so that
        // wide tables can scroll horizontally.
        val scrollView = DisableSlidBackHorizonScrollView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = marginTopPx
                bottomMargin = marginBottomPx
            }
            disableSlid = true
            // Set scroll bar to be invisible
            setHorizontalScrollBarEnabled(false)
            overScrollMode = View.OVER_SCROLL_NEVER
            setFillViewport(false)
            addView(innerLayout)
        }

        // Forward longClickListener to scroll view (wraps inner layout)
        markdownLongClickListener?.let { scrollView.setOnLongClickListener(it) }

        // Forward clicks on the table to the user-provided listener.
        markdownClickListener?.let { userClickListener ->
            // The scroll view intercepts touch events for scrolling, which prevents
            // child views from receiving them. Use an OnTouchListener to detect taps.
            val touchSlop = ViewConfiguration.get(scrollView.context).scaledTouchSlop
            var downX = 0f
            var downY = 0f
            // The listener returns false so that the scroll view still scrolls. A tap is an UP
            // within touch slop of the DOWN on both axes, and it reports MarkDownView as the
            // clicked view.
            scrollView.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        // Only treat as a tap if the finger didn't move (not a scroll)
                        val dx = abs(event.x - downX)
                        val dy = abs(event.y - downY)
                        if (dx < touchSlop && dy < touchSlop) {
                            userClickListener.onClick(this@MarkDownView)
                        }
                    }
                }
                false // don't consume, allow normal scrolling
            }
        }

        contentArea.addView(scrollView)
    }

    private fun getAvailableWidth(): Int {
        // Try view's actual width first; fall back to maxWidthPx
        val viewWidth = if (width > 0) width else measuredWidth
        if (viewWidth <= 0) return maxWidthPx
        return (viewWidth - paddingLeft - paddingRight).coerceAtLeast(0)
    }

    /**
     * Computes per-column widths.
     * Tables with at most 2 columns share the available width equally.
     * Otherwise each column's width is measured from its content and clamped to 40..82dp.
     */
    private fun computeColumnWidths(rows: List<List<String>>): List<Int> {
        val colCount = (rows.maxOfOrNull { it.size } ?: 1).coerceAtLeast(1)
        val availableWidth = getAvailableWidth()
        // One or two columns share the width equally, with a 40 dp minimum. For example, 300 px
        // with 1 px spacing and 2 columns gives (300 - 3) / 2 = 148 px each.
        if (colCount <= 2 && availableWidth > 0) {
            val cellInnerWidth = ((availableWidth - (colCount + 1) * cellSpacingPx) / colCount)
                .coerceAtLeast(dpToPx(40f))
            return List(colCount) { cellInnerWidth }
        }

        // For 3+ columns, measure content and use natural widths (no scaling)
        val maxColWidth = dpToPx(82f)
        val minColWidth = dpToPx(40f)
        val paddingTotal = dpToPx(CELL_PADDING_DP) * 2
        measurePaint.textSize = if (templateTextSize > 0f) templateTextSize else dpToPx(14f).toFloat()
        val maxWidths = IntArray(colCount)

        for (row in rows) {
            for (col in row.indices) {
                val rawText = row[col]
                // Measures the raw cell markdown, so markup characters count toward the width. The
                // result is 8 dp padding on each side plus the text width, rounded.
                val textWidth = (measurePaint.measureText(rawText) + paddingTotal + 0.5f).toInt()
                if (textWidth > maxWidths[col]) {
                    maxWidths[col] = textWidth
                }
            }
        }

        // Columns that no row reaches stay at 0 and clamp to the 40 dp minimum. Each column is
        // limited to 40..82 dp, and longer text wraps.
        return List(colCount) { col ->
            maxWidths[col].coerceIn(minColWidth, maxColWidth)
        }
    }

    private fun dpToPx(dpVal: Float): Int = MarkdownUtils.dpToPx(context, dpVal)

    private fun createTextView(isForTable: Boolean = false): MyTextView {
        return MyTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                if (isForTable) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // important to remove excessive gap above and below texts
            includeFontPadding = false
            setLineSpacing(lineSpacing, 1f)
            setFontScaleType(FontScaleConstants.SCALE_SMALL)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, templateTextSize)
            ThemeManager.getInstance().setTextColor(this, textColorRes)
            if (isForTable) {
                movementMethod = null
                isClickable = false
                isLongClickable = false
                isFocusable = false
            } else {
                movementMethod = LinkMovementMethod.getInstance()
            }

            // Forward long-click to the user-provided listener
            markdownLongClickListener?.let { setOnLongClickListener(it) }

            // Forward click to the user-provided listener
            markdownClickListener?.let { setOnClickListener(it) }
        }
    }

    /**
     * Creates a table cell TextView rendered with markdown.
     */
    private fun createCellTextView(text: String, colWidth: Int): MyTextView {
        val padding = dpToPx(CELL_PADDING_DP)
        val pv = dpToPx(6f)      // vertical padding: 6dp top + 6dp bottom
        // Minimum row height: one line (text size * 1.2) plus vertical padding
        val lineHeight = (if (templateTextSize > 0f) templateTextSize else dpToPx(14f).toFloat()) * 1.2f
        // Example: with a 40 px text size and 6 dp = 18 px, the minimum height is 48 + 36 = 84 px.
        val minRowH = (lineHeight + 2 * pv).toInt()
        return MyTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                colWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            if (templateTextSize > 0f) setTextSize(TypedValue.COMPLEX_UNIT_PX, templateTextSize)
            includeFontPadding = false
            setPadding(padding, pv, padding, pv)
            minHeight = minRowH

            // Do not enable a movement method in table cells
            movementMethod = null
            isClickable = false
            isLongClickable = false
            isFocusable = false

            // Escape ![ to prevent image rendering in table cells
            val escapedText = text.replace("![", "\\!\\[")
            setMarkdownText(this, escapedText)
            setFontScaleType(FontScaleConstants.SCALE_SMALL)
            ThemeManager.getInstance().setTextColor(this, textColorRes)
            markdownLongClickListener?.let { setOnLongClickListener(it) }
            // Cells become clickable only when a click listener exists. Otherwise they stay
            // non-clickable.
            markdownClickListener?.let {
                setClickable(true)
                setOnClickListener(it)
            }
        }
    }

    /**
     * Creates a vertical divider line between table cells.
     */
    private fun createCellDivider(width: Int): View {
        return View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            applyThemeBackgroundColor(ColorRes2.bee_BlackCC)
        }
    }

    /**
     * Creates a spacer line view (row separator in the table grid).
     */
    private fun createSpacer(height: Int, widthPx: Int): View {
        return View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                widthPx,
                height
            )
            applyThemeBackgroundColor(ColorRes2.bee_BlackCC)
        }
    }

    /**
     * Applies the current text color to the rendered text views.
     * */
    private fun applyThemeToTexts() {
        for (i in 0 until contentArea.childCount) {
            val child = contentArea.getChildAt(i)
            if (child is MyTextView) {
                ThemeManager.getInstance().setTextColor(child, textColorRes)
            } else if (child is HorizontalScrollView) {
                // Horizontal scroll view holding a table
                val scrollChild = child.getChildAt(0)
                if (scrollChild is LinearLayout) {
                    val tableChild = scrollChild.getChildAt(0)
                    if (tableChild !is TextView) {
                        for (j in 0 until scrollChild.childCount) {
                            val rowLayout = scrollChild.getChildAt(j) as? LinearLayout ?: continue
                            for (k in 0 until rowLayout.childCount) {
                                val grandChild = rowLayout.getChildAt(k)
                                if (grandChild is TextView) {
                                    ThemeManager.getInstance().setTextColor(grandChild, textColorRes)
                                }
                            }
                        }
                    } else if (tableChild is TextView) {
                        ThemeManager.getInstance().setTextColor(tableChild, textColorRes)
                    }
                } else if (scrollChild is TextView) {
                    ThemeManager.getInstance().setTextColor(scrollChild, textColorRes)
                }
            }
        }
    }

    private fun addImage(imageUrl: String) {
        // Image width comes from maxWidthPx minus padding, or match_parent when that is not set.
        val availableWidth = maxWidthPx - paddingLeft - paddingRight
        val finalWidth = if (availableWidth <= 0) ViewGroup.LayoutParams.MATCH_PARENT else availableWidth
        val imageSize = MarkdownUtils.parseThumbnailSize(imageUrl)
        // The initial ratio uses the size parsed from the URL, or 0x0 if none. It is corrected
        // from the drawable once the image loads.
        val ratio = MarkdownUtils.resolveAspectRatio(imageSize?.first ?: 0, imageSize?.second ?: 0)

        val iv = RatioByWidthImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, dpToPx(2f), 0, dpToPx(2f))
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setWHRatio(ratio).requestLayout()
            // Posted so that listeners run after the view has been added and laid out.
            post { onImageInflate?.run() }
        }
        // Forward long-click to the user-provided listener
        markdownLongClickListener?.let { iv.setOnLongClickListener(it) }
        // Open image preview on click
        iv.setOnClickListener {
            // The preview starts from an empty rect.
            val imageRect = RectF(0f, 0f, 0f, 0f)

            val previewParam = ImagePreviewFragment.ImagePreviewParam(
                imageRect,
                imageUrl = imageUrl,
                downloadUrl = ImagePreviewOperationHelper.ImageDownloadUrl(
                    false,
                    imageUrl
                )
            )
            ImagePreviewFragment.startFromView(
                iv.context,
                iv,
                previewParam
            )
        }

        ImageLoaderImpl.getInstance().loadUrl(
            ImageSession(iv.context), imageUrl
        )
            .size(Int.MIN_VALUE, Int.MIN_VALUE)
            .listener(ImageLoadListener(iv, this@MarkDownView))
            .display(iv)

        contentArea.addView(iv)
    }

    class ImageLoadListener(
        private val imageView: RatioByWidthImageView,
        private val markdownView: MarkDownView
    ) : LoadListener<ImageLoaderImpl.ImageOptionParams> {
        override fun onLoadStarted() {
        }

        override fun onLoadFailed(
            source: ImageLoaderImpl.ImageOptionParams,
            target: Target,
            failure: Failure
        ): Boolean {
            return false
        }

        override fun onLoadSuccess(
            source: ImageLoaderImpl.ImageOptionParams,
            target: Target,
            drawable: Drawable?,
            isFromMemoryCache: Boolean
        ): Boolean {
            // Update the ratio from the loaded image once the view is ready
            val intrinsicWidth = drawable?.intrinsicWidth ?: 0
            val intrinsicHeight = drawable?.intrinsicHeight ?: 0
            // The ratio is applied on the view's queue, followed by a relayout and an
            // onImageInflate notification.
            imageView.post {
                val ratio = MarkdownUtils.resolveAspectRatio(intrinsicWidth, intrinsicHeight)
                imageView.setWHRatio(ratio).requestLayout()
                markdownView.onImageInflate?.run()
            }

            return false
        }
    }

    // endregion

    // region Collapse/Expand

    private fun parseTable(text: String): List<List<String>> = MarkdownUtils.parseTable(text)

    /**
     * Resets the text of each text child to force a re-layout.
     * Preserves existing text content — does not trigger Markwon re-render.
     */
    fun reflowTexts() {
        for (i in 0 until contentArea.childCount) {
            val child = contentArea.getChildAt(i)
            when (child) {
                is MyTextView -> {
                    // Setting "" and then the same CharSequence forces a relayout without another
                    // Markwon parse. Only top-level text views are reset; tables and images are
                    // untouched.
                    val s = child.text
                    child.setText("")
                    child.setText(s)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Narrow tables size their columns from the view width, so re-render
        // when the width changes. Post to avoid re-entrant layout.
        val text = renderedText ?: return
        // A re-render happens only on width changes, and only when some table has one or two
        // columns. Nulling segments skips the incremental path and the width merge.
        if (w == oldw) return
        val segs = segments ?: return
        if (segs.isEmpty()) return
        val hasNarrowTable = segs.any { it is MdSegment.Table && it.colWidths.size <= 2 }
        if (!hasNarrowTable) return
        segments = null
        post { renderMarkdown(text) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    // endregion

    // region Ordered List Paragraph Merging
    /**
     * Inserts a blank line before an ordered list item (other than item "1")
     * that directly follows a non-empty line which is not itself an ordered list item.
     */
    private fun fixOrderedListBreaks(text: String): String {
        // Example: "Intro\n2. b" becomes "Intro\n\n2. b". Under CommonMark, only a list starting
        // at 1 may interrupt a paragraph, so without the blank line "2. b" would join the
        // paragraph.
        val lines = text.split("\n")
        if (lines.size < 2) return text

        // Matches digits, a dot and whitespace at the very start of the line, so indented items
        // are not matched.
        val orderedItemRegex = Regex("""^(\d+)\.\s""")
        val sb = StringBuilder()
        val codeRanges = findCodeRanges(text)
        var offset = 0

        for (i in lines.indices) {
            if (i > 0) {
                val prev = lines[i - 1]
                val curr = lines[i]

                val prevIsOrderedItem = orderedItemRegex.containsMatchIn(prev)
                val currOrderedMatch = orderedItemRegex.find(curr)

                if (prev.isNotEmpty() && !prevIsOrderedItem
                    && currOrderedMatch != null
                    && currOrderedMatch.groupValues[1] != "1"
                    && codeRanges.none { offset in it }
                ) {
                    // Previous line is content and current line is an ordered
                    // item after the first: add an extra newline before it.
                    sb.append("\n")
                }
            }
            sb.append(lines[i])
            if (i < lines.size - 1) {
                sb.append("\n")
            }
            offset += lines[i].length + 1
        }

        return sb.toString()
    }
    // endregion

    // region Animated Reveal

    /**
     * Sets markdown text. When [animateNewSegments] is true and [markdownText] is not null,
     * reveals the text char-by-char. Otherwise renders instantly, unless a reveal is
     * running, in which case the text becomes the reveal's final text.
     */
    fun setMarkdown(markdownText: String?, animateNewSegments: Boolean = false, revealProgress: Int = 0) {
        if (animateNewSegments && markdownText != null) {
            revealText(markdownText, revealProgress)
        } else if (revealAnimator != null && revealAnimator!!.isRunning) {
            // While a reveal is running, a plain set only swaps the target text. The animator
            // keeps revealing the prefix it started with, and its end listener renders this
            // replacement.
            fullText = markdownText
        } else {
            revealAnimator?.cancel()
            revealAnimator = null
            fullText = null
            renderMarkdown(markdownText)
        }
    }

    /**
     * Reveals [fullText] character-by-character from the current rendered position.
     *
     * @param startPosition Character position to start from when nothing has been rendered yet;
     *   values outside 1 until the text length start from 0.
     */
    private fun revealText(fullText: String, startPosition: Int) {
        this.fullText = fullText

        if (segments == null) {
            val effectiveStart = when {
                // startPosition is honoured only when nothing has been rendered yet. For a 50-char
                // text, 20 starts at 20, while 0, 50 or a negative value starts from 0.
                startPosition in 1 until fullText.length -> startPosition
                else -> 0
            }
            animateReveal(fullText, effectiveStart)
            return
        }

        // Already fully revealed
        val revealedLen = renderedText?.length?.coerceAtMost(fullText.length) ?: 0
        if (revealedLen >= fullText.length) {
            return
        }

        // Resume from where rendering left off
        animateReveal(fullText, revealedLen)
    }

    private fun animateReveal(fullText: String, startPosition: Int) {
        revealAnimator?.also { revealAnimator = null }?.cancel()
        val remaining = fullText.length - startPosition
        // Reveal speed is 30 chars per second with an 80 ms floor. For example, 300 remaining
        // chars take 10,000 ms, and 2 chars (66 ms) take 80 ms.
        val totalDuration = maxOf(remaining * 1000L / 30L, 80L)
        var lastTickTime = 0L

        val animator = ValueAnimator.ofInt(startPosition, fullText.length).apply {
            duration = totalDuration
            interpolator = LinearInterpolator()
            addUpdateListener { va ->
                val chars = va.animatedValue as Int
                val partial = fullText.substring(0, chars.coerceAtMost(fullText.length))
                // Re-render parsed markdown every frame to apply formatting incrementally.
                renderMarkdown(partial)
                // Notify listeners, rate-limited to once per 100ms
                val now = SystemClock.uptimeMillis()
                // lastTickTime starts at 0, so the first frame always ticks. After that, ticks are
                // at least 100 ms apart. onAnimationEnd fires one more tick regardless of the
                // limit.
                if (now - lastTickTime >= 100L) {
                    lastTickTime = now
                    onRevealTick?.run()
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs only for the animator still stored in revealAnimator. The final render
                    // uses this.fullText, which setMarkdown may have replaced while the reveal
                    // ran, and falls back to the text this animator was revealing.
                    if (revealAnimator == animation) {
                        val full = this@MarkDownView.fullText ?: fullText
                        // Final render with the complete text
                        renderMarkdown(full)
                        // Fire one final tick
                        onRevealTick?.run()
                    }
                }
            })
            start()
        }
        revealAnimator = animator
    }

    /** Current rendered character progress, suitable for passing to [setMarkdown] as revealProgress. */
    val currentProgress: Int
        get() = renderedText?.length ?: 0

    /** Add a listener to the reveal animator. */
    fun addRevealListener(listener: Animator.AnimatorListener) {
        // Only the current animator gets the listener. A later reveal creates a new animator
        // without it, and with no animator this does nothing.
        revealAnimator?.addListener(listener)
    }

    /** Remove a listener from the reveal animator. */
    fun removeRevealListener(listener: Animator.AnimatorListener) {
        revealAnimator?.removeListener(listener)
    }

    // endregion

    // region Public API

    fun setMaxWidthWithPx(widthPx: Int) {
        maxWidthPx = widthPx
    }

    /**
     * Sets the double-tap listener. Double taps are detected with a GestureDetector,
     * forwarded to [listener], and the rest of the gesture is suppressed.
     */
    fun setOnDoubleTapListener(listener: View.OnClickListener?) {
        doubleTapDetector = if (listener != null) {
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    touchSuppressed = true
                    listener.onClick(this@MarkDownView)
                    return true
                }
            })
        } else null
    }

    /**
     * Intercepts all touch events when [touchSuppressed] is true (after a
     * double-tap), preventing them from reaching the table's
     * DisableSlidBackHorizonScrollView or any other child.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event, including those consumed below.
        doubleTapDetector?.onTouchEvent(ev)

        // While suppressed, events are consumed and never reach children. UP or CANCEL ends
        // suppression.
        if (touchSuppressed) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchSuppressed = false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchSuppressed = false
                    return true
                }
            }
            return true
        }

        return super.dispatchTouchEvent(ev)
    }

    fun setStyle(style: MarkDownStyle) {
        this.style = style
    }

    fun setTemplateTextSizePx(px: Float) {
        // Affects only views created afterwards; existing views keep their size.
        templateTextSize = px
    }

    fun setTextColorRes(colorResId: Int) {
        textColorRes = colorResId
        // Recolours existing top-level text views immediately.
        applyThemeToTexts()
    }

    /**
     * Sets message context IDs for link span creation in markdown rendering.
     */
    fun setMessageIds(chatId: String?, msgId: String?) {
        this.chatId = chatId
        this.msgId = msgId
    }

    /**
     * Enables or disables collapse/expand behavior.
     * When enabled, content taller than [maxHeightPx] will be collapsed.
     */
    fun setCollapsibleHeight(enabled: Boolean, maxHeightPx: Int) {
        // Disabling while collapsed expands first. The new limit is checked at the next render.
        if (!enabled && collapsed) {
            expand()
        }
        collapsible = enabled
        this.maxHeightPx = maxHeightPx
    }

    fun expand() {
        if (!collapsed) return
        collapsed = false
        userExpanded = true
        binding.leftContainer.visibility = View.GONE
        setRootCollapsedHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        val lp = layoutParams
        // The own height is reset too, so content taller than the limit can grow back.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = lp
        requestLayout()
        onExpandCollapseListener?.invoke(true)
    }

    private fun setRootCollapsedHeight(heightPx: Int) {
        val root = binding.root
        val lp = root.layoutParams
        lp.height = heightPx
        root.layoutParams = lp
    }
    // endregion

    fun clear() {
        revealAnimator?.cancel()
        revealAnimator = null
        fullText = null
        contentArea.removeAllViews()
        segments = null
        renderedText = null
        collapsed = false
        userExpanded = false
        binding.leftContainer.visibility = View.GONE
        setRootCollapsedHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        val lp = layoutParams
        // renderMarkdown may have set match_parent, and this resets it.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = lp
    }

    /**
     * Text holds the raw markdown of the segment (for an image, the whole matched syntax). A
     * table's colWidths are part of data-class equality.
     */
    private sealed class MdSegment(open val text: String) {
        data class Image(override val text: String, val imageUrl: String) : MdSegment(text)

        data class Table(override val text: String, val colWidths: List<Int> = emptyList()) : MdSegment(text)

        data class Text(override val text: String) : MdSegment(text)
    }
}
