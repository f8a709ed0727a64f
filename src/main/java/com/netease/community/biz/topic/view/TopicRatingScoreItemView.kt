/*
 * Draws one star of a rating row: a Lottie star above a small score label, stacked vertically.
 * Callers set the negative flag with setNegativeScore before setSelectedStyle, which picks a
 * drawable by selected state, negative flag and mType. mType 1 selects the no_dark drawable
 * variants and a lighter label color. playSelectAnimation plays the star animation only for
 * selected, non-negative stars, and the animator listener swaps in the static yellow star when it
 * ends. Star size comes from TopicRatingView.getStarSizePx for the current StarType, and
 * updateStarSize applies a new one.
 */
package com.netease.community.biz.topic.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.netease.cm.core.utils.DensityUtils
import app.R
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView

class TopicRatingScoreItemView : LinearLayout {

    val starView: NTESLottieView
    val tvScore: MyTextView
    var starType: StarType = StarType.Dp26
    /**
     * The value 1 selects the no_dark drawables and the light label color; any other value uses
     * the default ones.
     */
    var mType = 0
    /**
     * Chooses the negative drawables; only setNegativeScore changes it, and the change takes
     * effect on the next setSelectedStyle call.
     */
    private var negative = false
    var scoreValue = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * mType is still 0 while the primary constructor builds tvScore, so the label starts with the
     * default color and this constructor recolors it for type 1.
     */
    constructor(context: Context, type: Int) : this(context) {
        this.mType = type
        if (type == 1) tvScore.setTextColor(context.getColor(R.color.bee_WhiteFF_a60_nodark))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // When the selection animation finishes, the static yellow star replaces the last
        // animation frame.
        starView = NTESLottieView(context).apply {
            imageAssetsFolder = "/lottie"
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@apply.setImageResource(R.drawable.biz_rating_star_yellow_wh_40)
                }
            })
        }
        tvScore = MyTextView(context).apply {
            setTextColor(
                context.getColor(
                    if(mType==1){
                        R.color.bee_WhiteFF_a60_nodark
                    }else{
                        R.color.bee_Black99
                    }
                )
            )
            textSize = 10f
        }
        // The star is sized here from starType's default, Dp26, because the styled attribute is
        // read only after the views are added; updateStarSize resizes it.
        addView(
            starView,
            LinearLayout.LayoutParams(
                TopicRatingView.getStarSizePx(starType),
                TopicRatingView.getStarSizePx(starType)
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )
        addView(
            tvScore, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dpToPxRounded(2f)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )
        orientation = VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TopicRatingScoreItemView)
        // A missing attribute defaults to 1, which maps to Dp26, as does any value outside 0 to 3.
        val starType = ta.getInt(R.styleable.TopicRatingScoreItemView_star_type, 1)
        ta.recycle()
        this.starType = when (starType) {
            0 -> StarType.Dp24
            1 -> StarType.Dp26
            2 -> StarType.Dp40
            3 -> StarType.Dp17
            else -> StarType.Dp26
        }
    }

    /**
     * Reuses the star's existing layout params when present, so settings such as gravity survive,
     * and sets their width and height to the new type's size. Dp40 gets a 12sp label; every other
     * type gets 10sp.
     */
    fun updateStarSize(starType: StarType) {
        this.starType = starType
        val layoutParams = starView.layoutParams ?: LinearLayout.LayoutParams(
            TopicRatingView.getStarSizePx(starType),
            TopicRatingView.getStarSizePx(starType)
        )
        layoutParams.width = TopicRatingView.getStarSizePx(starType)
        layoutParams.height = TopicRatingView.getStarSizePx(starType)
        starView.layoutParams = layoutParams
        if (starType == StarType.Dp40) {
            tvScore.textSize = 12f
        } else {
            tvScore.textSize = 10f
        }
    }

    fun showScoreText(showNum: Boolean) {
        tvScore.visibility = if (showNum) View.VISIBLE else View.GONE
    }

    fun playSelectAnimation() {
        // Does nothing unless the view is selected and not negative. A running animation is
        // cancelled first so the star restarts from the beginning, then plays once at normal
        // speed.
        if (isSelected && !negative) {
            if (starView.isAnimating) {
                starView.cancelAnimation()
            }
            starView.run {
                setAnimation("lottie/rating_star.json")
                repeatCount = 0
                speed = 1f
                playAnimation()
            }
        }
    }

    /**
     * Applies the same factor to both axes of the given view; setSelectedStyle passes the star.
     */
    fun scaleStarView(scale: Float, starView: View) {
        starView.scaleX = scale
        starView.scaleY = scale
    }

    //根据选中与负面状态设置星星样式
    fun setSelectedStyle(selected: Boolean, fillAnim: Boolean = false) {
        // Selection is stored in the View's own selected state, which playSelectAnimation checks.
        isSelected = selected
        if (selected) {
            //已选中
            if (negative) {
                //负面
                starView.setImageResource(
                    if(mType==1){
                        R.drawable.biz_rating_star_neg_black_wh_40_no_dark
                    }else{
                        R.drawable.biz_rating_star_neg_black_wh_40
                    }
                )
            } else {
                // With fillAnim, a selected positive star shrinks to 80%; it returns to full size
                // only when deselected while positive.
                if (fillAnim) {
                    scaleStarView(0.8f, starView)
                }
                //正面
                starView.setImageResource(R.drawable.biz_rating_star_yellow_wh_40)
            }
        } else {
            //未选中
            if (negative) {
                //负面
                starView.setImageResource(
                    if(mType==1){
                        R.drawable.biz_star_gray_neg_detail_no_dark
                    }else{
                        R.drawable.biz_star_gray_neg_wh_40
                    }
                )
            } else {
                scaleStarView(1f, starView)
                //正面
                starView.setImageResource(
                    if(mType==1){
                        R.drawable.biz_star_gray_detail_no_dark
                    }else{
                        R.drawable.biz_star_gray_wh_40
                    }
                )
            }
        }
    }

    fun setNegativeScore(negative: Boolean) {
        this.negative = negative
    }

    //设置对应是下的分数
    fun setScoreValueForView(score: Int) {
        // scoreValue keeps the number, and the label shows it as plain decimal text, so 4 becomes
        // "4".
        scoreValue = score
        tvScore.text = score.toString()
    }
}
