/*
 * Lays out a single fullscreen button, centered horizontally, inside a view that takes the full
 * size it is given. The button sits just below a vertically centered video, whose height comes
 * from this view's width and `videoRatio`, when there is room above a related bottom view;
 * otherwise it sits just above that view. The related view's layout changes and `setVideoRatio`
 * trigger a new layout. Theme colors come from ThemeManager2 while the view is attached, and the
 * view starts hidden until `setVisible` shows it for videos wider than tall.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.R
import app.theme.ThemeManager2
import java.lang.ref.WeakReference

class VideoBottomFullScreenView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ViewGroup(context, attrs, defStyleAttr), View.OnLayoutChangeListener, ThemeManager2.ThemeListener {

    /**
     * Passes -1 as defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    private val fullscreenButton: TextView

    /**
     * Held weakly; `isInitialized` guards every read before the first `setBottomRelatedView`.
     */
    private lateinit var relatedView: WeakReference<View>
    /**
     * Width over height: `onLayout` takes half the width divided by it as half the video height.
     */
    private var videoRatio = 0f

    /**
     * Both offsets stay 0 within this class and act as gaps around the button in `onLayout`.
     */
    private var topOffset = 0


    private var bottomOffset = 0

    interface FullScreenCallback

    init {
        inflate(context, R.layout.biz_immersive_fullscreen_button, this)
        fullscreenButton = findViewById(R.id.fullscreen_btn)
        isVisible = false
        fullscreenButton.setOnClickListener {

        }
    }

    override fun applyTheme(isInitTheme: Boolean) {
        ThemeManager2.getInstance().setTextColor(fullscreenButton, R.color.whiteFF)
        ThemeManager2.getInstance().setViewBackgroundDrawable(
            fullscreenButton, R.drawable.biz_immersive_video_fullscreen_btn_bg
        )
        // `setCompoundDrawables` needs explicit bounds, so the icon is sized to a 12dp square
        // first.
        val drawable = ThemeManager2.getInstance().resolveDrawable(
            context, R.drawable.biz_immersive_video_fullscreen_icon
        )
        if (drawable != null) {
            val size = ScreenUtils.dp2px(12f).toInt()
            drawable.setBounds(0, 0, size, size)
            fullscreenButton.setCompoundDrawables(drawable, null, null, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager2.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        ThemeManager2.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val layoutWidth = r - l
        var relateViewY = 0f
        // Bottom edge of the centered video: with a width of 1080 and a ratio of 1.5 this gives
        // 360, plus half of a 1920 height, for 1320.
        if (videoRatio > 0) {
            relateViewY = layoutWidth * .5f / videoRatio
        }
        relateViewY += (b - t) / 2f
        // -1 when no related view is set and 0 when its reference was cleared; both fail the `> 0`
        // test below.
        var relateCoordY = -1f
        if (::relatedView.isInitialized) {
            relateCoordY = relatedView.get()?.top?.toFloat() ?: 0f
        }
        val theta = relateCoordY - relateViewY

        // 与底部关联View间距足够时放在视频下方，否则放在关联View上方
        val left = (layoutWidth / 2f - fullscreenButton.measuredWidth / 2f).toInt()
        val right = left + fullscreenButton.measuredWidth
        // With the related top at 1500, the video bottom at 1320, a button 60 tall and zero
        // offsets, the gap of 180 fits and the button top is 1320. With no related view, the
        // button's bottom lands at -1 or 0.
        if (relateCoordY > 0 && theta > fullscreenButton.measuredHeight + topOffset + bottomOffset) {
            val top = (relateViewY + topOffset).toInt()
            fullscreenButton.layout(
                left, top, right, top + fullscreenButton.measuredHeight
            )
        } else {
            val bottom = (relateCoordY - bottomOffset).toInt()
            fullscreenButton.layout(left, bottom - fullscreenButton.measuredHeight, right, bottom)
        }
    }

    /** 监听底部需要悬浮的元素位置变更的布局改变监听  */
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Any layout change of the related view runs `onLayout` again to follow its new top.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The button is measured at its own wrap size, and this view takes the spec sizes whatever
        // their mode.
        fullscreenButton.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * 设置需要依赖的全屏按钮底部的View
     */
    fun setBottomRelatedView(view: View) {
        // Detaches from the previous view so that only the current view triggers relayout.
        if (::relatedView.isInitialized) {
            relatedView.get()?.removeOnLayoutChangeListener(this)
            relatedView.clear()
        }
        relatedView = WeakReference(view)
        view.addOnLayoutChangeListener(this)
    }

    fun setCallback(callback: FullScreenCallback) {

    }

    fun setVideoRatio(ratio: Float) {
        videoRatio = ratio
        requestLayout()
    }

    /**
     * 设置控件显示
     */
    fun setVisible(visible: Boolean) {
        // While disabled, the current visibility is left unchanged. Showing the button needs a
        // ratio above 1.
        if (!isEnabled) return
        isVisible = isEnabled && videoRatio > 1f && visible
    }
}
