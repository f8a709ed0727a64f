/*
 * Custom frame view for a topic's score card, showing the topic name, its average score, its
 * rating count and the author's own rating as a row of star images. init inflates the layout,
 * reads the immersive flag and looks up the child views, so these fields are filled in before
 * bindScore can use them. bindScore then fills the card from a DetailScoreInfo, either with full
 * score data or with a not-available message.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.text2.StringUtils
import com.netease.cm.core.Core
import app.R
import app.res.StyleableIds
import com.netease.community.biz.reader.detail.beans.DetailScoreInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.cm.core.utils.DensityUtils
import app.touch.ViewUtils
import java.text.DecimalFormat

open class DetailTopicScoreView : FrameLayout {
    var contentLayout: View? = null
    var authorText: MyTextView? = null
    var authorStarLayout: ViewGroup? = null
    var scoreValue: MyTextView? = null
    var topicName: MyTextView? = null
    var topicScoreCount: MyTextView? = null
    /**
     * Read once in init from the view's XML attributes, and false by default; it picks the
     * background, the text colors and the negative-star icon.
     */
    var immersive: Boolean = false

    /**
     * Passes a zero default style attribute, so both constructors end up calling init.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, theme: Int) : super(context, attrs, theme) {
        init(context, attrs)
    }

    fun bindScore(scoreInfo: DetailScoreInfo, available: Boolean) {
        // The topic name is set with a leading # in both branches.
        ViewUtils.setText(topicName, "#${scoreInfo.topicScoreInfo?.topicName}")
        if (available) {
            // Shows again the views that the unavailable branch hides, since an earlier bind with
            // available false leaves them gone.
            ViewUtils.show(topicScoreCount, authorStarLayout, topicScoreCount, scoreValue)
            val authorScoreInfo = scoreInfo.authorScoreInfo
            // When author or topic info is missing, the author score falls back to empty text, the
            // count to 0 and the values to 0.
            val authorScore = authorScoreInfo?.scoreText ?: ""
            ViewUtils.setText(authorText, Core.context().getString(R.string.biz_topic_score_author, authorScore))
            val topicInfo = scoreInfo.topicScoreInfo
            val scoreCount = topicInfo?.scoreCount ?: 0L
            ViewUtils.setText(
                topicScoreCount,
                Core.context().getString(R.string.biz_topic_score_count, StringUtils.formatCount(scoreCount))
            )
            val topicValue = topicInfo?.scoreValue ?: 0F
            // Always gives one decimal place: 8.26 becomes 8.3 and 0 becomes 0.0.
            ViewUtils.setText(scoreValue, DecimalFormat("#0.0").format(topicValue))
            val authorValue = authorScoreInfo?.scoreValue ?: 0F
            // Each star is a 14dp square converted to pixels, with a 1.4dp right margin.
            val size = DensityUtils.dp2px(14F).toInt()
            // Clears the stars from the previous bind, so calling this again does not add more
            // stars.
            authorStarLayout?.removeAllViews()
            if (authorValue < 0F) {
                // A negative score is shown as a single negative star
                context.let {
                    val imageView = ImageView(it)
                    if (immersive)
                        imageView.setImageResource(R.drawable.biz_rating_start_immersive_whitle)
                    else
                        imageView.setImageResource(R.drawable.biz_rating_star_neg_black_wh_40)
                    val lp = LinearLayout.LayoutParams(size, size)
                    lp.rightMargin = DensityUtils.dp2px(1.4F).toInt()
                    imageView.layoutParams = lp
                    authorStarLayout?.addView(imageView)
                }
            } else {
                // Two score points per star, at most five stars
                val starNum = 5.coerceAtMost(Math.round(authorValue / 2))
                // Math.round on a Float rounds half up: 7 gives 3.5, so 4 stars; 3 gives 2; 0.9
                // gives 0.45, so no stars; 12 gives 6, which is capped at 5.
                for (i in 0 until starNum) {
                    context.let {
                        val imageView = ImageView(it)
                        imageView.setImageResource(R.drawable.biz_rating_star_yellow_wh_40)
                        val lp = LinearLayout.LayoutParams(size, size)
                        lp.rightMargin = DensityUtils.dp2px(1.4F).toInt()
                        imageView.layoutParams = lp
                        authorStarLayout?.addView(imageView)
                    }
                }
            }
        } else {
            // Hides the count, the stars and the average, and shows a not-available line in place
            // of the author score; the topic name stays visible.
            ViewUtils.setGone(topicScoreCount, authorStarLayout, topicScoreCount, scoreValue)
            ViewUtils.setText(
                authorText, Core.context().getString(R.string.biz_topic_score_not_available)
            )
        }
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // Attaches the layout directly to this frame, so the ids found below are its children.
        LayoutInflater.from(context).inflate(R.layout.topic_score_view_layout, this, true)
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.DetailTopicScoreView)
        try {
            // Index 0 is the first attribute in the DetailTopicScoreView styleable array;
            // recycling in finally returns the TypedArray even if the read throws.
            immersive = ta.getBoolean(0, false)
        } finally {
            ta.recycle()
        }

        authorText = findViewById(R.id.topic_author_score_text)
        contentLayout = findViewById(R.id.content_layout)
        authorStarLayout = findViewById(R.id.topic_author_score_value_layout)
        topicScoreCount = findViewById(R.id.topic_score_count)
        topicName = findViewById(R.id.topic_name)
        scoreValue = findViewById(R.id.topic_score_value)

        // Only immersive mode restyles the card; otherwise the layout's own background and colors
        // stay.
        if (immersive) {
            contentLayout?.setBackgroundResource(R.drawable.base_immersive_common_radius_8_bg)
            authorText?.setTextColor(Core.context().getColor(R.color.milk_blackDD))
            topicScoreCount?.setTextColor(Core.context().getColor(R.color.milk_blackCC))
            topicName?.setTextColor(Core.context().getColor(R.color.milk_Text))
            scoreValue?.setTextColor(Core.context().getColor(R.color.milk_Text))
        }
    }
}
