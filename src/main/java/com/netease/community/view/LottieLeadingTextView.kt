/*
 * Shows a Lottie animation in front of a text view's text. An image span that draws the
 * LottieDrawable is placed over a separator placeholder at the start of the text. The source comes
 * from XML or the setters. Each load creates a new drawable and applies the composition when it
 * arrives asynchronously. applyComposition and the setText override rebuild the spanned text
 * through updateSpannedText. The caller's plain text is kept in originalText so it can be shown
 * again when the animation is hidden. When autoPlay is set, playback follows window attachment.
 */
package com.netease.community.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan
import com.netease.newsreader.common.base.view.ThemeTextView
import app.res.StyleableIds

class LottieLeadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : ThemeTextView(context, attrs, defStyleAttr) {

    private var lottieDrawable: LottieDrawable? = null
    private var originalText: CharSequence? = null
    /**
     * dpToPx rounds to the nearest pixel: 14 dp at density 2.625 is 36.75 + 0.5 = 37.25, truncated
     * to 37 px.
     */
    private var lottieSizePx: Int = dpToPx(14f)  // 转换为像素
    private var lottieMarginEndPx: Int = dpToPx(0f)


    private var autoPlay: Boolean = true
    private var loop: Boolean = true
    private var repeatCount: Int = LottieDrawable.INFINITE
    private var lottieVisible: Boolean = true
    /**
     * These are the characters the span covers. A text that already contains them gets none added,
     * so rebuilding an already spanned text does not stack placeholders.
     */
    private var separator = "|*|"


    // ---------------- XML 可配置属性 ----------------
    /** res/raw 目录下可以写：<LottieLeadingTextView app:llt_lottie_rawRes="@raw/xxx" .../> */
    private var lottieRawRes: Int = 0

    /** 如果没用 rawRes，也可以用 assets 下的文件名，如："loading.json" */
    private var lottieAsset: String? = null


    private var imageSpan: PlaceholderImageSpan? = null

    /**
     * Invalidates the whole view on every animation update so the span is redrawn. It is
     * registered only by playLottie.
     */
    private val invalidateListener = ValueAnimator.AnimatorUpdateListener { invalidate() }

    init {
        context.obtainStyledAttributes(attrs, StyleableIds.LottieLeadingTextView).apply {
            try {
                lottieRawRes = getResourceId(
                    StyleableIds.LottieLeadingTextView_llt_lottie_rawRes, 0
                )
                lottieAsset =
                    getString(StyleableIds.LottieLeadingTextView_llt_lottie_asset)
                lottieSizePx = getDimensionPixelSize(
                    StyleableIds.LottieLeadingTextView_llt_lottie_size,
                    lottieSizePx
                )
                lottieMarginEndPx = getDimensionPixelSize(
                    StyleableIds.LottieLeadingTextView_llt_lottie_marginEnd,
                    lottieMarginEndPx
                )
                autoPlay = getBoolean(StyleableIds.LottieLeadingTextView_llt_autoPlay, true)
                loop = getBoolean(StyleableIds.LottieLeadingTextView_llt_loop, true)
                // repeatCount 仅在 loop=false 时生效；如果 loop=true 则优先无限循环
                repeatCount = getInt(StyleableIds.LottieLeadingTextView_llt_repeatCount, LottieDrawable.INFINITE)
            } finally {
                recycle()
            }
        }

        // 根据 XML 提供的源加载（优先 raw，其次 asset）
        if (lottieRawRes != 0 || !lottieAsset.isNullOrEmpty()) {
            loadLottie()
        }
    }


    /**
     * 加载 Lottie 动画（优先 raw，其次 assets）
     */
    private fun loadLottie() {
        //优先raw
        val drawable = LottieDrawable().apply {
            // loop wins over repeatCount. With loop=false and no llt_repeatCount in XML, the
            // default is still infinite.
            setRepeatCount(if (loop) LottieDrawable.INFINITE else repeatCount)
        }
        // The drawable is stored before the load starts. A result for an older drawable then fails
        // the identity check and is dropped, for example when setLottieAsset is called twice
        // before the first file loads.
        lottieDrawable = drawable
        // 监听加载完成
        val onComposition: (LottieComposition) -> Unit = { composition ->
            if (lottieDrawable === drawable) applyComposition(composition)
        }



        if (lottieRawRes != 0) {

                LottieCompositionFactory
                    .fromRawRes(context, lottieRawRes)
                    .addListener(onComposition)


        } else if (!lottieAsset.isNullOrEmpty()) {
                LottieCompositionFactory.fromAsset(context, lottieAsset!!)
                    .addListener(onComposition)

        }

    }

    // ---------------- Composition 应用 ----------------
    private fun applyComposition(composition: LottieComposition) {
        val drawable = lottieDrawable ?: return
        drawable.apply {
            setComposition(composition)
            // 再对齐一次循环策略
            setRepeatCount(if (loop) LottieDrawable.INFINITE else repeatCount)
            // The drawable scales the animation to its bounds, so the width fits the target size
            setBounds(0, 0, lottieSizePx, lottieSizePx)
        }
        // A span keeps the drawable it was built with. It is removed and cleared here so
        // updateSpannedText builds a new one around this drawable.
        imageSpan?.let { (text as? Spannable)?.removeSpan(it) }
        imageSpan = null
        updateSpannedText()
        // If the view is not attached yet, playback starts in onAttachedToWindow instead.
        if (autoPlay && isAttachedToWindow) {
            drawable.playAnimation()
        }
    }

    private fun updateSpannedText() {
        if (lottieVisible) {
            val drawable = lottieDrawable ?: return
            val currentText = text
            if (currentText.isNullOrEmpty()) return
            val spannable = SpannableStringBuilder()
            // The span is created once per loaded drawable; its rightMargin follows the current
            // setting.
            if (imageSpan == null) {
                // 添加占位符
                if (!text.contains(separator)) {
                    spannable.append(separator)
                }
                spannable.append(text)
                imageSpan = PlaceholderImageSpan(
                    drawable
                ).apply {
                    rightMargin = lottieMarginEndPx
                }
            } else {
                imageSpan?.rightMargin = lottieMarginEndPx
                if (!text.contains(separator)) {
                    spannable.append(separator)
                }
                spannable.append(text)
            }

            // The span always covers the first separator.length characters, which is where the
            // placeholder sits when it was prepended.
            spannable.setSpan(
                imageSpan, 0, separator.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // Calling the superclass directly bypasses this class's setText override. originalText
            // therefore keeps the caller's text, and no further rebuild is posted.
            super.setText(spannable, BufferType.SPANNABLE)
        } else {
            super.setText(originalText, BufferType.NORMAL)
        }
    }

    // ---------------- 动画控制 ----------------
    fun playLottie() {
        lottieDrawable?.playAnimation()
        // Removing before adding keeps a single registration when playLottie is called repeatedly.
        lottieDrawable?.removeAnimatorUpdateListener(invalidateListener)
        lottieDrawable?.addAnimatorUpdateListener(invalidateListener)
    }

    fun stopLottie() {
        lottieDrawable?.cancelAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoPlay) playLottie()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLottie()
    }

    fun getLottieVisible(): Boolean =  lottieVisible

    // ---------------- 辅助方法 ----------------
    private fun dpToPx(dp: Float): Int =
        (dp * resources.displayMetrics.density + 0.5f).toInt()

    // ---------------- 对外 API ----------------
    /** （可选）运行时动态从 assets 设置 Lottie */
    fun setLottieAsset(assetName: String) {
        // loadLottie prefers raw, so the raw id is cleared for the asset to be used.
        lottieRawRes = 0
        lottieAsset = assetName
        loadLottie()
    }

    /** （可选）运行时动态从 res/raw 设置 Lottie */
    fun setLottieRawRes(resId: Int) {
        lottieAsset = null
        lottieRawRes = resId
        loadLottie()
    }

    /** 设置动画尺寸 */
    fun setLottieSizePx(sizePx: Int) {
        lottieSizePx = sizePx
        // The current drawable is resized directly. The rebuild sets the text again, so the line
        // is laid out with the new span size.
        lottieDrawable?.setBounds(0, 0, sizePx, sizePx)
        updateSpannedText()
    }

    /** 设置文本与动画的间距 */
    fun setLottieMarginEndPx(marginPx: Int) {
        lottieMarginEndPx = marginPx
        updateSpannedText()
    }

    fun setNormalImgSpan(drawable: Drawable) {
        val currentText = text
        if (currentText.isNullOrEmpty()) return
        val spannable = SpannableStringBuilder()


        // Appending an empty string adds nothing, so the span range 0 to 1 covers the first
        // character of the current text.
        spannable.append("")
        spannable.append(text)

        val normalSpan = PlaceholderImageSpan(
            drawable
        ).apply {
            rightMargin = lottieMarginEndPx
        }

        // Sized like the animation. This span is not stored in imageSpan and has no link to
        // lottieDrawable.
        drawable.setBounds(0, 0, lottieSizePx, lottieSizePx)

        spannable.setSpan(
            normalSpan, 0, 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        super.setText(spannable, BufferType.SPANNABLE)
    }

    /** 更新文字（保持动画） */
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        originalText = text
        if (lottieDrawable != null) {
            // Posted rather than run inline, so right after this call getText still returns the
            // plain text. It is only posted once a drawable exists.
            post { updateSpannedText() }
        }
    }


    fun setLottieVisible(visible: Boolean) {
        this.lottieVisible = visible
        if (visible) {
            playLottie()
        } else {
            stopLottie()
        }
        // When hiding, this puts originalText back without spans.
        updateSpannedText()
    }

}
