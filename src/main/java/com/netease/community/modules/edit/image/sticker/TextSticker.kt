/*
 * Renders a text sticker into its own bitmap, whose size becomes the sticker's width and height.
 * setTextInfo stores the text, copies it into itemData, rerenders the bitmap and then runs the
 * base init. renderText breaks the text into lines with wrapText, measures the widest line, builds
 * a bitmap that fits the lines plus padding, and paints an optional rounded background followed by
 * each line. draw paints that bitmap through the sticker's matrix.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.chat.util.dpToPx

class TextSticker(outPadding: Int, stickerItem: StickerItem) :
    Sticker(outPadding, stickerItem) {

    /**
     * Replaced, after the old one is recycled, on every successful renderText; it stays null until
     * then.
     */
    private var bitmap: Bitmap? = null
    private val textPaint: Paint = Paint()
    private val bitmapPaint: Paint = Paint()

    private var textInfo: TextInfo? = null
    //上下左右留白
    private val padding = dpToPx(6f).toInt()
    private val cornerRadius = dpToPx(4f).toInt()// 圆角半径
    // 默认字号
    private val fontSize: Float = DimensionUtils.dipToPx(27f)

    init {
        setTextInfo(stickerItem.textInfo, isNewCreate = true)
    }

    /**
     * Returns early when textInfo is null, which leaves the existing bitmap in place.
     */
    private fun renderText() {
        val textInfo = this.textInfo ?: return
        textPaint.apply {
            isAntiAlias = true
            textSize = fontSize
            color = textInfo.textColor
            style = Paint.Style.FILL
            isDither = true
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
            var flags2 = 0
            flags2 = flags2 or Paint.SUBPIXEL_TEXT_FLAG
            // Adds subpixel rendering to the flags already set instead of overwriting them.
            flags = flags or flags2
        }

        val realText = textInfo.textContent
        //先用基础字体大小拆分行
        val lines = wrapText(realText)

        var maxTextWidth = 0f
        lines.forEach { line ->
            val w = textPaint.measureText(line)
            if (w > maxTextWidth) maxTextWidth = w
        }
        
        // Empty text yields no lines, so the width is clamped to 1. The bitmap then measures 1
        // plus twice the padding across and twice the padding down.
        if (maxTextWidth < 1f) maxTextWidth = 1f


        bitmap?.recycle()

        val fm = textPaint.fontMetrics
        val ascent = fm.ascent
        val descent = fm.descent

        // Every line gets the same height, descent minus ascent.
        val lineHeight = descent - ascent
        val totalHeight = lineHeight * lines.size

        val bitmapWidth = (maxTextWidth + padding * 2).toInt()
        val bitmapHeight = (totalHeight + padding * 2).toInt()

        val bitmapTmp = Bitmap.createBitmap(
            bitmapWidth,
            bitmapHeight,
            Bitmap.Config.ARGB_8888
        )
        bitmap = bitmapTmp

        val canvas = Canvas(bitmapTmp)
        //黑色透明画板
        canvas.drawARGB(0, 0, 0, 0)

        // The background, when present, fills the whole bitmap including the padding, with rounded
        // corners.
        textInfo.bgColor?.let {
            textPaint.color = it
            canvas.drawRoundRect(
                0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(),
                textPaint
            )
        }

        textPaint.color = textInfo.textColor
        // 每行渲染
        lines.forEachIndexed { index, line ->
            val x = padding.toFloat()
            // fm.top is negative, so the first baseline sits |top| pixels below the top padding,
            // and each later line moves down by lineHeight.
            val y = padding - fm.top + (index * lineHeight)
            canvas.drawText(line, x, y, textPaint)
        }
    }

    /**
     * Wraps purely by character count, not by measured width, with a default of 12 chars per line.
     * For example, 14 letters become a 12-char line and a 2-char line.
     */
    fun wrapText(text: String, maxCharsPerLine: Int = 12): List<String> {
        if (text.isEmpty()) return emptyList()
        
        val lines = mutableListOf<String>()
        val currentLine = StringBuilder()
        var charCount = 0
        
        text.forEach { char ->
            when {
                // 遇到换行符，直接开始新行
                char == '\n' || char == '\r' -> {
                    // A newline ends the current line and also adds an empty entry, so "ab\ncd"
                    // becomes "ab", "", "cd". "\r\n" adds two empty entries.
                    if (currentLine.isNotEmpty()) {
                        lines.add(currentLine.toString())
                        currentLine.clear()
                        charCount = 0
                    }
                    lines.add("") // 添加显式换行
                }
                // 其他字符正常处理
                else -> {
                    if (charCount >= maxCharsPerLine) {
                        lines.add(currentLine.toString())
                        currentLine.clear()
                        currentLine.append(char)
                        charCount = 1
                    } else {
                        currentLine.append(char)
                        charCount++
                    }
                }
            }
        }
        
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toString())
        }
        
        return lines
    }

    /**
     * Both sizes read 0 until a bitmap has been rendered.
     */
    override fun getWidth(): Int {
        return bitmap?.width ?: 0
    }

    override fun getHeight(): Int {
        return bitmap?.height ?: 0
    }

    fun getTextInfo(): TextInfo? {
        return textInfo
    }


    /**
     * A null textInfo changes nothing. renderText runs before init so that the new bitmap, and the
     * sizes read from it, already exist when init runs.
     */
    fun setTextInfo(textInfo: TextInfo?, isNewCreate: Boolean) {
        if (textInfo == null) return
        this.textInfo = textInfo
        this.itemData = this.itemData.copy(
            textInfo = textInfo
        )

        renderText()
        init(isNewCreate)
    }
    
    override fun syncStickerPos() {
        super.syncStickerPos()
        // clampMinScale runs after the base position sync.
        clampMinScale()
    }

    override fun getBitmap2(): Bitmap? {
        return bitmap
    }

    override fun draw(canvas: Canvas) {
        // Save any previous matrix settings
        if (ImageTool.isValidBitmap(bitmap)) {
            canvas.save()
            canvas.concat(matrix)
            canvas.drawBitmap(bitmap!!, 0f, 0f, bitmapPaint)
            canvas.restore()
        }
    }
}
