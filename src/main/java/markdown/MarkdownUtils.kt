/*
 * Builds the Markwon renderer used for chat markdown and provides small helpers around it: a
 * pattern check for whether a string looks like markdown, a pipe-table parser, image aspect-ratio
 * bucketing, thumbnail-size parsing from a URL, and dp-to-px conversion. createMarkwon stacks the
 * core plugin, the soft-break plugin and the private MarkdownPlugin. That plugin maps block
 * quotes, list items, inline code, fenced code and links to custom spans and adjusts heading sizes
 * and spacing in the theme. The MarkDownStyle passed in only chooses between two background color
 * resources for code.
 */
package markdown

import android.content.Context
import android.text.style.ForegroundColorSpan
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownStyle
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.factory.ListItemSpanFactory
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.BlockQuote
import org.commonmark.node.Code
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import app.res.ColorRes2
import comment.helper.LinkSpan
import app.theme.ThemeManager2

object MarkdownUtils {

    // =================================================================
    // 工厂方法
    // =================================================================

    fun createMarkwon(
        context: Context,
        style: MarkDownStyle,
        linkSpanFactory: ((String) -> LinkSpan?)?
    ): Markwon {
        // MarkdownPlugin is registered last, so its setFactory calls for node types that
        // CorePlugin also handles come after the core ones.
        return Markwon.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(SoftBreakAddsNewLinePlugin.create())
            .usePlugin(MarkdownPlugin(context, style, linkSpanFactory))
            .build()
    }

    // =================================================================
    // 图片辅助方法
    // =================================================================

    fun resolveAspectRatio(imgW: Int, imgH: Int): Float = when {
        // Non-positive dimensions fall back to square. Otherwise the width/height ratio is
        // bucketed: any portrait image gives 0.75, exactly square gives 1, wider than square but
        // below 16:9 gives 4:3, and 16:9 or wider gives 16:9. Example: 800x600 is 1.333, below
        // 1.777, so 4/3. A 501x500 image is not exactly 1, so it also lands in 4:3.
        imgW <= 0 || imgH <= 0 -> 1f
        else -> {
            val ratio = imgW.toFloat() / imgH
            when {
                ratio < 1f -> 0.75f
                ratio == 1f -> 1f
                ratio < 16f / 9f -> 4f / 3f
                else -> 16f / 9f
            }
        }
    }

    /**
     * A single match from any pattern in markdownPatterns is enough, so a line such as "a | b |"
     * counts as markdown through the table pattern.
     */
    fun containsMarkdown(text: String?): Boolean {
        if (text.isNullOrBlank()) return false
        return markdownPatterns.any { it.containsMatchIn(text) }
    }

    /**
     * 解析 markdown 表格文本为 List<List<String>>（行×列）。
     * 跳过分隔行 |---|---|，不足首行列数时用空字符串补齐。
     */
    fun parseTable(md: String): List<List<String>> {
        // Matches a cell made only of dashes, with an optional colon at either end; these are the
        // alignment markers in a table's separator row.
        val separatorRegex = Regex("""^:?-+:?$""")

        return md.lines()
            .filter { it.contains('|') }
            .filter { line ->
                val trimmed = line.trim().removePrefix("|").removeSuffix("|")
                // A line is kept when at least one cell is not a marker, so "|---|:--:|" is
                // dropped. An empty cell does not match the regex, so a row such as "|---||" is
                // kept.
                val cells = trimmed.split("|")
                // 跳过全是分隔线标记的行（如 |---|---| 或 |:---:|:---:|）
                cells.any { !it.trim().matches(separatorRegex) }
            }
            .map { line ->
                line.trim()
                    .removePrefix("|")
                    .removeSuffix("|")
                    .split("|")
                    .map { it.trim() }
            }
            .let { rows ->
                // 以首行列数为准，列数不足的行用空字符串补齐
                if (rows.isEmpty()) rows
                else {
                    // Rows are padded to the first row's column count, not to the widest row, and
                    // longer rows are left as they are. Example: with a 3-cell header, the row
                    // "a|b" becomes [a, b, ""].
                    val maxCols = rows.first().size
                    rows.map { row ->
                        if (row.size < maxCols) row + List(maxCols - row.size) { "" }
                        else row
                    }
                }
            }
    }

    fun dpToPx(context: Context, dpVal: Float): Int {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dpVal * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    // =================================================================
    // Markwon 插件
    // =================================================================

    /**
     * 统一的 Markwon 插件，整合所有自定义渲染、主题配置。
     *
     * - spans：引用块、列表项、行内代码、代码块、链接
     * - theme：标题字号倍数及各项间距
     */
    private class MarkdownPlugin(
        private val context: Context,
        private val style: MarkDownStyle,
        private val linkSpanFactory: ((String) -> LinkSpan?)?
    ) : AbstractMarkwonPlugin() {

        // --------------------------------------------------------------------------
        // Span 工厂
        // --------------------------------------------------------------------------
        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            // Each factory replaces the span Markwon would otherwise build for that node type; the
            // lambdas delegate to the render methods below.
            builder.setFactory(BlockQuote::class.java) { configuration, props ->
                blockQuoteRenderer(context, configuration, props)
            }

            builder.setFactory(ListItem::class.java) { configuration, props ->
                listItemRenderer(configuration, props)
            }

            builder.setFactory(Code::class.java) { configuration, props ->
                inlineCodeRenderer(context, style, configuration, props)
            }

            builder.setFactory(FencedCodeBlock::class.java) { configuration, props ->
                fencedCodeRenderer(context, style, configuration, props)
            }

            builder.setFactory(Link::class.java) { configuration, props ->
                val url = CoreProps.LINK_DESTINATION.require(props)
                // require fails if the link has no destination property. A caller-supplied factory
                // takes precedence; when that factory is null or returns null,
                // ChatMsgContentHelper builds the span.
                linkSpanFactory?.invoke(url) ?: ChatMsgContentHelper.createLinkSpan(url)
            }
        }

        // --------------------------------------------------------------------------
        // Theme
        // --------------------------------------------------------------------------
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            // 标题字号倍数（h1~h6）
            builder.headingTextSizeMultipliers(
                floatArrayOf(1.125F, 1.0625F, 1F, 1F, 1F ,1F)
            ).headingBreakHeight(0)

            // This margin is what RoundedBlockSpan.getLeadingMargin returns through
            // theme.getCodeBlockMargin, so it sets how far code-block text is inset inside its
            // background.
            builder.codeBlockMargin(DensityUtils.dp2px(4f).toInt())

            builder.thematicBreakHeight(DensityUtils.dp2px(1f).toInt())
        }

        // ----------------------------------------------------------------------
        // 渲染方法
        // ----------------------------------------------------------------------

        private fun blockQuoteRenderer(context: Context, configuration: MarkwonConfiguration, props: RenderProps): Any {
            // Three spans are applied together: a bar in the leading margin, a text color from
            // bee_Black66, and extra spacing after the quote's last line. Both colors are resolved
            // through ThemeManager2 each time a quote is rendered.
            return arrayOf(
                QuoteSpan(
                    margin = DensityUtils.dp2px(10f).toInt(),
                    quoteWidth = DensityUtils.dp2px(2f).toInt(),
                    quoteColor = ThemeManager2.getInstance()
                        .resolveColorStateList(context, ColorRes2.bee_BlackCC).defaultColor
                ),
                ForegroundColorSpan(
                    ThemeManager2.getInstance()
                        .resolveColorStateList(context, ColorRes2.bee_Black66)
                        .defaultColor
                ),
                LastLineSpacingSpan.create(DensityUtils.dp2px(5f).toInt())
            )
        }

        private fun listItemRenderer(configuration: MarkwonConfiguration, props: RenderProps): Any? {
            // Markwon's own list-item span is kept, and a SpacingSpan is added that puts 3dp below
            // every line of the item.
            val origin = ListItemSpanFactory().getSpans(configuration, props)
            val spacing = SpacingSpan(DensityUtils.dp2px(3f).toInt())
            // getSpans may return either an array or a single span. An array becomes a List with
            // the spacing span appended; a single span is paired with it in a new array.
            return if (origin is Array<*>) {
                origin.toList() + spacing
            } else {
                arrayOf(origin, spacing)
            }
        }

        private fun inlineCodeRenderer(
            context: Context,
            style: MarkDownStyle,
            configuration: MarkwonConfiguration,
            props: RenderProps
        ): Any {
            val theme = configuration.theme()
            // 圆角 4dp，背景上下各扩展 2dp
            val cornerRadius = DensityUtils.dp2px(4f)
            val verticalPadding = DensityUtils.dp2px(2f)
            // The IN_YELLOW_BG style picks the yellow code background resource; every other style
            // uses the grey one.
            val bgColor = ThemeManager2.getInstance().resolveColorStateList(
                context,
                if (style == MarkDownStyle.IN_YELLOW_BG)
                    ColorRes2.bee_markdown_code_inline_yellow_bg
                else
                    ColorRes2.bee_markdown_code_inline_grey_bg
            ).defaultColor
            // A new instance is created per Code node because InlineCodeSpan finds its own range
            // with getSpanStart(this).
            return InlineCodeSpan(theme, cornerRadius, verticalPadding, bgColor)
        }

        private fun fencedCodeRenderer(
            context: Context,
            style: MarkDownStyle,
            configuration: MarkwonConfiguration,
            props: RenderProps
        ): Any {
            val theme = configuration.theme()
            // The 4dp value becomes RoundedBlockSpan's corner radius, and half of it also insets
            // the block background from its edges.
            val padding = DensityUtils.dp2px(4f)
            // Fenced blocks resolve the same inline-code color resources, so code blocks and
            // inline code share a background color for a given style.
            val bgColor = ThemeManager2.getInstance().resolveColorStateList(
                context,
                if (style == MarkDownStyle.IN_YELLOW_BG)
                    ColorRes2.bee_markdown_code_inline_yellow_bg
                else
                    ColorRes2.bee_markdown_code_inline_grey_bg
            ).defaultColor
            return RoundedBlockSpan(theme, padding, bgColor)
        }

    }

    /**
     * Used only by containsMarkdown. Patterns without MULTILINE can match anywhere in the text;
     * the ones anchored with ^ must start a line.
     */
    private val markdownPatterns: List<Regex> = listOf(
        Regex("""#{1,6}\s"""), // # 标题
        Regex("""\*{1,3}[^*]+\*{1,3}"""), // **bold** / *italic*
        Regex("""_{1,3}[^_]+_{1,3}"""), // __bold__ / _italic_
        Regex("""~~[^~]+~~"""), // ~~删除~~
        Regex("""\[[^]]+]\([^)]+\)"""), // [链接](url) — Markdown 内联链接
        Regex("""!\[[^]]*]\([^)]+\)"""), // ![alt](url)
        Regex("""`[^`]+`"""), // `code`
        Regex("""```[\s\S]*?```"""), // ```code blocks``` — 多行代码
        Regex("""^>\s""", RegexOption.MULTILINE), // > 引用
        Regex("""^[-*+]\s""", RegexOption.MULTILINE), // - 列表
        Regex("""^\d+\.\s""", RegexOption.MULTILINE), // 1. 有序列表
        Regex("""\|.*\|"""), // | 表格行
        Regex("""^[-*_]{3,}\s*$""", RegexOption.MULTILINE), // --- 分隔线
    )

    // =================================================================
    // 缩略图尺寸解析
    // =================================================================

    /**
     * 从 thumbnail URL 中提取预期的缩略图尺寸。
     *
     * 格式：`?thumbnail=WIDTHxHEIGHT` 或 `&thumbnail=WIDTHxHEIGHT`
     *
     * @return Pair(width, height)，解析失败返回 null。
     */
    fun parseThumbnailSize(url: String): Pair<Int, Int>? {
        // Only the first "thumbnail=" preceded by ? or & is used. Example:
        // "...?thumbnail=320x240&w=1" gives (320, 240).
        val match = thumbnailPattern.find(url) ?: return null
        // toIntOrNull returns null for a run of digits too large for Int instead of throwing,
        // which ends parsing with null.
        val w = match.groupValues[1].toIntOrNull() ?: return null
        val h = match.groupValues[2].toIntOrNull() ?: return null
        // A zero in either dimension is treated the same as a failed parse.
        return if (w > 0 && h > 0) Pair(w, h) else null
    }

    private val thumbnailPattern = Regex("""[?&]thumbnail=(\d+)x(\d+)""")
}
