/*
 * Draws a frosted-glass capsule from two full-size layers placed under any later children: a
 * blurred view fed by a mirrored content view, and a solid tint view. An outer shadow is drawn
 * before the children and a border after them. XML attributes are read once in init. Setting
 * cornerRadius or circleBackground re-clips both layers and rebuilds a cached shadow bitmap, which
 * onSizeChanged and refreshTheme also rebuild. Blur applies only on API 31 and up; below that the
 * tint uses a fallback colour and setMirrorContent stores nothing. Colours are kept as resource
 * ids and resolved again on each theme refresh.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.res.ColorRes2
import app.res.StyleableIds
import com.netease.newsreader.common.base.view.FrostedBGView
import com.netease.newsreader.common.base.view.ThemeFrameLayout

/**
 * 毛玻璃胶囊容器：带模糊、半透明背景色、描边和阴影。
 */
open class ClawHomeCapsuleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr) {
    /** 模糊半径 1-25像素，默认25 */
    var blurRadius: Float = DEFAULT_BLUR_RADIUS
        /**
         * Set only from fg_blurRadius in init and used once there to build the blur effect, so
         * changing it later would have no visible result.
         */
        private set

    /**
     * Backing field written directly in init, because going through the setter would call
     * updateOutlineProvider before frostedBg and tintView are assigned.
     */
    private var cornerRadiusValue: Float = 0f

    /** 圆角半径（像素），小于等于0且非圆形时不裁剪轮廓 */
    var cornerRadius: Float
        get() = cornerRadiusValue
        set(value) {
            if (cornerRadiusValue == value) {
                return
            }
            // Negative input becomes 0, which turns off the rounded clip unless circleBackground
            // is set.
            cornerRadiusValue = value.coerceAtLeast(0f)
            // The shadow bitmap follows the corner radius, so it is rebuilt along with the clip.
            updateOutlineProvider()
        }

    /** true时按当前View的尺寸裁剪为椭圆（宽高相等时为圆形） */
    var circleBackground: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // Switching shape also switches the shadow bitmap between a full-width oval and the
            // three-slice rounded form.
            updateOutlineProvider()
        }

    /** 着色层的背景色资源 */
    private var tintColorRes: Int = 0

    /** API 31以下使用的着色层背景色资源 */
    private var fallbackTintColorRes: Int = 0

    /** 边框宽度（像素） */
    var borderWidth: Float = 0f
        private set

    /** 边框颜色资源 */
    private var borderColorRes: Int = 0

    /**
     * Its colour and width are filled in by updateBorder, not here.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private val borderRect = RectF()

    /** 阴影半径（像素），小于等于0时不绘制阴影 */
    var shadowRadius: Float = 0f
        private set

    /** 阴影颜色资源 */
    private var shadowColorRes: Int = 0

    /**
     * Bottom layer, added first so it draws beneath tintView and later children; it gets the blur
     * RenderEffect and the mirrored content.
     */
    private val frostedBg: FrostedBGView
    /**
     * Solid colour layer over the blur; its background comes from updateTint.
     */
    private val tintView: View
    /**
     * Null when shadowRadius is 0 or the view has no height yet, and drawShadow then draws
     * nothing.
     */
    private var shadowBitmap: Bitmap? = null
    /**
     * Margin around the shape inside the shadow bitmap, twice the shadow radius; the bitmap is
     * drawn shifted up and left by this amount so the shape lines up with the view bounds.
     */
    private var shadowPadding: Int = 0
    /**
     * Width of each end slice of a non-circular shadow bitmap; it stays 0 for circles, so the
     * bitmap is drawn whole.
     */
    private var edgeWidth: Int = 0

    /** 被镜像模糊的内容视图 */
    private var mirrorView: View? = null
    /**
     * Kept so removeMirrorListener can detach it from mirrorView.
     */
    private var layoutListener: OnLayoutChangeListener? = null
    /**
     * Filtering smooths the stretched middle slice of the shadow.
     */
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val srcRect = Rect()
    private val dstRect = Rect()

    /**
     * Shared by both layers and reads the view's size on each call, so onSizeChanged must
     * invalidate outlines for the clip to follow a resize.
     */
    private val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            if (circleBackground) {
                outline.setOval(0, 0, view.width, view.height)
            } else if (cornerRadius > 0f) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            } else {
                outline.setRect(0, 0, view.width, view.height)
            }
        }
    }

    init {
        // circleBackground has no attribute here and starts false.
        context.obtainStyledAttributes(attrs, StyleableIds.FrostedGlassView).apply {
            // For example, 40 becomes 25 and 0 becomes 1.
            blurRadius = getFloat(StyleableIds.FrostedGlassView_fg_blurRadius, DEFAULT_BLUR_RADIUS)
                .coerceIn(MIN_BLUR_RADIUS, MAX_BLUR_RADIUS)
            cornerRadiusValue = getDimension(StyleableIds.FrostedGlassView_fg_cornerRadius, 0f)
            tintColorRes = getResourceId(StyleableIds.FrostedGlassView_fg_tintColor, 0)
            fallbackTintColorRes = getResourceId(StyleableIds.FrostedGlassView_fg_fallbackTintColor, 0)
            borderWidth = getDimension(StyleableIds.FrostedGlassView_fg_borderWidth, 0f)
            borderColorRes = getResourceId(StyleableIds.FrostedGlassView_fg_borderColor, 0)
            shadowRadius = getDimension(StyleableIds.FrostedGlassView_fg_shadowRadius, 0f)
            shadowColorRes = getResourceId(StyleableIds.FrostedGlassView_fg_shadowColor, 0)
            recycle()
        }

        frostedBg = FrostedBGView(context)
        // Added in the constructor, so both layers come before children added later and draw under
        // them.
        addView(frostedBg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        tintView = View(context)
        addView(tintView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        updateTint()
        // The view has no size yet, so the shadow rebuild inside returns early; onSizeChanged
        // builds it once a height exists.
        updateOutlineProvider()
        updateBorder()

        // Blur needs RenderEffect, which exists from API 31 (S).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 设置模糊效果
            frostedBg.setRenderEffect(
                RenderEffect.createBlurEffect(
                    blurRadius, blurRadius, Shader.TileMode.CLAMP
                )
            )
        } else {
            // 不支持 RenderEffect 时，用半透明 tintColor 作为替代
            setTintColor(
                if (fallbackTintColorRes == 0) {
                    // The chosen id overwrites tintColorRes, so fg_tintColor has no effect below
                    // API 31.
                    ColorRes2.bee_BG_FF_dialog
                } else {
                    fallbackTintColorRes
                }
            )
        }
    }

    private fun updateOutlineProvider() {
        // Clipping is turned on only when there is a rounded or oval shape; a plain rectangle
        // needs none.
        val needOutline = circleBackground || cornerRadius > 0f
        frostedBg.outlineProvider = if (needOutline) outlineProvider else null
        frostedBg.clipToOutline = needOutline
        tintView.outlineProvider = if (needOutline) outlineProvider else null
        tintView.clipToOutline = needOutline
        updateShadowBitmap()
    }

    private fun updateBorder() {
        // A zero id means the attribute was not set, so a default is used; tint and shadow colours
        // follow the same rule.
        val colorRes = if (borderColorRes == 0) ColorRes2.bee_claw_home_entry_border else borderColorRes
        borderPaint.color = ContextCompat.getColor(context, colorRes)
        borderPaint.strokeWidth = borderWidth
        // The border is drawn in dispatchDraw, so a redraw is requested.
        invalidate()
    }

    private fun updateTint() {
        val colorRes = if (tintColorRes == 0) ColorRes2.bee_BG_FF_a70 else tintColorRes
        tintView.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    private fun updateShadowBitmap() {
        // Cleared first, so any early return leaves no stale shadow behind.
        shadowBitmap = null
        edgeWidth = 0
        val radius = shadowRadius
        // For rounded rectangles the bitmap width does not depend on the view width, so width is
        // checked only for circles.
        if (radius <= 0f || height <= 0) {
            return
        }

        // Reserves room on every side for the shadow layer to spread into.
        shadowPadding = (radius * 2).toInt()
        val bitmapHeight = height + shadowPadding * 2
        // An oval cannot be stretched from one column, so circles store the full width.
        val bitmapWidth = if (circleBackground) {
            if (width <= 0) {
                return
            }
            width + shadowPadding * 2
        } else {
            // Only the two rounded ends plus one middle column are stored. For shadowRadius 4 and
            // cornerRadius 10, shadowPadding is 8, edgeWidth is 8 + 14 = 22, and the bitmap is 45
            // px wide whatever the view width.
            edgeWidth = shadowPadding + (cornerRadius + radius).toInt().coerceAtLeast(1)
            edgeWidth * 2 + 1
        }

        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The fill is erased below, so its colour does not matter; only the shadow layer
            // survives.
            color = Color.BLACK
            setShadowLayer(radius, 0f, 0f, getShadowColor())
        }
        // Inset by the padding on every side; for circles this is exactly the view's size.
        val shapeRect = RectF(
            shadowPadding.toFloat(),
            shadowPadding.toFloat(),
            (bitmapWidth - shadowPadding).toFloat(),
            (bitmapHeight - shadowPadding).toFloat()
        )
        drawShape(canvas, shapeRect, shapePaint)

        // 清掉形状本身，只保留外侧阴影
        shapePaint.setShadowLayer(0f, 0f, 0f, 0)
        // CLEAR erases the shape's own pixels, leaving a hole where the view's layers draw.
        shapePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        drawShape(canvas, shapeRect, shapePaint)
        shadowBitmap = bitmap
    }

    private fun drawBorder(canvas: Canvas) {
        val width = borderWidth
        if (width <= 0f) {
            return
        }
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // bounds. With width 2 and cornerRadius 10, the rect is inset by 1 and the radius becomes
        // 9, so the outer edge still follows the 10 px corner.
        val inset = width / 2f
        borderRect.set(inset, inset, this.width - inset, height - inset)
        if (circleBackground) {
            canvas.drawOval(borderRect, borderPaint)
        } else {
            val radius = (cornerRadius - inset).coerceAtLeast(0f)
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint)
        }
    }

    private fun drawShadow(canvas: Canvas) {
        val bitmap = shadowBitmap ?: return
        // The bitmap reaches shadowPadding past the view on every side, so it is drawn from
        // negative coordinates.
        val left = -shadowPadding
        val top = -shadowPadding
        val right = width + shadowPadding
        val bottom = height + shadowPadding
        // 非圆形时阴影位图只保存两端，中间 1 像素横向拉伸
        if (edgeWidth > 0 && right - left > edgeWidth * 2) {
            srcRect.set(0, 0, edgeWidth, bitmap.height)
            dstRect.set(left, top, left + edgeWidth, bottom)
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint)

            srcRect.set(edgeWidth, 0, edgeWidth + 1, bitmap.height)
            dstRect.set(left + edgeWidth, top, right - edgeWidth, bottom)
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint)

            srcRect.set(bitmap.width - edgeWidth, 0, bitmap.width, bitmap.height)
            dstRect.set(right - edgeWidth, top, right, bottom)
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint)
        } else {
            // Used for circles, and for views too narrow for the slices; the whole bitmap is
            // scaled into the area.
            srcRect.set(0, 0, bitmap.width, bitmap.height)
            dstRect.set(left, top, right, bottom)
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint)
        }
    }

    private fun drawShape(canvas: Canvas, rect: RectF, paint: Paint) {
        if (circleBackground) {
            canvas.drawOval(rect, paint)
        } else {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
    }

    private fun getShadowColor(): Int {
        val colorRes = if (shadowColorRes == 0) ColorRes2.bee_Black00_a10_no_dark else shadowColorRes
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * 设置需要模糊的内容 View
     */
    fun setMirrorContent(view: View) {
        // Below API 31 nothing is stored, so refreshMirror and refreshMirrorOffscreen find no
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mirrorView = view
            // Each layout change of the content re-sends it to frostedBg from a posted runnable.
            layoutListener = OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                // 内容布局变化后重新设置镜像
                post {
                    frostedBg.setMirrorView(view)
                }
            }
            view.addOnLayoutChangeListener(layoutListener)
            // Applied now and again after the pending layout has run.
            frostedBg.setMirrorView(view)
            post {
                frostedBg.setMirrorView(view)
            }
        }
    }

    fun removeMirrorListener() {
        // Detaches only from the view given to setMirrorContent; clearing both fields also makes
        // the refresh methods do nothing.
        layoutListener?.let { listener ->
            mirrorView?.removeOnLayoutChangeListener(listener)
        }
        layoutListener = null
        mirrorView = null
    }

    /** 强制刷新一次模糊快照（比如内容发生了无法感知的重绘） */
    fun refreshMirror() {
        mirrorView?.let { frostedBg.setMirrorView(it) }
    }

    fun refreshMirrorOffscreen() {
        mirrorView?.let { frostedBg.setMirrorViewForOffscreen(it) }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The shadow goes under the layers and children, and the border goes over them.
        drawShadow(canvas)
        super.dispatchDraw(canvas)
        drawBorder(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact height uses the parent's measuring unchanged; other height modes size the view
        // from its real content.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val contentWidth: Int
        val contentHeight: Int
        var maxWidth = 0
        var maxHeight = 0

        // 遍历子View测量
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The background layers are skipped so their MATCH_PARENT size does not feed into the
            // content size.
            if (child == frostedBg || child == tintView) {
                continue
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            maxWidth = Math.max(maxWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            maxHeight = Math.max(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }

        // For example, padding of 10 per side and a widest child of 100 px including margins give
        // 120, which resolveSize keeps under an AT_MOST 300 spec, leaving bgWidth 100.
        contentWidth = maxWidth + paddingLeft + paddingRight
        contentHeight = maxHeight + paddingTop + paddingBottom

        // 背景层也测量, to the view's final size inside the padding, as FrameLayout measures its
        // MATCH_PARENT children
        val bgWidth = resolveSize(contentWidth, widthMeasureSpec) - paddingLeft - paddingRight
        val bgHeight = resolveSize(contentHeight, heightMeasureSpec) - paddingTop - paddingBottom
        val bgWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(bgWidth, 0), MeasureSpec.EXACTLY)
        val bgHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(bgHeight, 0), MeasureSpec.EXACTLY)
        // Both layers are measured exactly to the final inner size so they cover the whole area.
        frostedBg.measure(bgWidthSpec, bgHeightSpec)
        tintView.measure(bgWidthSpec, bgHeightSpec)

        setMeasuredDimension(
            resolveSizeAndState(contentWidth, widthMeasureSpec, 0),
            resolveSizeAndState(contentHeight, heightMeasureSpec, 0)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 确保尺寸变化后裁剪区域更新
        if (circleBackground || cornerRadius > 0f) {
            frostedBg.invalidateOutline()
            tintView.invalidateOutline()
        }
        // A width change alone matters only for circles, since the rounded shadow's middle is
        // stretched at draw time.
        if (h != oldh || shadowBitmap == null || circleBackground && w != oldw) {
            updateShadowBitmap()
        }

        // 尺寸从 0 变为可用后补一次镜像刷新
        if (w > 0 && h > 0 && (oldw == 0 || oldh == 0)) {
            // Posted so the mirror is re-sent after this size change has settled.
            post {
                mirrorView?.let { frostedBg.setMirrorView(it) }
            }
        }
    }

    override fun refreshTheme() {
        super.refreshTheme()
        // Colours are stored as resource ids, so each theme refresh resolves them again and
        // rebuilds the shadow with the new shadow colour.
        updateTint()
        updateBorder()
        updateShadowBitmap()
    }

    /**
     * 启用/禁用镜像动画
     */
    fun setMirrorAnimatable(enabled: Boolean) {
        frostedBg.mirrorAnimatable = enabled
    }

    /**
     * 设置父 View 的缩放比例
     */
    fun setMirrorParentScale(scale: Float) {
        frostedBg.mirrorParentScale = scale
    }

    /** 设置模糊层上方着色层的背景色 */
    fun setTintColor(@ColorRes resId: Int) {
        // The id is stored rather than the colour so refreshTheme can resolve it again for a new
        // theme.
        tintColorRes = resId
        updateTint()
    }

    companion object {
        /**
         * Bounds for the clamp applied to fg_blurRadius in init.
         */
        private const val MIN_BLUR_RADIUS = 1f
        private const val MAX_BLUR_RADIUS = 25f
        private const val DEFAULT_BLUR_RADIUS = 25f
    }
}
