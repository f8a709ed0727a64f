/*
 * Lays out a horizontal row with a topic title, the author's score as star icons and a close
 * control, and passes close clicks to a callback given at bind time. The constructor inflates the
 * layout and caches the views. bindScore fills the title and stars and stores the callback that
 * onClick later calls.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import callback.ActionCallback
import app.R
import com.netease.community.modules.publishnew.bean.PublishTopicScoreBean
import com.netease.newsreader.common.base.view.ImageTextView
import dimen.DensityUtils

open class PublishTopicScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    var authorStarLayout: ViewGroup? = null
    var topicName: ImageTextView? = null
    var mCloseView: View? = null
    /**
     * Stays null until the first bindScore, so a close click before binding does nothing; each
     * bind replaces it.
     */
    private var closeCallback: ActionCallback<*>? = null

    init {
        initViews(context)
    }


    fun bindScore(scoreInfo: PublishTopicScoreBean, closeCallback: ActionCallback<*>) {
        this.closeCallback = closeCallback
        topicName?.updateText(scoreInfo.topicTitle.toString(), true)
        // A missing score counts as 0, which draws no stars.
        val authorValue = scoreInfo.scoreValue ?: 0f
        val authorIconSize = DensityUtils.dp2px(14f).toInt()
        authorStarLayout?.removeAllViews()
        // Unlike the immersive score view, a negative score here always gets the single black
        // icon.
        if (authorValue < 0f) {
            val starIcon = ImageView(context)
            starIcon.setImageResource(R.drawable.biz_rating_star_neg_black_wh_40)
            val lp = LayoutParams(authorIconSize, authorIconSize)
            lp.rightMargin = DensityUtils.dp2px(1.4f).toInt()
            starIcon.layoutParams = lp
            authorStarLayout?.addView(starIcon)
        } else {
            // The score is shown as half as many stars, at most five
            val standardStarCount = 5
            // E.g. 9f gives round(4.5) = 5 stars and 3f gives round(1.5) = 2.
            val count = Math.min(standardStarCount, Math.round(authorValue / 2))
            for (i in 0 until count) {
                val starIcon = ImageView(context)
                starIcon.setImageResource(R.drawable.biz_rating_star_yellow_wh_40)
                val lp = LayoutParams(authorIconSize, authorIconSize)
                lp.rightMargin = DensityUtils.dp2px(1.4f).toInt()
                starIcon.layoutParams = lp
                authorStarLayout?.addView(starIcon)
            }
        }
    }

    fun initViews(context: Context) {
        val layout: Int = R.layout.publish_topic_score_view_layout
        LayoutInflater.from(context).inflate(layout, this, true)
        orientation = HORIZONTAL
        authorStarLayout = findViewById<ViewGroup>(R.id.topic_author_score_value_layout)
        topicName = findViewById<ImageTextView>(R.id.topic_name)
        mCloseView = findViewById<View>(R.id.publish_bar_close)
        mCloseView?.setOnClickListener(this)
    }

    /**
     * Only the close view has this listener, so other ids fall through to the empty branch.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.publish_bar_close -> {
                if (closeCallback != null) {
                    closeCallback?.call()
                }
            }
            else -> {}
        }
    }
}
