/*
 * Builds a rounded badge for topic list items: a score label followed by a row of star icons. The
 * capsule padding and background are set once at construction. Each bindData call either hides the
 * badge or clears and rebuilds its children from the item's author score, so the view can be
 * rebound many times without leftover stars.
 */
package com.netease.community.biz.topic.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import app.R
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.ChatUiUtilsKt

import dimen.DimenUtils

import kotlin.math.max

/**
 * Capsule-style badge showing a topic item's author score as text followed by star icons.
 */
class TopicFeedScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        applyCapsuleStyle()
        orientation = HORIZONTAL
    }

    fun applyCapsuleStyle() {
        val horizontal = DimenUtils.dp(8)
        val vertical = DimenUtils.dp(5)
        setPadding(horizontal, vertical, horizontal, vertical)
        background = DimenUtils.roundRect(DimenUtils.dp(22)).apply {
            setColor(Color.parseColor("#4D000000"))
        }
    }

    private fun createStarIcon(isNeg: Boolean): AppCompatImageView {
        return AppCompatImageView(context).apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (isNeg) R.drawable.biz_capsule_star_gray_neg else R.drawable.biz_capsule_star_yellow,
                )
            )
        }
    }

    private fun createStarLayoutParams(): LayoutParams {
        return LayoutParams(DimenUtils.dp(12), DimenUtils.dp(12))
    }

    fun bindData(data: NewsItemBean) {
        val scoreInfo = data.scoreInfo
        // Only items whose column id is exactly "TOPIC_CHILD" and that carry score info show the
        // badge. Every other item is hidden and keeps its previous children.
        if (scoreInfo == null || data.columnId != "TOPIC_CHILD") {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        // Without clearing, each rebind would append another label and more stars to the old ones.
        removeAllViews()
        val label = TextView(context).apply {
            textSize = 12f
            text = scoreInfo.authorScoreInfo?.scoreText ?: ""
            setTextColor(context.getColor(R.color.white))
        }
        addView(label)
        // Missing author score info means an empty label and a score of 0, which falls through to
        // one yellow star.
        val score = scoreInfo.authorScoreInfo?.scoreValue ?: 0f
        if (score < 0f) {
            // a negative score shows a single gray star
            val icon = createStarIcon(true)
            addView(
                icon,
                createStarLayoutParams().apply {
                    marginStart = DimenUtils.dpF(2.2f).toInt()
                },
            )
            return
        }
        // one yellow star per two score points, at least one
        val num = max(1, score.toInt() shr 1)
        repeat(num) {
            val icon = createStarIcon(false)
            addView(
                icon,
                createStarLayoutParams().apply {
                    marginStart = ChatUiUtilsKt.dp(0.8).toInt()
                },
            )
        }
    }
}
