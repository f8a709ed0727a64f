/*
 * Shows a row of six rating items, a negative item set to -2 followed by five stars set to 2, 4,
 * 6, 8 and 10, and reports the chosen value through scoreCallback. Layout attributes choose the
 * star size, whether numbers show, click or slide mode and the biz type, and init builds the items
 * before applying the initial score. In slide mode onTouchEvent maps the finger's x to an index
 * with selectIndexAt, highlights items with selectItems, and on release finishSelect reports the
 * score and plays the animations. In click mode each item's click listener goes through
 * onScoreItemClick instead, and curSelectedIndex is the state all of these share.
 */
package com.netease.community.biz.topic.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import kotlin.math.max
import kotlin.math.min
import app.R
import scoring.ScoreListener
import app.util.res.dpToPx
import app.util.res.dpToPxRounded
import app.util.res.intToDpPx

/**
 * A view where you can score, can be click or touch it.
 */
class TopicRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the scoreValue of the chosen item, from finishSelect in slide mode or from
     * onScoreItemClick in click mode.
     */
    var scoreCallback: ScoreListener? = null

    /** 是否在移动选中 **/
    var hasMove = false

    /**
     * 星星类型.
     */
    var starType = StarType.Dp26

    /**
     * 是否可以交互
     */
    var enable = true

    /**
     * 当前选中的选项
     */
    var curSelectedIndex = -1

    /**
     * 星星集合.
     */
    private lateinit var scoreItemView: Array<TopicRatingScoreItemView>

    /**
     * Replaced in init by the attribute value, or 0 when the attribute is absent, before
     * addStarViews passes it to every item.
     */
    private var bizType: Int = 9

    // 普通点击模式, 不支持滑动. 与之对应的是滑动评分模式
    private var clickMode = false

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopicRatingView)
        // The style is read before the items are built because addStarViews uses starType for item
        // size, spacing and weight.
        val style = typedArray.getInt(R.styleable.TopicRatingView_star_style, 1)
        val score = typedArray.getInt(R.styleable.TopicRatingView_star_score, 0)
        val showNum = typedArray.getBoolean(R.styleable.TopicRatingView_star_show_num, true)
        clickMode = typedArray.getBoolean(R.styleable.TopicRatingView_star_click_mode, false)
        bizType = typedArray.getInt(R.styleable.TopicRatingView_tr_biz_type, 0)
        typedArray.recycle()
        // Style 0 to 3 picks a size; any other value falls back to Dp26, the same as the default
        // style 1.
        starType = when (style) {
            0 -> StarType.Dp24
            1 -> StarType.Dp26
            2 -> StarType.Dp40
            3 -> StarType.Dp17
            else -> StarType.Dp26
        }
        // The items are added to this view itself, so childCount and getChildAt in selectIndexAt
        // see exactly these six items.
        addStarViews(this, showNum)
        setScore(score)
    }

    // 选中一个星星
    private fun selectIndexAt(x: Float) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childHitRect = Rect()
            child.getHitRect(childHitRect)
            // Only x decides the hit, because the test point's y is pinned 10 px above the child's
            // bottom. If x is in no child, curSelectedIndex keeps its previous value.
            if (childHitRect.contains(x.toInt(), childHitRect.bottom - 10)) {
                if (curSelectedIndex != i) {
                    curSelectedIndex = i
                }
                break
            }
        }
        if (curSelectedIndex >= 0) {
            selectItems(curSelectedIndex, true)
        }
    }

    private fun onScoreItemClick(v: TopicRatingScoreItemView, i: Int) {
        // Muted users get a toast and the tap is ignored, with no selection change and no
        // callback.
        if (ProfileManager.getData().isMuted("publishRec")) {
            ToastUtils.showToast(Core.context(), ProfileManager.getData().getMutedMsg("publishRec"))
            return
        }
        // Stars 1 to i are styled first without scaling; selectItems then clears the negative item
        // and any star above i.
        if (i > 0) {
            // 从索引为1的第一个星星开始,就是评分.
            for (index in 1 until i + 1) {
                scoreItemView[index].setSelectedStyle(true, false)
            }
        } else {
            // 其他
            scoreItemView[0].setSelectedStyle(true, false)
        }
        curSelectedIndex = i
        selectItems(i, false)
        scoreCallback?.onScore(v.scoreValue)
    }

    /**
     * 选中所有需要选中的星星.
     * @param selIndex 选中索引. 从索引0开始.
     * @param scaleAnim 是否需要缩放星星
     */
    private fun selectItems(selIndex: Int, scaleAnim: Boolean) {
        // Index 0, the negative item, is exclusive: choosing it clears every star, and choosing
        // any star clears it.
        if (selIndex == 0) {
            // 如果是-2, 需要特殊处理一下
            scoreItemView[0].setSelectedStyle(true, scaleAnim)
            for (index in 1 until scoreItemView.size) {
                val item = scoreItemView[index];
                if (item.isSelected) {
                    item.setSelectedStyle(false, scaleAnim)
                }
            }
        } else {
            // 取消掉0点击.
            if (scoreItemView[0].isSelected) {
                scoreItemView[0].setSelectedStyle(false, scaleAnim)
            }
            // 高亮显示被选中的星星.
            for (index in 1..selIndex) {
                val item = scoreItemView[index];
                if (!item.isSelected) {
                    item.setSelectedStyle(true, scaleAnim)
                } else if (scaleAnim) {
                    item.scaleStarView(0.8f, item.starView)
                }
            }
            // 取消选中之后的星星.
            for (index in selIndex + 1 until scoreItemView.size) {
                val item = scoreItemView[index];
                if (item.isSelected) {
                    item.setSelectedStyle(false, scaleAnim)
                }
            }
        }
    }

    // 手指离开 需要恢复一下状态之类的.
    private fun finishSelect() {
        // The muted check clears the highlighted items but leaves curSelectedIndex unchanged.
        if (ProfileManager.getData().isMuted("publishRec")) {
            ToastUtils.showToast(Core.context(), ProfileManager.getData().getMutedMsg("publishRec"))
            clearSelectScore()
            return
        }
        if (curSelectedIndex >= 0) {
            scoreCallback?.onScore(scoreItemView[curSelectedIndex].scoreValue)
        }
        // 所有的星星复原大小.
        for (item in scoreItemView) {
            item.scaleStarView(1.0f, item.starView)
        }
        // 执行Lottie动画.
        for (index in scoreItemView) {
            index.playSelectAnimation()
        }
        // 打彩蛋
        if (curSelectedIndex == 5) {
            val context = context

            val width = ScreenUtils.getWindowWidth(context);
            // Without a bonusContainer the overlay is a square the size of the window width.
            val height = bonusContainer?.height ?: ScreenUtils.getWindowWidth(context);
            if (context is Activity) {
                @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                val container: ViewGroup = bonusContainer ?: context.window.decorView as ViewGroup
                val lottieAnimationView = LottieAnimationView(getContext())
                lottieAnimationView.imageAssetsFolder = "/lottie";
                // The listener takes the overlay out of the container when the single play ends,
                // so repeated top scores do not pile up views.
                lottieAnimationView.addAnimatorListener(RemoveViewOnEndListener(container, lottieAnimationView));
                val params = MarginLayoutParams(width, height)
                // Dp40 rows put the overlay at the top of the container; other sizes push it down
                // 85 dp.
                if (starType == StarType.Dp40) {
                    params.topMargin = 0.dpToPxRounded()
                } else {
                    params.topMargin = 85.dpToPxRounded()
                }
                container.addView(lottieAnimationView, params)
                lottieAnimationView.setAnimation("lottie/rating_star_bonus.json");
                lottieAnimationView.setRepeatCount(0);//只播放一次
                lottieAnimationView.setSpeed(1.0f);//动画播放速度
                lottieAnimationView.playAnimation();//开始执行动画
            }
        }
    }

    /**
     * 如果级别太低, 设置为0, 这个会被设置为-2
     * 根据数值设置选中模式.
     */
    fun setScore(score: Int) {
        when {
            score < 0 -> curSelectedIndex = 0
            // Scores map to star index by halving and clamping to 1 to 5. Example: 7 gives 3, 1
            // gives 0 raised to 1, and 12 gives 6 capped at 5. Any negative score picks the -2
            // item.
            score > 0 -> curSelectedIndex = max(1, min(5, score shr 1))
            else -> curSelectedIndex = -1
        }
        if (curSelectedIndex != -1) {
            selectItems(curSelectedIndex, false)
        }
        // 清理所有
        if (score == 0) {
            // A zero score leaves curSelectedIndex at -1 and clears the styles of all six items.
            clearSelectScore()
        }
    }

    /**
     * 不缩放.
     */
    fun clearSelectScore() {
        // Only items that are currently selected are restyled, with no scale animation.
        for (item in scoreItemView) {
            if (item.isSelected) {
                item.setSelectedStyle(false, false)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 在dp40 时候自适应大小
        if (starType == StarType.Dp40) {
            // For Dp40 the width is forced to EXACTLY the given size, so the items' weight of 1
            // spreads them across the full width.
            val measureMode = MeasureSpec.EXACTLY
            // Measure as long as possible to center
            val width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), measureMode)
            super.onMeasure(width, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    // 这里采用特殊逻辑拦截了事件, 所以不需要单独处理
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In slide mode every event is consumed; in click mode or when enable is false, events go
        // to the default handling, so item clicks still work.
        if (enable && !clickMode) {
            val x = event.x
            val y = event.y


            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    hasMove = false
                    // Stops parents from stealing the horizontal drag, and the activity's slide is
                    // disabled until the finger lifts or the gesture is cancelled.
                    requestDisallowInterceptTouchEvent(true)
                    (context as? FragmentActivity)?.disableSlide()
                }
                MotionEvent.ACTION_MOVE -> {
                    selectIndexAt(x)
                    hasMove = true
                }
                MotionEvent.ACTION_UP -> {
                    if (!hasMove) {
                        // 仅有手指按下和抬起手指
                        selectIndexAt(x)
                    }
                    requestDisallowInterceptTouchEvent(false)
                    (context as? FragmentActivity)?.enableSlide()
                    // Called after the final hit test so a plain tap is reported with the star
                    // under the finger.
                    finishSelect()
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture clears the styles and gives control back to the parents
                    // without reporting a score.
                    clearSelectScore()
                    requestDisallowInterceptTouchEvent(false)
                    (context as? FragmentActivity)?.enableSlide()
                }
            }

            return true
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * Converts each StarType to its star size in pixels, rounded.
         */
        fun getStarSizePx(starType: StarType): Int {
            return when (starType) {
                StarType.Dp40 -> 40.dpToPxRounded()
                StarType.Dp26 -> 26.dpToPxRounded()
                StarType.Dp24 -> 24.dpToPxRounded()
                StarType.Dp17 -> 17.dpToPxRounded()
            }
        }
    }

    /**
     * Optional host for the bonus overlay; when null, finishSelect uses the activity's decor view
     * and the window width as the height.
     */
    var bonusContainer: ViewGroup? = null


    private fun getStarSpacingPx(starType: StarType): Int {
        return when (starType) {
            // Spacing is the start margin before every item except the first; Dp40 rows use
            // weights instead, so their value is not used there.
            StarType.Dp40 -> 14.29f.dpToPx()
            StarType.Dp26 -> 9.35f.dpToPx()
            StarType.Dp24 -> 4.intToDpPx()
            StarType.Dp17 -> 0.intToDpPx()
        }.toInt()
    }

    fun addStarViews(parent: ViewGroup, showNum: Boolean) {
        // Each call builds a new set of six items, which replaces the array used by every other
        // method.
        scoreItemView = Array(6) {
            TopicRatingScoreItemView(context, bizType)
        }
        for (i in scoreItemView.indices) {
            // 第+2开始+2
            if (i == 0) {
                // The item at index 0 is marked negative with -2; the others get i * 2, so index 5
                // holds 10.
                scoreItemView[i].setScoreValueForView(-2)
                scoreItemView[i].setNegativeScore(true)
                scoreItemView[i].setSelectedStyle(false)
            } else {
                scoreItemView[i].setScoreValueForView(i * 2)
                scoreItemView[i].setNegativeScore(false)
                scoreItemView[i].setSelectedStyle(false)
            }
            scoreItemView[i].showScoreText(showNum)
            scoreItemView[i].updateStarSize(starType)
            // Click listeners are attached only in click mode; in slide mode selection comes from
            // onTouchEvent.
            if (clickMode) {
                scoreItemView[i].setOnClickListener {
                    onScoreItemClick(scoreItemView[i], i)
                }
            }

            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            // Dp40 gives every item equal weight to fill the width forced in onMeasure; other
            // sizes use fixed spacing.
            if (starType == StarType.Dp40) {
                params.weight = 1f
            } else {
                if (i != 0) {
                    params.marginStart = getStarSpacingPx(starType)
                }
            }

            parent.addView(scoreItemView[i], params)
        }
    }
}
