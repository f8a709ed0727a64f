/*
 * Shows a topic's name, score and rating count, and the author's score as star icons, or a
 * not-available message when there is no score. The constructor inflates the layout from
 * getLayout, reads the immersive flag and caches the child views, so bindScore can fill them. The
 * flag only changes the icon for a negative author score. Measuring narrows the center area to fit
 * between the left and right areas.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.netease.cm.core.Core
import app.R
import app.res.StyleableIds as StyleableAttrs
import com.netease.community.biz.reader.detail.beans.DetailScoreInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.cm.core.utils.DensityUtils
import java.text.DecimalFormat
import app.text2.StringUtils
import app.touch.ViewUtils

open class ImmersiveTopicScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var contentLayout: View? = null
    var authorText: MyTextView? = null
    var authorStarLayout: ViewGroup? = null
    var scoreValue: MyTextView? = null
    var topicName: MyTextView? = null
    var topicScoreCount: MyTextView? = null
    var leftArea: View? = null
    var centerArea: View? = null
    var rightArea: View? = null
    /**
     * Defaults to true when the attribute is absent; bindScore reads it, so a change made after
     * binding shows only on the next bind.
     */
    private var immersive = true

    init {
        initViews(context, attrs)
    }

    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    /**
     * The topic name is set in both states, while the counts and stars are filled only when
     * hasScore is true.
     */
    fun bindScore(scoreInfo: DetailScoreInfo, hasScore: Boolean) {
        val topicInfo = scoreInfo.topicScoreInfo
        ViewUtils.setText(topicName, topicInfo?.topicName.toString())
        if (hasScore) {
            ViewUtils.show(topicScoreCount, authorStarLayout, topicScoreCount, scoreValue)
            val authorInfo = scoreInfo.authorScoreInfo
            ViewUtils.setText(authorText, Core.context().getString(R.string.biz_topic_score_author, authorInfo?.scoreText ?: ""))

            val topicScoreValue = topicInfo?.scoreCount ?: 0L
            ViewUtils.setText(topicScoreCount, Core.context().getString(R.string.biz_topic_score_count, StringUtils.formatCount(topicScoreValue)))
            val score = topicInfo?.scoreValue ?: 0f
            // One decimal place is always shown, e.g. 8f becomes "8.0", and a missing topic score
            // shows "0.0".
            ViewUtils.setText(scoreValue, DecimalFormat("#0.0").format(score).toString())
            val authorValue = authorInfo?.scoreValue ?: 0f
            val authorIconSize = DensityUtils.dp2px(14f).toInt()
            // Cleared first so that rebinding replaces the stars instead of appending to them.
            authorStarLayout?.removeAllViews()
            if (authorValue < 0f) {
                val starIcon = ImageView(context)
                if (immersive) {
                    starIcon.setImageResource(R.drawable.biz_rating_start_immersive_whitle)
                } else {
                    starIcon.setImageResource(R.drawable.biz_rating_star_neg_black_wh_40)
                }
                val lp = LinearLayout.LayoutParams(authorIconSize, authorIconSize)
                lp.rightMargin = DensityUtils.dp2px(1.4f).toInt()
                starIcon.layoutParams = lp
                authorStarLayout?.addView(starIcon)
            } else {
                // The score is shown as half as many stars, at most five
                val standardStarCount = 5
                // E.g. 7f gives round(3.5) = 4 stars, 12f gives 6 capped to 5, and 0f or a missing
                // score gives none.
                val count = Math.min(standardStarCount, Math.round(authorValue / 2))
                for (i in 0 until count) {
                    val starIcon = ImageView(context)
                    starIcon.setImageResource(R.drawable.biz_rating_star_yellow_wh_40)
                    val lp = LinearLayout.LayoutParams(authorIconSize, authorIconSize)
                    lp.rightMargin = DensityUtils.dp2px(1.4f).toInt()
                    starIcon.layoutParams = lp
                    authorStarLayout?.addView(starIcon)
                }
            }
        } else {
            // The star layout is hidden but not cleared, so stars from an earlier bind stay inside
            // it.
            ViewUtils.setGone(topicScoreCount, authorStarLayout, topicScoreCount, scoreValue)
            ViewUtils.setText(authorText, Core.context().getString(R.string.biz_topic_score_not_available))
        }
    }

    /**
     * Runs from the constructor before subclass property initializers, so an overriding getLayout
     * must not rely on subclass state. Index 0 of the styleable set is read as the immersive flag.
     */
    fun initViews(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(getLayout(), this, true)
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ImmersiveTopicScoreView)
        try {
            immersive = ta.getBoolean(0, true)
        } finally {
            ta.recycle()
        }
        leftArea = findViewById<View>(R.id.leftArea)
        centerArea = findViewById<View>(R.id.centerAre)
        rightArea = findViewById<View>(R.id.rightArea)
        authorText = findViewById<MyTextView>(R.id.topic_author_score_text)
        contentLayout = findViewById<View>(R.id.content_layout)
        authorStarLayout = findViewById<ViewGroup>(R.id.topic_author_score_value_layout)
        topicScoreCount = findViewById<MyTextView>(R.id.topic_score_count)
        topicName = findViewById<MyTextView>(R.id.topic_name)
        scoreValue = findViewById<MyTextView>(R.id.topic_score_value)
    }

    /**
     * Overridden to inflate a different layout; any id that initViews looks up but the layout
     * lacks leaves its field null.
     */
    @LayoutRes
    open fun getLayout(): Int {
        return R.layout.immersive_topic_score_view_layout
    }

    /**
     * Measures with a width spec of 0, which is unspecified, so the child reports its natural
     * width, and adds its start and end margins. Null or GONE children count as 0, while INVISIBLE
     * ones still take space.
     */
    private fun measureChildWidth(view: View?, heightMeasureSpec: Int): Int {
        return if (view == null || view.visibility == View.GONE) {
            0
        } else {
            view.measure(0, heightMeasureSpec)
            var result = view.measuredWidth
            val lp = view.layoutParams
            if (lp is MarginLayoutParams) {
                result += lp.marginStart + lp.marginEnd
            }
            result
        }
    }

    /**
     * Re-measures the center with an exact width. E.g. parent 300px, left 80px and right 60px
     * leave 160px, so a center wanting 200px gets 160px and one wanting 100px keeps 100px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The center area gets at most the width left over by the side areas
        val widthMode = View.MeasureSpec.EXACTLY
        var size = View.MeasureSpec.getSize(widthMeasureSpec) - measureChildWidth(leftArea, heightMeasureSpec) - measureChildWidth(rightArea, heightMeasureSpec)
        val currentWidth = measureChildWidth(centerArea, heightMeasureSpec)
        size = size.coerceAtMost(currentWidth)
        centerArea?.measure(View.MeasureSpec.makeMeasureSpec(size, widthMode), heightMeasureSpec)
    }
}
