/*
 * Shows a scored object's name, rating and ranking in a frame with left, center and right areas.
 * The init block inflates the layout from getLayout, reads the isImmersive attribute and caches
 * the child views. bindScoreInfo then picks which score views are visible from a RankingInfo and
 * fills in their text. onMeasure caps the center area at the width the two side areas leave free.
 * A subclass that overrides getLayout runs that override before its own property initializers, so
 * the override must not read subclass fields.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import res.AppLayouts as LayoutRes2
import app.res.StyleableIds
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp
import com.netease.community.modules.card.card_api.bean.RankingInfo
import com.netease.newsreader.common.base.view.MyTextView

open class ImmersiveScoreObjView(context: Context, attrs: AttributeSet?, theme: Int) : FrameLayout(context, attrs, theme) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var leftArea: View? = null
    var centerArea: View? = null
    var rightArea: View? = null

    var scoreObjcName: MyTextView? = null
    var rateView: TopicRateDoneComp? = null
    var scoreValue: MyTextView? = null
    var rankingInfo: MyTextView? = null
    var scoreObjNoScoreValue: MyTextView? = null
    var scoreObjNaScoreValue: MyTextView? = null


    var immersive = true

    /**
     * Gives 0 for a missing or GONE view; otherwise measures the view unconstrained and adds its
     * start and end margins. Example: natural width 50 with margins 4 and 4 gives 58. Measuring
     * here replaces the measured size that super.onMeasure gave the view.
     */
    private fun measureWidthWithMargins(target:View?, heightMeasureSpec:Int):Int {
        if(target==null || target.visibility == View.GONE) {
            return 0
        }
        target.measure(MeasureSpec.UNSPECIFIED, heightMeasureSpec)
        var width =  target.measuredWidth
        val layoutParams = target.layoutParams
        if(layoutParams is MarginLayoutParams) {
            width+=  layoutParams.marginStart + layoutParams.marginEnd
        }
        return width;
    }

    /**
     * Has three states: scoreSwitch 2 hides every score view, a zero or null scoreCount shows only
     * the no-score text, and any other count shows the rating plus one score text. The ranking
     * line is rebuilt on every call.
     */
    fun bindScoreInfo(scoreInfo: RankingInfo) {
        ViewUtils.setText(scoreObjcName, "${scoreInfo.scoreObjInfo?.scoreObjName}")
        if(scoreInfo.scoreObjInfo?.scoreSwitch == 2){
            ViewUtils.setVisible(scoreObjNoScoreValue, false)
            ViewUtils.setVisible(rateView, false)
            ViewUtils.setVisible(scoreValue, false)
            ViewUtils.setVisible(scoreObjNaScoreValue, false)
        } else {
            if((scoreInfo.scoreObjInfo?.scoreCount ?: 0L) == 0L) {
                ViewUtils.setVisible(scoreObjNoScoreValue, true)
                ViewUtils.setVisible(rateView, false)
                ViewUtils.setVisible(scoreValue, false)
                ViewUtils.setVisible(scoreObjNaScoreValue, false)
            } else {
                ViewUtils.setVisible(scoreObjNoScoreValue, false)
                ViewUtils.setVisible(rateView, true)
                ViewUtils.setVisible(scoreValue, true)
                // With scoreStyle 1 the score text goes to the NA view and the numeric view is
                // hidden; the call on the next line overrides the visibility set two lines above.
                ViewUtils.setVisible(scoreObjNaScoreValue, scoreInfo.scoreObjInfo?.scoreStyle == 1)
                ViewUtils.setVisible(scoreValue, scoreInfo.scoreObjInfo?.scoreStyle != 1)
                // This local shadows the scoreValue property, which is why the text below is set
                // through this.scoreValue; a null score becomes 0.
                val scoreValue = scoreInfo.scoreObjInfo?.scoreValue?:0f
                ViewUtils.setText(this.scoreValue, scoreInfo.scoreObjInfo?.uiScoreText())
                ViewUtils.setText(scoreObjNaScoreValue, scoreInfo.scoreObjInfo?.uiScoreText())
                rateView?.renderScore("", scoreValue, true, false)
            }
        }
        // The rank suffix is skipped when scoring is switched off or rankingNum is 0 or null; for
        // example rankingNum 3 appends " No.3".
        var rank = scoreInfo.rankingName
        rank += if(scoreInfo.scoreObjInfo?.scoreSwitch == 2 ||  0 == (scoreInfo.scoreObjInfo?.rankingNum ?: 0)) {
            ""
        } else {
            " No." + "${scoreInfo.scoreObjInfo?.rankingNum}"
        }
        rankingInfo?.setText(rank)
    }

    /**
     * The view properties are declared above this block, so their null initializers run before
     * initView fills them; moving them below would reset them to null.
     */
    init {
        initView(context, attrs)
    }

    /**
     * Called from init while the view is being built; subclasses return another layout here, and
     * it must still contain the view ids that initView looks up.
     */
    open @LayoutRes fun getLayout(): Int {
        return LayoutRes2.immersive_score_obj_view_layout
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        // Attaching to this makes the inflated content children of this frame, so findViewById
        // below finds them.
        layoutInflater.inflate(getLayout(), this, true)
        // The attribute is optional and defaults to true; the finally block recycles the
        // TypedArray even if reading it throws.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ImmersiveTopicScoreView)
        try {
            immersive = a.getBoolean(StyleableIds.ImmersiveTopicScoreView_isImmersive, true)
        }finally {
            a.recycle()
        }

        leftArea = findViewById((ViewIds.leftArea))
        centerArea = findViewById(ViewIds.centerAre)
        rightArea= findViewById(ViewIds.rightArea)
        rankingInfo = findViewById(ViewIds.rankingInfo)
        scoreObjcName = findViewById(ViewIds.score_obj_name)
        scoreValue = findViewById(ViewIds.score_obj_score_value)
        scoreObjNoScoreValue = findViewById(ViewIds.scoreObjNoScoreValue)
        scoreObjNaScoreValue = findViewById(ViewIds.score_obj_score_na_value)
        rateView = findViewById(ViewIds.objectScoreRate)

    }

    // Re-measures the center area against the width left over by the side areas
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures every child first. The center area is then measured again with an exact
        // width, the smaller of its limit and its natural width. Example: parent 360, sides 56 and
        // 80 leave a limit of 224.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val centerWidthLimited = parentWidth - measureWidthWithMargins(leftArea,heightMeasureSpec) - measureWidthWithMargins(rightArea, heightMeasureSpec)
        val centerWidth = measureWidthWithMargins(centerArea, heightMeasureSpec)
        centerArea?.measure(MeasureSpec.makeMeasureSpec(centerWidthLimited.coerceAtMost(centerWidth), MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
