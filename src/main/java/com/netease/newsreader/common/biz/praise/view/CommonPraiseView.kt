/*
 * A like button that shows an icon and a count, flips its liked state at once when tapped, and can
 * open an emoji picker on long press. initAttributes reads the styled settings, initChildViews
 * builds the image and text children from them, and layoutViews places them in the container by
 * icon position. A tap goes through shouldLoadOnClick, which changes praiseStatus and praiseCount
 * on the data holder's item and redraws. An emoji choice comes back through onEmojiSelected.
 * updateIcon picks a local emoji file first, then a remote URL, then the drawable resource.
 */
package com.netease.newsreader.common.biz.praise.view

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
import analytics.GalaxyReporter
import config.ConfigHelper
import app.emoji.EmojiManager
import app.listener.ChangeListener
import app.res.AnimIds
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.StyleableIds
import app.res.ViewIds
import app.res.bindThemeCallbacks
import app.text2.StringUtils
import com.netease.community.base.config.PraiseEmoji
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.base.view.status.StatusDataHolder
import com.netease.newsreader.common.base.view.status.StatusView
import praise.PraisePresenter
import praise2.Praisable
import java.io.File

/**
 * 点赞控件，可显示点赞数，支持长按选择表态表情
 */
class CommonPraiseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : StatusView<Praisable>(context, attrs, defStyleAttr),
    ChangeListener<Praisable>, EmojiSelectCallback {
    /**
     * 图标样式
     */
    @DrawableRes
    var mImageRes: Int = 0

    /**
     * 图标大小
     */
    var mImageSize: Int = 0

    /**
     * 图标缩进大小
     */
    var mImagePadding: Int = 0

    /**
     * Read from cpv_type and passed to both PraisePresenter in createDataHolder and
     * PraiseEmojiSelector in initChildViews.
     */
    var mType = 0

    /**
     * Only read in layoutViews, so changing it after layout has no effect.
     */
    var mSupportLongClick: Boolean = false

    /**
     * Built in initChildViews; the touch listener forwards every touch event to it, and the
     * long-press listener calls its show.
     */
    var mLongClickPresenter: PraiseEmojiSelector? = null

    /**
     * The last emoji picked. updatePraiseState clears it on unlike, and while it is set updateIcon
     * prefers it over any praiseIcon passed in.
     */
    var praiseEmoji: PraiseEmoji? = null

    /**
     * 文字颜色
     */
    @ColorRes
    var mTextColor: Int = ColorRes2.bee_Black33

    /**
     * 文字大小
     */
    var mTextSize: Int = 12

    /**
     * 最小宽度
     */
    var mTextViewMinW: Int = 0

    /**
     * 最大宽度
     */
    var mTextViewMaxW: Int = -1

    /**
     * 图标位置
     */
    var mImageLeft: Int = 0

    /**
     * 默认文案
     */
    private var hint: String? = ""

    fun setHint(hint: String?) {
        // Null is stored as an empty string, but initAttributes can still assign null when
        // cpv_text_hint is absent.
        this.hint = hint ?: ""
    }

    /**
     * 当前控制的点赞对象
     */
    private var currentItem: Praisable? = null

    /**
     * Found by id in the layout from getLayoutResId; layoutViews adds both children to it.
     */
    lateinit var mContainer: LinearLayout
    protected lateinit var mTextView: MyTextView
    protected lateinit var mImageView: NTESImageView2

    override fun createDataHolder(): StatusDataHolder<Praisable> {
        return PraisePresenter(mType)
    }

    /**
     * Missing attributes keep the field defaults. Sizes are in pixels, and cpv_imgsrc_gravity
     * takes 0 to 3 as described in layoutViews.
     */
    override fun initAttributes(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            val array = context.obtainStyledAttributes(attrs, StyleableIds.CommonPraiseView)
            mImageRes = array.getResourceId(StyleableIds.CommonPraiseView_cpv_imgsrc, 0)
            mTextViewMinW =
                array.getDimensionPixelOffset(StyleableIds.CommonPraiseView_cpv_text_min_w, mTextViewMinW)
            mTextViewMaxW =
                    array.getDimensionPixelOffset(StyleableIds.CommonPraiseView_cpv_text_max_w, mTextViewMaxW)
            mSupportLongClick = array.getBoolean(StyleableIds.CommonPraiseView_cpv_support_long_click, false)
            mImageSize =
                array.getDimensionPixelOffset(StyleableIds.CommonPraiseView_cpv_imgsrc_size, mImageSize)
            mImagePadding =
                    array.getDimensionPixelOffset(StyleableIds.CommonPraiseView_cpv_imgsrc_padding, mImagePadding)
            mTextColor =
                array.getResourceId(StyleableIds.CommonPraiseView_cpv_text_color, ColorRes2.bee_Black33)
            mTextSize = array.getDimensionPixelSize(StyleableIds.CommonPraiseView_cpv_text_size, mTextSize)
            mType = array.getInt(StyleableIds.CommonPraiseView_cpv_type, mType)
            mImageLeft = array.getInt(StyleableIds.CommonPraiseView_cpv_imgsrc_gravity, 0)
            hint = array.getString(StyleableIds.CommonPraiseView_cpv_text_hint)
            array.recycle()
        }
    }

    /**
     * Runs after the attributes are read, because the children are sized and styled from those
     * fields; layoutViews comes last so it adds fully configured views.
     */
    override fun initChildViews() {
        mLongClickPresenter = PraiseEmojiSelector(this, mType)
        mContainer = findViewById(ViewIds.common_praise_view_container)
        mTextView = MyTextView(context)
        mImageView = NTESImageView2(context)
        mImageView.placeholderNoBg(true).placeholderNoSrc(true)
        mImageView.isDrawableAlphaAnimEnable(false)
        mTextView.minWidth = mTextViewMinW
        // With the default of -1 the text view gets no maximum width.
        if (mTextViewMaxW > 0) {
            mTextView.maxWidth = mTextViewMaxW
        }
        mTextView.setSingleLine()
        mTextView.ellipsize = TextUtils.TruncateAt.END
        // mTextColor is a color resource id, resolved here to a ColorStateList.
        mTextView.setTextColor(context.getColorStateList(mTextColor))
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        mTextView.setFontMaxScale(1.2f)
        mTextView.includeFontPadding = false
        if (mImageRes != 0) {
            mImageView.setImageResource(mImageRes)
        }
        layoutViews()
        // On each theme change, text color and icon are applied again through applyTheme.
        bindThemeCallbacks {
            applyTheme(false)
        }
    }

    /**
     * Updates the item before any load, so the UI reacts at once. Example: status 1 with count 5
     * becomes status 0 with count 4. Status 0 with a null count becomes status 1 with count 1.
     */
    override fun shouldLoadOnClick(): Boolean {
        // Any status other than 1, or missing data, counts as not liked, so this tap likes.
        val isClickLike = if (dataHolder?.data?.praiseStatus == 1) true else false
        dataHolder?.data?.praiseStatus = if (isClickLike) 0 else 1
        // An unlike drops the chosen emoji icon, so the view falls back to the drawable and a
        // cancel event is reported.
        if (isClickLike && !TextUtils.isEmpty(dataHolder?.data?.praiseIcon)) {
            dataHolder?.data?.praiseIcon = ""
            GalaxyReporter.reportEntranceWithId("笔记表态表情_取消", dataHolder?.data?.compareKey)
        }
        // With a null count, a like gives 1 and an unlike gives 0.
        if (dataHolder?.data != null) {
            dataHolder?.data?.praiseCount = if (!isClickLike) {
                (dataHolder?.data?.praiseCount ?: 0L) + 1
            } else {
                (dataHolder?.data?.praiseCount ?: 1L) - 1
            }
        }
        // Every tap plays the bounce animation.
        updatePraiseState(!isClickLike, dataHolder?.data?.praiseIcon, true)
        val praiseCount = dataHolder?.data?.praiseCount ?: 0L
        // A stored count that has gone negative is shown as 0, which setPraiseCount displays as
        // the hint.
        setPraiseCount(if (praiseCount >= 0) praiseCount else 0L)
        return true
    }

    /**
     * Redraws from the holder's data without changing it; the animation plays only when useAni is
     * true.
     */
    override fun onLoadStateChanged(useAni: Boolean) {
        val isPraise = if (dataHolder?.data?.praiseStatus == 1) true else false
        updatePraiseState(isPraise, dataHolder?.data?.praiseIcon, useAni)
        setPraiseCount(dataHolder?.data?.praiseCount ?: 0L)
    }

    fun layoutViews() {
        // 图标位置：0 图标在左，1 图标在上，2 图标在右，3 图标在下
        val imageParams = ViewGroup.MarginLayoutParams(mImageSize, mImageSize)
        // The padding margin goes on whichever child comes second, so it always sits between icon
        // and text. For example, 2 puts the text first and gives the icon a leftMargin.
        when (mImageLeft) {
            2 -> {
                imageParams.leftMargin = mImagePadding
            }
            3 -> {
                imageParams.topMargin = mImagePadding
            }
        }

        // Values 0 and 2 lay out horizontally and centered vertically; 1, 3 and any other value
        // lay out vertically.
        if (mImageLeft == 0 || mImageLeft == 2) {
            mContainer.orientation = LinearLayout.HORIZONTAL
            mContainer.gravity = Gravity.CENTER_VERTICAL
        } else {
            mContainer.orientation = LinearLayout.VERTICAL
            mContainer.gravity = Gravity.CENTER_HORIZONTAL
        }


        val textParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        when (mImageLeft) {
            0 -> {
                textParams.leftMargin = mImagePadding
            }
            1 -> {
                textParams.topMargin = mImagePadding
            }
        }
        if (mImageLeft == 0 || mImageLeft == 2) {
            mContainer.orientation = LinearLayout.HORIZONTAL
            mContainer.gravity = Gravity.CENTER_VERTICAL
        } else {
            mContainer.orientation = LinearLayout.VERTICAL
            mContainer.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Values 0 and 1 put the icon first. All other values put the text first, with no margin
        // for anything outside 0 to 3.
        if (mImageLeft == 0 || mImageLeft == 1) {
            mContainer.addView(mImageView, imageParams)
            mContainer.addView(mTextView, textParams)
        } else {
            mContainer.addView(mTextView, textParams)
            mContainer.addView(mImageView, imageParams)
        }

        // Both the flag and a non-empty praiseIconList in the global config are checked once, when
        // layoutViews runs.
        if (mSupportLongClick) {
            val bean = ConfigHelper.getInstance().getGlobalConfig()
            if (bean?.praiseIconList != null && bean.praiseIconList!!.isNotEmpty())
                setOnLongClickListener {
                    // The second argument tells the picker whether the item is a ReaderDetailBean.
                    mLongClickPresenter?.show(this, dataHolder?.data is ReaderDetailBean)
                    return@setOnLongClickListener true
                }
        }

        // The listener asks the parent not to intercept this gesture, then returns the view's
        // normal onTouchEvent result so taps and long presses still fire.
        setOnTouchListener { v, event ->
            mLongClickPresenter?.forwardTouchEvent(event)
            v.parent.requestDisallowInterceptTouchEvent(true)
            super.onTouchEvent(event)
        }
    }


    /**
     * Sets praiseEmoji and praiseIcon before anything else, so any icon refresh that follows uses
     * the chosen emoji.
     */
    override fun onEmojiSelected(praiseEmoji: PraiseEmoji?) {
        this.praiseEmoji = praiseEmoji
        dataHolder?.data?.praiseIcon = praiseEmoji?.picUrl
        // skipId comes from whichever of the two bean types the item is, and is empty otherwise.
        val skipId = if (dataHolder?.data is NewsItemBean) {
            (dataHolder?.data as NewsItemBean).skipId
        } else if (dataHolder?.data is ReaderDetailBean) {
            (dataHolder?.data as ReaderDetailBean).skipID
        } else {
            ""
        }
        GalaxyReporter.reportEntranceWithId("笔记表态表情_${praiseEmoji?.name}", skipId)
        // If already liked, only the icon changes and the presenter is asked to like again. If
        // not, the normal tap path runs through onContentClick.
        if (dataHolder?.data?.praiseStatus == 1) {
            val emoji = EmojiManager.getInstance().getEmojiByName("[${praiseEmoji?.name}]")
            val filePath = emoji?.filePath

            // The emoji is looked up by its name in square brackets. Its cached file is used if it
            // exists on disk; otherwise the picUrl is loaded.
            if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
                mImageView.loadImageFromFile(null, File(filePath), false)
            } else {
                mImageView.loadImage(praiseEmoji?.picUrl)
            }
            if (dataHolder is PraisePresenter) {
                (dataHolder as PraisePresenter).praise(context)
            }
        } else {
            onContentClick(this)
        }
    }

    /**
     * Applies an update only when both items exist and their type values match.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, newValue: Praisable?) {
        if (newValue != null && currentItem != null &&
            newValue.type == currentItem?.type
        ) {
            applyData(newValue)
        }
    }

    /**
     * 更新点赞状态，不会触发dataHolder加载
     */
    fun updatePraiseState(isPraised: Boolean, praiseIcon: String?, playAnim: Boolean) {
        // Clearing the emoji on unlike keeps a later plain like from showing the old emoji.
        if (!isPraised) {
            praiseEmoji = null
        }
        updateIcon(isPraised, praiseIcon, playAnim)
    }

    fun updateIcon(selected: Boolean, praiseIcon: String?, playAnim: Boolean) {
        // Priority when selected: praiseEmoji, then praiseIcon. When not selected, or when neither
        // is present, the drawable is used if one is set; otherwise the current image stays.
        if (selected && (praiseEmoji != null || !TextUtils.isEmpty(praiseIcon))) {
            if (praiseEmoji != null) {
                val emoji = EmojiManager.getInstance().getEmojiByName("[${praiseEmoji?.name}]")
                val filePath = emoji?.filePath
                if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
                    mImageView.loadImageFromFile(null, File(filePath), false)
                } else {
                    mImageView.loadImage(praiseEmoji?.picUrl)
                }
            } else {
                mImageView.loadImage(praiseIcon)
            }
        } else if (mImageRes != 0) {
            mImageView.setImageResource(mImageRes)
        }
        // Calls super directly because this class overrides setSelected to call updateIcon, and
        // calling that here would recurse.
        super.setSelected(selected)
        playPraiseAnim(playAnim)
    }

    private fun playPraiseAnim(playAnim: Boolean) {
        // Nothing animates while the icon is hidden.
        if (mImageView.visibility == View.VISIBLE && playAnim) {
            val supportAnim =
                AnimationUtils.loadAnimation(context, AnimIds.news_comment_support_anim)
            // Uses the custom bounce curve from bounceInterpolate.
            supportAnim.interpolator = Interpolator { input -> bounceInterpolate(input) }
            mImageView.startAnimation(supportAnim)
        }
    }

    /**
     * Restores the icon from the item's praiseIcon URL, or from mImageRes when there is none.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        mTextView.setTextColor(context.getColorStateList(mTextColor))
        if (!TextUtils.isEmpty(dataHolder?.data?.praiseIcon)) {
            mImageView.loadImage(dataHolder?.data?.praiseIcon)
        } else {
            mImageView.setImageResource(mImageRes)
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutRes2.common_praise_view_layout
    }

    /**
     * 设置图片
     */
    fun setImageSrc(@DrawableRes res: Int) {
        mImageRes = res
        // The item's praiseIcon URL wins; res is stored for use when the item is unliked.
        if (!TextUtils.isEmpty(dataHolder?.data?.praiseIcon)) {
            mImageView.loadImage(dataHolder?.data?.praiseIcon)
        } else {
            mImageView.setImageResource(res)
        }
    }

    /**
     * 设置文字
     */
    fun setText(text: String) {
        mTextView.text = text
    }

    /**
     * 设置文字颜色
     */
    fun setTextColor(@ColorRes color: Int) {
        this.mTextColor = color
        mTextView.setTextColor(context.getColorStateList(mTextColor))
    }

    /**
     * 设置文字大小，请传入sp值
     */
    fun setTextSize(size: Float) {
        // mTextSize is kept in pixels to match initAttributes, while the text view takes the sp
        // value directly.
        mTextSize = DimensionUtils.spToPx(context, size).toInt()
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextViewMaxWith(i: Int) {
        // The value is in pixels.
        mTextView.maxWidth = i
    }

    fun setPraiseCount(count: Long) {
        // Zero or a negative count shows the hint instead of a number.
        if (count <= 0) {
            mTextView.text = hint
        } else {
            mTextView.text = StringUtils.formatCount(count)
        }
    }


    override fun setSelected(selected: Boolean) {
        // Passes no praiseIcon and no animation. When selected and no emoji is set, the drawable
        // is shown even if the item has a praiseIcon.
        updateIcon(selected, null, false)
    }

    companion object {
        /**
         * Scales up to about 1.2, then settles near 1. Values: 0 gives 0, just under 0.33 gives
         * about 1.19, 0.33 gives 1.2, 0.67 gives 0.95, and 1.0 gives about 1.0. There are small
         * jumps where the pieces meet.
         */
        private fun bounceInterpolate(progress: Float): Float {
            var result: Float
            if (progress < 0.33f) {
                result = progress * 3.6f
            } else if (progress >= 0.33f && progress < 0.67f) {
                val p = progress - 0.33f
                result = 1.2f - p * 0.75f
            } else {
                val p = progress - 0.67f
                result = 0.95f + p * 0.15f
            }
            return result
        }
    }
}
