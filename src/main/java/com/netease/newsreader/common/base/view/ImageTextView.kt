/*
 * Shows an image and a single-line text side by side in a horizontal row, set up from XML
 * attributes and kept in step with the current skin. The constructor first calls parseAttributes,
 * which copies the styled attributes into the m* fields and creates both child views. Only then
 * does initLayout add the two children, in the order that mImageLeft picks. The setters update a
 * field and the matching child together, so refreshAppearance, which applyTheme calls, reapplies
 * the latest resource ids after a skin change. The companion binding adapters feed data-binding
 * values into those same setters.
 */
package com.netease.newsreader.common.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import app.res.AnimIds
import app.res.ColorRes2
import app.res.StyleableIds
import app.res.expandTouchArea
import app.touch.ViewUtils
import com.netease.community.biz.font.FontManager
import com.netease.community.biz.font.FontScaleConstants
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.Support

open class ImageTextView : ThemeLinearLayout {

    /**
     * Both lateinit children are assigned in parseAttributes, which runs before initLayout.
     * Reading them any earlier throws.
     */
    protected lateinit var mTextView: MyTextView
    protected lateinit var mImageView: NTESImageView2

    @DrawableRes
    var mImageRes = 0
    var mImageSize = 0
    var mImageBorder = 0
    var mImageRadius = 0
    var mTextViewMinW = 0
    /**
     * Int.MAX_VALUE leaves the text width uncapped unless it_text_max_w is given.
     */
    var mTextViewMaxW = Int.MAX_VALUE
    var mImagePadding = 0
    /**
     * -1 means no background resource, and refreshAppearance then leaves the background alone.
     */
    private var mBackgroundResId = -1
    @ColorRes
    var mBordColorRes = ColorRes2.milk_white   //图片边框颜色
    @ColorRes
    var mTintColor = -1
    @ColorRes
    var mTextColor = ColorRes2.bee_Black33
    /**
     * Holds pixels, because parseAttributes reads it with getDimensionPixelSize and setTextSize
     * stores the converted pixel value.
     */
    var mTextSize = 10
    var mTextScaleType =FontScaleConstants.SCALE_AUTO
    var mTextMaxScale=FontManager.DEFAULT_SCALE
    /**
     * Starts equal to the max scale, so unless XML sets both, the min and max bounds coincide.
     */
    var mTextMinScale=mTextMaxScale
    var mImageLeft = true
    /**
     * Raw it_text_gravity value; parseAttributes maps it to a real Gravity constant.
     */
    var mGraviaty = Gravity.LEFT or Gravity.START
    /**
     * Only setImageClickListener sets this to true.
     */
    var mImageHasClick = false
    /**
     * When true, onMeasure replaces LinearLayout's measuring with the packed measure below.
     */
    var overrideMeasureLogic = false

    fun getImageView(): NTESImageView2? {
        return mImageView
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The order matters: parseAttributes creates mTextView and mImageView, and initLayout adds
     * them. Swapping the two calls would touch uninitialised lateinit fields.
     */
    constructor(context: Context, attrs: AttributeSet?, theme: Int) : super(context, attrs, theme) {
        this.orientation = HORIZONTAL
        parseAttributes(context, attrs, theme)
        initLayout()
    }

    /**
     * The initial theme pass and later skin changes both just reapply the stored resource ids.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        refreshAppearance()
    }

    /**
     * Runs once from the constructor; a second call would re-add children that already have a
     * parent, which addView rejects.
     */
    fun initLayout() {
        // The image is a square of mImageSize px. The gap mImagePadding goes on the left margin of
        // whichever child comes second in the row.
        val imgItemLp = MarginLayoutParams(mImageSize, mImageSize)
        if (!mImageLeft) {
            imgItemLp.leftMargin = mImagePadding
        }
        gravity = Gravity.CENTER_VERTICAL
        val textViewItemLp = MarginLayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (mImageLeft) {
            textViewItemLp.leftMargin = mImagePadding
        }
        gravity = Gravity.CENTER_VERTICAL
        // With the image on the left, both children wrap their content. Otherwise the text gets
        // width 0 and weight 1, so it fills the free space and pushes the image to the right edge.
        // For example, a 300px row with a 24px image and 6px padding leaves the text 270px.
        if (mImageLeft) {
            addView(mImageView, imgItemLp)
            addView(mTextView, textViewItemLp)
        } else {
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
            if (mImageLeft) {
                lp.leftMargin = mImagePadding
            }
            lp.gravity = Gravity.CENTER_VERTICAL
            addView(mTextView, lp)
            addView(mImageView, imgItemLp)
        }
    }


    protected fun parseAttributes(context: Context, attrs: AttributeSet?, theme: Int) {
        // Every attribute falls back to the field's current value, so a missing XML attribute
        // keeps the initialiser default.
        var attr = context.obtainStyledAttributes(attrs, StyleableIds.ImageTextView)
        mImageRes = attr.getResourceId(StyleableIds.ImageTextView_it_imgsrc, 0)
        mImageSize = attr.getDimensionPixelOffset(StyleableIds.ImageTextView_it_imgsrc_size, mImageSize)
        mImageBorder = attr.getDimensionPixelOffset(StyleableIds.ImageTextView_it_imgsrc_border, mImageBorder)
        mImageRadius = attr.getDimensionPixelOffset(StyleableIds.ImageTextView_it_imgsrc_radius, mImageRadius)
        mBordColorRes = attr.getResourceId(StyleableIds.ImageTextView_it_imgsrc_border_color, mBordColorRes)
        mTextViewMinW = attr.getDimensionPixelOffset(StyleableIds.ImageTextView_it_text_min_w, mTextViewMinW)
        mTextViewMaxW = attr.getDimensionPixelOffset(StyleableIds.ImageTextView_it_text_max_w, mTextViewMaxW)
        mImagePadding = attr.getDimensionPixelOffset(StyleableIds.ImageTextView_it_imgsrc_padding, mImagePadding)
        mTextColor = attr.getResourceId(StyleableIds.ImageTextView_it_text_color, mTextColor)
        mTintColor = attr.getResourceId(StyleableIds.ImageTextView_it_tint_color, mTintColor)
        mTextSize = attr.getDimensionPixelSize(StyleableIds.ImageTextView_it_text_size, mTextSize)
        mTextScaleType = attr.getInt(StyleableIds.ImageTextView_it_text_scale_type, mTextScaleType)
        mTextMaxScale = attr.getFloat(StyleableIds.ImageTextView_it_text_max_scale, mTextMaxScale)
        mTextMinScale = attr.getFloat(StyleableIds.ImageTextView_it_text_min_scale, mTextMinScale)
        mImageLeft = attr.getBoolean(StyleableIds.ImageTextView_it_imgsrc_left, mImageLeft)
        mGraviaty = attr.getInteger(StyleableIds.ImageTextView_it_text_gravity, mGraviaty)
        val isBold = attr.getBoolean(StyleableIds.ImageTextView_it_text_bold, false)
        val text = attr.getString(StyleableIds.ImageTextView_it_text)
        // The first TypedArray is recycled before the second styleable set is read.
        attr.recycle()
        attr = context.obtainStyledAttributes(attrs, StyleableIds.ThemeSettingHelper)
        mBackgroundResId = attr.getResourceId(StyleableIds.ThemeSettingHelper_android_background, -1)
        attr.recycle()
        // The background is applied only if setThemeBackgroundResId's resource check accepts the
        // id.
        setThemeBackgroundResId(mBackgroundResId)
        mTextView = MyTextView(context)

        var gravity = Gravity.START

        // Maps 1 to TOP, 2 to END, 3 to BOTTOM and any other non-zero value to END. A value of 0
        // keeps START, so it_text_gravity=2 right-aligns the text.
        if (mGraviaty != 0) {
            gravity = when (mGraviaty) {
                1 -> Gravity.TOP
                2 -> Gravity.END
                3 -> Gravity.BOTTOM
                else -> Gravity.END
            }
        }

        mTextView.gravity = gravity
        mTextView.minWidth = mTextViewMinW
        mTextView.maxWidth = mTextViewMaxW
        // Single line plus END ellipsize truncates long text with an ellipsis until setText is
        // called with singleLine false.
        mTextView.isSingleLine = true

        mImageView = NTESImageView2(context)
        // Border and corner radius are applied only for positive sizes, so the default 0 leaves
        // the image plain.
        if (mImageBorder > 0) {
            mImageView.borderWidth(mImageBorder)
            mImageView.borderColorResId(mBordColorRes)
        }

        if (mImageRadius > 0) {
            mImageView.cornerRadius(mImageRadius)
        }

        mImageView.placeholderNoBg(true)
        mImageView.placeholderNoSrc(true)

        mTextView.text = text
        mTextView.setFontBold(isBold)
        mTextView.ellipsize = TextUtils.TruncateAt.END
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        mTextView.setFontScaleType(mTextScaleType)
        mTextView.setFontMaxScale(mTextMaxScale)
        mTextView.setFontMinScale(mTextMinScale)

        // Colours and the image resource are applied once here, because both children only exist
        // from this point on.
        refreshAppearance()
    }

    /**
     * 设置图片和文本的外观，以匹配当前皮肤。在 [applyTheme] 中调用。
     */
    fun refreshAppearance() {
        // The image resource and tint are set only when mImageRes is non-zero, so while mImageRes
        // is 0 an image loaded by setImageUrl is not replaced on a skin change.
        mTextView.setThemeTextColorResId(mTextColor)
        if (mImageRes != 0) {
            mImageView.setImageResource(mImageRes)
            if (mTintColor > 0) {
                mImageView.tintColor(mTintColor)
            }
        }

        if (mImageBorder > 0) {
            mImageView.borderColorResId(mBordColorRes)
        }
        if (mBackgroundResId != -1) {
            // The drawable is reloaded through AppCompatResources, so a skin change picks up the
            // current theme's version of the same id.
            background = AppCompatResources.getDrawable(context, mBackgroundResId)
        }
    }


    @JvmOverloads
    fun setIt_text(text: CharSequence?, singleLine: Boolean?=null) {
        // A null text becomes an empty string, and a null singleLine keeps the current line mode.
        val v = text ?: ""
        setText(v, singleLine)
    }

    /**
     * 设置选择状态。如果 playAnim 为 true，则播放点赞动画。
     *
     * @param playAnim 是否需要播放点赞动画。
     */
    fun setSelectedAnimated(selected: Boolean, playAnim: Boolean) {
        // This calls super rather than this.setSelected, because the override of setSelected calls
        // back into this method and would recurse.
        super.setSelected(selected)
        playSupportAnimation(playAnim)
    }

    @JvmOverloads
    fun setText(text: CharSequence, singleLine:Boolean?=null) {
        mTextView.text = text
        // true forces a single line with END ellipsize. false allows wrapping but keeps whatever
        // ellipsize was set. null changes neither.
        if (singleLine == true) {
            mTextView.isSingleLine = true
            mTextView.ellipsize = TextUtils.TruncateAt.END
        } else if (singleLine == false) {
            mTextView.isSingleLine = false
        }
        // The text change can alter the child's width, so a layout pass is requested.
        mTextView.requestLayout()
    }

    fun setTextWithEllipsize(text: CharSequence, singleLine: Boolean, textEllipsize: TextUtils.TruncateAt) {
        mTextView.text = text
        if (singleLine) {
            mTextView.isSingleLine = true
        } else {
            mTextView.isSingleLine = false
        }
        mTextView.ellipsize = textEllipsize
        mTextView.requestLayout()
    }

    private fun playSupportAnimation(anim: Boolean) {
        // The animation plays only when asked for and when the image is visible.
        if (mImageView.visibility == View.VISIBLE && anim) {
            val animation = AnimationUtils.loadAnimation(context, AnimIds.news_comment_support_anim)
            // The custom curve from supportInterpolation replaces the animation's own
            // interpolator.
            animation.interpolator = Interpolator { input -> supportInterpolation(input) }
            mImageView.startAnimation(animation)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // By default LinearLayout measures normally, weights included.
        if (!overrideMeasureLogic) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Width used so far starts at the horizontal padding. Each child is then measured against
        // the width the earlier children already took.
        var containerWidth = paddingLeft + paddingRight
        var maxContainerChildHeight = 0
        // A hidden image adds neither width nor height.
        if (ViewUtils.isVisible(mImageView)) {
            measureChildWithMargins(
                mImageView,
                widthMeasureSpec, containerWidth,
                heightMeasureSpec, 0
            )
            val maxContainerChildWidth = mImageView.measuredWidth
            val imageHeight = mImageView.measuredHeight
            // The cast holds because initLayout adds both children with MarginLayoutParams or its
            // LinearLayout subclass.
            val lp = mImageView.layoutParams as MarginLayoutParams
            containerWidth += maxContainerChildWidth + lp.marginStart + lp.marginEnd
            maxContainerChildHeight = imageHeight + lp.topMargin + lp.bottomMargin
        }
        measureChildWithMargins(
            mTextView,
            widthMeasureSpec, containerWidth,
            heightMeasureSpec, 0
        )

        val mltTvWidth = mTextView.measuredWidth
        val mltTvHeight = mTextView.measuredHeight
        val mltLp = mTextView.layoutParams as MarginLayoutParams
        // Worked example: padding 4+4, a 20px image with margins 6+0 and a 50px text give a width
        // of 8 + 26 + 50 = 84. The height is the taller child plus vertical padding.
        containerWidth += mltTvWidth + mltLp.marginStart + mltLp.marginEnd
        maxContainerChildHeight = (mltTvHeight + mltLp.topMargin + mltLp.bottomMargin).coerceAtLeast(maxContainerChildHeight)
        setMeasuredDimension(containerWidth, maxContainerChildHeight + paddingTop + paddingBottom)
    }

    override fun setEnabled(enabled: Boolean) {
        // Passes the enabled state down so both children redraw in their disabled state too.
        super.setEnabled(enabled)
        mImageView.isEnabled = enabled
        mTextView.isEnabled = enabled
    }

    fun setImageClickListener(listener: OnClickListener) {
        // Enlarges the image's touch area with expandTouchArea(10) before attaching the listener.
        mImageView.expandTouchArea(10)
        mImageView.setOnClickListener(listener)
        // A word the layout puts after the image and text (a remove button's) takes the same tap
        for (i in 2 until childCount) getChildAt(i).setOnClickListener(listener)
        // Records that a click listener was attached to the image.
        mImageHasClick = true;
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        mImageView.scaleType = scaleType

    }

    fun setImageSrc(@DrawableRes res: Int) {
        mImageRes = res
        mImageView.setImageResource(res)
    }

    /**
     * 设置图片/文本之间的距离
     */
    fun setImageTextPadding(imgTextPadding: Int) {
        // Mirrors initLayout: the gap becomes the left margin of whichever child comes second.
        // Assigning the params back triggers a new layout.
        if (mImageLeft) {
            val lp = mTextView.layoutParams
            if (lp is MarginLayoutParams) {
                lp.leftMargin = imgTextPadding
            }
            mTextView.layoutParams = lp
        } else {
            val lp = mImageView.layoutParams
            if (lp is MarginLayoutParams) {
                lp.leftMargin = imgTextPadding
            }
            mImageView.layoutParams = lp
        }
    }


    fun setImageUrl(url: String?) {
        mImageView.loadImage(url)
    }

    fun setImageVisible(show: Boolean) {
        ViewUtils.setVisible(mImageView, show)
    }


    fun setImgWidthHeight(wh: Int) {
        val params = mImageView.layoutParams
        // Width and height stay equal, so the image remains square.
        params.width = wh
        params.height = wh
        mImageView.layoutParams = params
    }

    override fun setSelected(selected: Boolean) {
        // A plain selection change never plays the support animation.
        setSelectedAnimated(selected, false)
    }

    fun setTextBold(isBold: Boolean) {
        mTextView.setFontBold(isBold)
    }

    fun setTextColor(@ColorRes color: Int) {
        // The id is stored so that refreshAppearance reapplies this colour after a skin change.
        mTextColor = color
        mTextView.setThemeTextColorResId(mTextColor)
    }

    fun setTextMaxScale(maxScale:Float) {
        mTextMaxScale=maxScale
        mTextView.setFontMaxScale(maxScale)
    }

    fun setTextMinScale(minScale:Float) {
        mTextMinScale=minScale
        mTextView.setFontMinScale(minScale)
    }

    fun setTextScaleType(scaleType:Int) {
        mTextScaleType=scaleType
        mTextView.setFontScaleType(scaleType)
    }

    fun setTextSize(size: Float) {
        // The size is given in sp, while mTextSize keeps the pixel value from
        // DimensionUtils.spToPx to match the XML-read field.
        mTextSize = DimensionUtils.spToPx(context, size).toInt()
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

    }

    fun setTextViewMaxWith(maxWith: Int) {
        mTextView.maxWidth = maxWith
    }

    override fun setThemeBackgroundResId(resId: Int) {
        // An id that fails the resource check is neither stored nor applied, so refreshAppearance
        // never reloads it.
        if (Support.getInstance().pushManager.resourceChecker.isValidResource(resId)) {
            mBackgroundResId = resId
            setBackgroundResource(resId)
        }
    }

    /**
     * 这个颜色其实就是用来给图片着色的。
     */
    fun setTintColor(@ColorRes color: Int) {
        mTintColor = color
        // Both -1 and 0 mean no tint and clear the colour filter. Any other value tints the image.
        if (color == -1 || color == 0) {
            mImageView.clearColorFilter()
        } else {
            mImageView.tintColor(color)
        }
    }

    companion object {
        const val DEFAULT_SIZE = 8

        @JvmStatic
        @BindingAdapter(requireAll = false, value = ["it_imgsrc_visible"])
        fun bindImageVisible(view: ImageTextView, visible: Int?) {
            // null, INVISIBLE and GONE all hide the image.
            view.setImageVisible(visible == View.VISIBLE)
        }

        @BindingAdapter(requireAll = false, value = ["it_text_color","it_tint_color","it_imgsrc"])
        @JvmStatic
        fun bindTextColorTintImage(
                view: ImageTextView,
                @ColorRes textColor: Int?,
                tintColor:Int?,
                imageSrc:Int?
                ) {
            // Each argument applies only when it is non-null and positive; otherwise that part of
            // the view keeps its current state.
            if (textColor != null && textColor > 0) {
                view.setTextColor(textColor)
            }
            if (tintColor != null && tintColor > 0) {
                view.mTintColor=tintColor
                view.mImageView.tintColor(view.mTintColor)
            }
            if (imageSrc != null && imageSrc > 0) {
                view.setImageSrc(imageSrc)
            }
        }


        @BindingAdapter(requireAll = false, value = ["text"])
        @JvmStatic
        fun bindText(view: ImageTextView?, text: String?) {
            // Null or empty text is ignored, and bound text is always forced onto a single line.
            if (!text.isNullOrEmpty() && view != null) {
                view.setText(text, true)
            }
        }

        @BindingAdapter(requireAll = false, value = ["image"])
        @JvmStatic
        fun bindImage(view: ImageTextView?, url: String?) {
            if (!url.isNullOrEmpty()) {
                // Crop scaling is set before the load, so the loaded image fills the square.
                view?.getImageView()?.scaleType= ImageView.ScaleType.CENTER_CROP
                view?.setImageUrl(url)
            }
        }

        /**
         * A piecewise curve that rises fast, overshoots, then settles. For example, 0.33 gives
         * about 1.19, 0.5 gives about 1.07, 0.67 gives 0.95 and 1.0 gives about 1.0.
         */
        private fun supportInterpolation(input: Float): Float {
            return if (input < 0.33f) {
                3.6f * input
            } else if (input < 0.67f) {
                1.2f - (input - 0.33f) * 0.75f
            } else {
                (input - 0.67f) * 0.15f + 0.95f
            }
        }
    }
}
