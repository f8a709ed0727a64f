/*
 * Favorite button built on StatusView that shows an icon and a formatted count inside a
 * LinearLayout from common_favorite_view_layout. XML attributes set the icon, its size and
 * padding, the text color and size, and which side the icon sits on. The child views are created
 * in code and added by layoutViews. A click flips the status and count at once, and the
 * FavoritePresenter from createDataHolder sends the request. onLoadStateChanged redraws the view
 * from the holder's data. bind records the content so that change events for it can be applied.
 */
package com.netease.newsreader.common.biz.favorite

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cm.core.Core
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.base.view.status.StatusDataHolder
import com.netease.newsreader.common.base.view.status.StatusView
import comment.publish.api.FavoriteInfo
import app.listener.ChangeListener
import app.res.AnimIds
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts as LayoutRes2
import app.res.StyleableIds
import app.res.ViewIds
import app.text2.StringUtils

@StabilityInferred(parameters = 0)
class FavoriteView : StatusView<FavoriteInfo>, ChangeListener<FavoriteInfo> {

    /**
     * Both child views are created in initChildViews rather than inflated, which is why they are
     * declared lateinit.
     */
    protected lateinit var mTextView: MyTextView
    protected lateinit var mImageView: NTESImageView2

    lateinit var mContainer: LinearLayout

    /**
     * A value of 0 means no icon, and initChildViews then leaves the image empty.
     */
    @DrawableRes
    var mImageRes = 0
    var mImageSize = 0
    var mImagePadding = 0

    @ColorRes
    var mTextColor = ColorRes2.milk_black33
    /**
     * The value is in pixels. The default of 10 is also used as the pixel fallback in
     * initAttributes.
     */
    var mTextSize = 10
    var mImageLeft = true
    /**
     * This text is shown for counts of zero or less, so no number appears.
     */
    private val mEmptyText = ""

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, themeId: Int) : super(context, attrs, themeId)

    private fun playAnimation(playAnim: Boolean) {
        // The animation runs only when it is requested and the icon is visible.
        if (mImageView.visibility == View.VISIBLE && playAnim) {
            val anim = AnimationUtils.loadAnimation(context, AnimIds.news_comment_support_anim)
            // 先放大冲过头，再回落到略小，最后停在原大小附近
            anim.interpolator = Interpolator { f ->
                if (f < 0.33f) {
                    // In this interpolator, progress reaches 1.188 at 0.33. The middle branch
                    // starts at 1.2 and falls to about 0.945 at 0.67, and the last branch ends
                    // near 0.9995 at 1.
                    f * 3.6f
                } else if (f < 0.67f) {
                    1.2f - (f - 0.33f) * 0.75f
                } else {
                    (f - 0.67f) * 0.15f + 0.95f
                }
            }
            mImageView.startAnimation(anim)
        }
    }


    /**
     * bind casts the holder to FavoritePresenter, so the two must stay in step.
     */
    override fun createDataHolder(): StatusDataHolder<FavoriteInfo> {
        return FavoritePresenter()
    }

    override fun initAttributes(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            val a = context.obtainStyledAttributes(attrs, StyleableIds.FavoriteView)
            mImageRes = a.getResourceId(StyleableIds.FavoriteView_fv_imgsrc, 0)
            // When an attribute is missing, the current field value is kept, so size and padding
            // default to 0.
            mImageSize = a.getDimensionPixelOffset(StyleableIds.FavoriteView_fv_imgsrc_size, mImageSize)
            mImagePadding = a.getDimensionPixelOffset(StyleableIds.FavoriteView_fv_imgsrc_padding, mImagePadding)
            mTextColor = a.getResourceId(StyleableIds.FavoriteView_fv_text_color, ColorRes2.milk_black33)
            mTextSize = a.getDimensionPixelSize(StyleableIds.FavoriteView_fv_text_size, mTextSize)
            mImageLeft = a.getBoolean(StyleableIds.FavoriteView_fv_imgsrc_left, true)
            a.recycle()
        }
    }

    override fun initChildViews() {
        mContainer = findViewById(ViewIds.common_praise_view_container)
        mTextView = MyTextView(context)
        mImageView = NTESImageView2(context)
        mTextView.minWidth = Core.context().resources.getDimensionPixelSize(DimenIds.biz_reply_comment_entrance_text_min_w)
        mTextView.maxWidth = Core.context().resources.getDimensionPixelSize(DimenIds.biz_reply_comment_entrance_text_max_w)
        // A color state list is used so that the color can change with the selected state.
        mTextView.setTextColor(context.getColorStateList(mTextColor))
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        mTextView.setSingleLine()
        mTextView.ellipsize = TextUtils.TruncateAt.END
        if (mImageRes != 0) {
            mImageView.setImageResource(mImageRes)
        }
        layoutViews()
    }

    override fun shouldLoadOnClick(): Boolean {
        // For example, status 0 with count 3 becomes status 1 with count 4. Status 1 with count 0
        // becomes count -1, which is displayed as 0.
        val isPraised = dataHolder.data?.favoriteStatus == 1
        dataHolder.data?.favoriteStatus = if (isPraised) 0 else 1
        dataHolder.data?.apply {
            favoriteCount = (if (!isPraised) (dataHolder.data?.favoriteCount ?: 0L) + 1 else (dataHolder.data?.favoriteCount ?: 1L) - 1)
        }

        setPraised(!isPraised, true)
        val favoriteCount = dataHolder.data?.favoriteCount ?: 0L
        setFavCount(if (favoriteCount >= 0) favoriteCount else 0L)
        return true
    }

    override fun onLoadStateChanged(useAni: Boolean) {
        val data = dataHolder.data
        setPraised(data?.favoriteStatus == 1, useAni)
        setFavCount(dataHolder.data?.favoriteCount ?: 0L)
    }

    fun layoutViews() {

        // The icon is laid out as a square of mImageSize.
        var lp = ViewGroup.MarginLayoutParams(mImageSize, mImageSize)
        // The padding always sits between icon and text: on the text's left when the icon leads,
        // and otherwise on the icon's left.
        if (!mImageLeft) {
            lp.leftMargin = mImagePadding
        }
        mContainer.gravity = Gravity.CENTER_VERTICAL
        var textLp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        if (mImageLeft) {
            textLp.leftMargin = mImagePadding
        }
        mContainer.gravity = Gravity.CENTER_VERTICAL
        if (mImageLeft) {
            mContainer.addView(mImageView, lp)
            mContainer.addView(mTextView, textLp)
        } else {
            mContainer.addView(mTextView, textLp)
            mContainer.addView(mImageView, lp)
        }

    }

    /**
     * This field is set by bind and used to filter change events by contentId.
     */
    private var mFavorite: FavoriteInfo? = null

    override fun onListenerChange(key: String?, type: Int, code: Int, value: FavoriteInfo?) {
        // Before bind, a null mFavorite still matches a value whose contentId is null.
        if (value != null && mFavorite?.contentId == value.contentId) {
            applyData(value)
        }
    }

    fun setPraised(selected: Boolean, playAnim: Boolean) {
        setSelectedState(selected, playAnim)
    }

    fun setSelectedState(selected: Boolean, playAnim: Boolean) {
        // This calls super so that it does not go back through the overridden setSelected, which
        // calls this method again.
        super.setSelected(selected)
        playAnimation(playAnim)
    }

    fun bind(favorite: FavoriteInfo, type: String) {
        // The favorite is stored before applyData so that later change events can be matched
        // against it.
        mFavorite = favorite
        applyData(favorite)
        (dataHolder as FavoritePresenter?)?.setType(type)
    }

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        mTextView.setTextColor(context.getColorStateList(mTextColor))
        // The icon and text color are set again so that they are resolved against the new theme.
        mImageView.setImageResource(mImageRes)
    }

    override fun getLayoutResId(): Int {
        return LayoutRes2.common_favorite_view_layout;
    }

    /**
     * The override is public so that outside callers can set the blocker.
     */
    public override fun setBlockBeforePerform(blocker: StatusView.PerformBlocker?) {
        super.setBlockBeforePerform(blocker)
    }

    fun setFavCount(count: Long) {
        if (count <= 0) {
            mTextView.text = mEmptyText
        } else {
            // Positive counts are formatted by StringUtils.formatCount.
            mTextView.text = StringUtils.formatCount(count)
        }
    }

    fun setImageSrc(@DrawableRes res: Int) {
        mImageRes = res

        mImageView.setImageResource(res)
    }

    override fun setSelected(selected: Boolean) {
        setSelectedState(selected, false)
    }

    fun setText(text: String) {
        mTextView.text = text
    }

    fun setTextColor(@ColorRes res: Int) {
        mTextColor = res
        mTextView.setTextColor(context.getColorStateList(mTextColor))
    }

    fun setTextSize(size: Float) {
        // The stored size is converted to pixels to match the field's unit, while the text view
        // itself gets the value in sp.
        mTextSize = DimensionUtils.spToPx(context, size).toInt()
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextViewMaxWith(max: Int) {
        mTextView.maxWidth = max
    }
}
