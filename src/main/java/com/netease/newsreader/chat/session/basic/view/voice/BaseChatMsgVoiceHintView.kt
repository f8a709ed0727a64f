/*
 * Draws the voice-recording hint: a line of countdown or cancel text centred on half the window
 * width, with a row of up to eight small rounded bars mirrored on each side of it. Callers pick
 * the mode with setPage, then push text changes through updateRecordingState and bar counts
 * through updateVolume. Each of those re-resolves the theme colours and schedules a redraw. onDraw
 * rebuilds its paints on every pass. PUBLISH mode uses larger text and pads the text width to at
 * least 105dp, so the bars sit at least that far apart.
 */
package com.netease.newsreader.chat.session.basic.view.voice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.res.ColorRes2
import app.res.ResourceIds as StringIds
import theme.ThemeManager
import app.theme.ThemeRefreshable

/**
 * 语音录制过程弹窗
 */
class BaseChatMsgVoiceHintView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {

    //倒计时时间
    private var countdownText = "00"

    //字体颜色
    private var textColor = 0

    //两边距中间的距离
    private var gap = 0f

    //声音长度
    private var volumeLength = 0

    //底部点的颜色 未到达
    private var inactiveColor = 0

    //底部点的颜色 到达
    private var barColor = 0

    //每个点的距离
    private var barSpacing = 0f

    //每个点的宽度
    private var barWidth = 0f

    //每个点的高度
    private var barHeight = 0f

    private var wantCancel = false

    /**
     * Selects the text size, the width floor and the countdown format; it is only changed through
     * setPage.
     */
    private var page = VoiceHintPage.IM

    /**
     * Colours and sizes come from Core.context() rather than the constructor's context, and the
     * colours are fetched again by refreshTheme.
     */
    init {
        val context = Core.context()
        countdownText = Core.context().getString(StringIds.biz_message_chat_recording_countdown, "00")
        textColor = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_black33).defaultColor
        gap = ScreenUtils.dp2px(11f)
        inactiveColor = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_blackDD).defaultColor
        barColor = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_black33).defaultColor
        barSpacing = ScreenUtils.dp2px(8f)
        barWidth = ScreenUtils.dp2px(1.5f)
        barHeight = ScreenUtils.dp2px(5f)
        page = VoiceHintPage.IM
    }

    //设置用于录制页面
    fun setPage(page: VoiceHintPage = VoiceHintPage.IM) {
        wantCancel = false
        this.page = page
        // PUBLISH starts from an unpadded "0", while IM starts from a zero-padded "00", matching
        // the formats used later in updateRecordingState.
        countdownText = if(this.page == VoiceHintPage.PUBLISH) {
            Core.context().getString(StringIds.audio_recording_countdown, "0")
        } else {
            Core.context().getString(StringIds.biz_message_chat_recording_countdown, "00")
        }
        // Resetting to zero makes every bar use inactiveColor on the next draw; setPage itself
        // requests no redraw.
        volumeLength = 0
        refreshTheme()
    }

    //刷新语音时长
    fun updateRecordingState(length: Int, isWantCancel: Boolean) {
        refreshTheme()
        this.wantCancel = isWantCancel
        // PUBLISH shows the raw length with no clamp or padding. IM shows the cancel hint while
        // cancelling, otherwise the length capped at 60 and padded: 7 gives "07" and 75 gives
        // "60".
        countdownText = if(page == VoiceHintPage.PUBLISH){
            Core.context().getString(StringIds.audio_recording_countdown, length.toString())
        } else{
            if(isWantCancel)
                Core.context().getString(StringIds.biz_message_chat_recording_cancel)
            else {
                var time = length
                if (time >= 60) {
                    time = 60
                }
                Core.context().getString(StringIds.biz_message_chat_recording_countdown, if(time<10) "0$time" else time.toString())
            }
        }
        // postInvalidate only schedules onDraw, so this may be called from a thread other than the
        // UI thread.
        postInvalidate()
    }

    //刷新界面
    fun updateVolume(volumeLength: Int, isWantCancel: Boolean) {
        refreshTheme()
        this.wantCancel = isWantCancel
        // The first loop draws this many active bars per side. A value above MAX_BARS draws that
        // many and leaves the inactive loop empty.
        this.volumeLength = volumeLength
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The centre comes from the window width, not this view's width, so the layout assumes the
        // view spans the window.
        val startX = (ScreenUtils.getWindowWidthWithCache(context) / 2).toFloat()

        //绘制文本
        val textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = DensityUtils.sp2px(if(page == VoiceHintPage.PUBLISH) 23.0f else 14.0f)
        textPaint.color = textColor

        val rect = Rect()
        textPaint.getTextBounds(countdownText, 0, countdownText.length, rect)
        // Example: in PUBLISH, text 60px wide with 105dp = 315px gives 315, so the inner bars
        // start 157px plus gap from the centre.
        val textWidth = if(page == VoiceHintPage.PUBLISH) rect.width().coerceAtLeast(DensityUtils.dp2px(105f).toInt()) else rect.width()
        val textHeight = rect.height()
        // 修正文字高度
        val fontMetrics = textPaint.fontMetrics
        val descent = fontMetrics.bottom
        // 字体总高度为 bottom - top
        val baseY: Float = textHeight / 2 + ((fontMetrics.bottom - fontMetrics.top) / 2 - descent)
        //上中
        canvas.drawText(countdownText, startX, baseY, textPaint)

        // 绘制柱
        val centerY = baseY / 2
        // Stride between neighbouring bars. For example, 8dp spacing plus 1.5dp width puts each
        // bar 9.5dp further out.
        val allGapWidth = barSpacing + barWidth
        val startTop = centerY - barHeight / 2
        val startBottom = centerY + barHeight / 2
        val paint: Paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.strokeJoin = Paint.Join.ROUND // 设置拐弯处的图形绘制
        paint.strokeCap = Paint.Cap.ROUND

        //绘制已到达点
        paint.color = barColor
        // Bar i on the right starts at the text's right edge plus gap plus i strides; the left bar
        // is its mirror image about startX.
        for (i in 0 until volumeLength) {
            //右边
            canvas.drawRoundRect(
                    startX + textWidth / 2 + gap + i * allGapWidth, //left
                    startTop, //top
                    (startX + textWidth / 2 + gap + i * allGapWidth) + barWidth, //right
                    startBottom, //bottom
                    2f, 2f, paint
            )

            //左边
            canvas.drawRoundRect(
                    (startX - textWidth / 2 - gap) - barWidth - i * allGapWidth, //left
                    startTop,
                    (startX - textWidth / 2 - gap) - i * allGapWidth, //right
                    startBottom,
                    2f, 2f, paint
            )
        }

        //绘制未到达点
        paint.color = inactiveColor
        // Fills the remaining slots up to MAX_BARS with the inactive colour, so each side totals
        // eight bars when volumeLength is at most eight.
        for (i in volumeLength until MAX_BARS) {

            //右边
            canvas.drawRoundRect(
                    startX + textWidth / 2 + gap + i * allGapWidth, //left
                    startTop, //top
                    (startX + textWidth / 2 + gap + i * allGapWidth) + barWidth, //right
                    startBottom, //bottom
                    2f, 2f, paint
            )

            //左边
            canvas.drawRoundRect(
                    (startX - textWidth / 2 - gap) - barWidth - i * allGapWidth, //left
                    startTop,
                    (startX - textWidth / 2 - gap) - i * allGapWidth, //right
                    startBottom,
                    2f, 2f, paint
            )
        }
    }

    /**
     * Only the three colours are refreshed, and the updates call this first, so theme changes show
     * on the next draw.
     */
    override fun refreshTheme() {
        val context = Core.context()
        textColor = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_black33).defaultColor
        barColor = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_black33).defaultColor
        inactiveColor = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_blackDD).defaultColor
    }

    companion object {
        //右或左边的点的个数
        private const val MAX_BARS = 8
    }
}
