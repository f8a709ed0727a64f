/*
 * Shows a topic's score summary: a top row with the score text and hint, a column of star-rank
 * labels and a matching column of distribution bars, and below it a rating row. The rating row
 * either prompts the user to rate through an inflated TopicRatingView or shows the user's own
 * score as stars with an optional comment button. Each public bind method (bindScore,
 * showInvisibleScore, showNothingScore) first rebuilds the three columns through bindScoreBars and
 * then restyles the shared scoreText. The bars must come first, because that is where scoreText
 * gets the LinearLayout params the methods then cast. scoreCallback is copied into each new rating
 * view, so it has to be set before a bind call.
 */
package com.netease.community.biz.topic.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.R
import app.util.res.dpToPxRounded
import com.netease.community.modules.scoreobj.bean.ScoreInfo
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.ThemeImageView
import scoring.CommentCallback
import scoring.ScoreListener

class TopicScoreView : LinearLayout {
    /**
     * The three columns are added here by attachColumns in the constructor; the rating row is a
     * separate child below it.
     */
    private val contentRow = LinearLayout(context).apply { orientation = HORIZONTAL }
    private val ratingContainer = LinearLayout(context).apply { orientation = HORIZONTAL }
    private val scoreColumn = LinearLayout(context).apply { orientation = VERTICAL }
    private val starColumn = LinearLayout(context).apply {
        orientation = VERTICAL
        gravity = Gravity.END
    }
    private val barColumn = LinearLayout(context).apply { orientation = VERTICAL }
    /**
     * Reused across binds; bindScoreBars removes it from its column before adding it again, since
     * a view that already has a parent cannot be added a second time.
     */
    private val scoreText = MyTextView(context).apply {
        gravity = Gravity.TOP
        setPadding(0, 0, 0, 0)
        includeFontPadding = false
        setLineSpacing(0f, 0f)
    }
    private val scoreHintText = MyTextView(context).apply {
        setThemeTextColorResId(R.color.bee_BlackCC_nodark)
        gravity = Gravity.CENTER
        setTextSize(12f)
    }

    /**
     * 自定义评分
     */
    var topicRatingView: TopicRatingView? = null

    /**
     * 打分回调
     */
    var scoreCallback: ScoreListener? = null

    /**
     * 评论回调
     */
    var commentCallback: CommentCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Children are added before the orientation is set to vertical; the two rows stack
        // vertically once it is applied.
        addView(contentRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(ratingContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 15.dpToPxRounded()
            gravity = Gravity.CENTER_VERTICAL
        })
        attachColumns(contentRow)
        orientation = VERTICAL
    }

    private fun createProgressBar(p: Int, progressColor: Int): ProgressBarView {
        return ProgressBarView(context, R.color.bee_BG_F5_a07_nodark, progressColor).apply {
            setProgress(p)
        }
    }

    private fun createStarIcon(isNeg: Boolean): ImageView {
        return ThemeImageView(context).apply {
            setThemeImageResource(if (isNeg) R.drawable.biz_obj_detail_rating_rank_star_neg else R.drawable.biz_obj_detail_rating_rank_star)
        }
    }

    /**
     * Rebuilds the rating row as a title, the user's stars and, when comments are open, a comment
     * button. A click anywhere on the row goes to commentCallback.
     */
    private fun showMyScore(scoreValue: Int, scoreText: String?, closeComment: Boolean?) {
        ratingContainer.removeAllViews()
        val title = MyTextView(context).apply {
            text = context.getString(R.string.biz_scored_x)
            setTextSize(13.4f)
            setThemeTextColorResId(R.color.bee_WhiteFF_nodark)
        }
        ratingContainer.addView(
            title,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = 0
            }
        )
        val starContainer = LinearLayout(context).apply {
            orientation = HORIZONTAL
        }
        ratingContainer.addView(
            starContainer,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = 4.dpToPxRounded()
                gravity = Gravity.CENTER_VERTICAL
            }
        )
        // A negative score shows a single negative star instead of a count.
        if (scoreValue < 0) {
            val negStar = ThemeImageView(context).apply {
                setThemeImageResource(R.drawable.biz_rating_star_neg_detail_done)
            }
            starContainer.addView(negStar, LinearLayout.LayoutParams(19.dpToPxRounded(), 19.dpToPxRounded()))
        } else {
            // 每颗星代表两分，显示 1 到 5 颗
            val fullStars = (scoreValue shr 1).coerceIn(1, 5)
            repeat(fullStars) { index ->
                val star = ThemeImageView(context).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.biz_rating_star_detail_done))
                }
                val lp = LinearLayout.LayoutParams(20.dpToPxRounded(), 20.dpToPxRounded())
                if (index > 0) {
                    lp.marginStart = 2.dpToPxRounded()
                }
                starContainer.addView(star, lp)
            }
        }
        // Only an explicit false adds the button; null or true leaves it out.
        if (closeComment == false) {
            val commentView = ImageTextView(context).apply {
                setPadding(18.dpToPxRounded(), 9.dpToPxRounded(), 18.dpToPxRounded(), 9.dpToPxRounded())
                setText(context.getString(R.string.biz_do_comment))
                setTextSize(13f)
                setTextColor(R.color.bee_Black33_nodark)
                setBackgroundResource(R.drawable.base_common_round_ff_bg_no_dark)
                setImageSrc(R.drawable.biz_do_comment_nodark)
                setImgWidthHeight(16.dpToPxRounded())
                setImageTextPadding(4.dpToPxRounded())
            }
            ratingContainer.addView(commentView)
        }
        ratingContainer.setOnClickListener {
            commentCallback?.onCommentClick()
        }
        // No rating view exists in this state, so the reference is dropped.
        topicRatingView = null
    }

    /**
     * Rebuilds the rating row as a title, a weighted spacer that pushes the rating view to the
     * end, and a fresh TopicRatingView. The click listener from showMyScore is cleared.
     */
    private fun showRatingPrompt() {
        ratingContainer.removeAllViews()
        ratingContainer.setOnClickListener(null)
        val title = MyTextView(context).apply {
            text = context.getString(R.string.biz_rating_score_now)
            setTextSize(13.4f)
            setThemeTextColorResId(R.color.bee_WhiteFF_nodark)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        ratingContainer.addView(
            title,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = DimensionUtils.dipToPx(19.5f).toInt()
            }
        )
        ratingContainer.addView(
            View(context),
            LayoutParams(0, 1, 1f)
        )
        // Inflated with a null root, so the layout's own root params are dropped and the params
        // passed to addView below apply. The cast requires the layout's root to be a
        // TopicRatingView.
        val ratingView = LayoutInflater.from(context)
            .inflate(R.layout.biz_score_object_detail_rating_view, null) as TopicRatingView
        ratingView.scoreCallback = scoreCallback
        ratingContainer.addView(
            ratingView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )
        topicRatingView = ratingView
    }

    /**
     * Rebuilds the three columns. Star row i and bar row i share the same 9dp height so they line
     * up. scoreArray needs at least six entries, each read as a percent for one bar; a shorter
     * array throws on indexing.
     */
    private fun bindScoreBars(scoreArray: IntArray) {
        scoreColumn.removeAllViews()
        starColumn.removeAllViews()
        barColumn.removeAllViews()

        scoreColumn.addView(
            scoreText,
            LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 38.dpToPxRounded()).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        )
        scoreColumn.addView(
            scoreHintText,
            LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )

        val starHeight = 9.dpToPxRounded()
        (1..6).forEach { index ->
            val starRow = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.END
            }
            starColumn.addView(
                starRow,
                LayoutParams(LayoutParams.MATCH_PARENT, starHeight).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            )
            // Rows 1 to 5 get 5, 4, 3, 2 and 1 stars. Row 6 computes 0, which is raised to 1 and
            // drawn with the negative icon.
            val starCount = (6 - index).coerceAtLeast(1)
            repeat(starCount) {
                starRow.addView(
                    createStarIcon(index == 6),
                    LinearLayout.LayoutParams(8.dpToPxRounded(), 8.dpToPxRounded())
                )
            }
        }

        (0 until 6).forEach { index ->
            val barRow = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            barColumn.addView(barRow, LayoutParams(LayoutParams.MATCH_PARENT, starHeight))
            barRow.addView(
                createProgressBar(
                    scoreArray[index],
                    if (index == 5) context.getColor(R.color.bee_WhiteFF_a60_nodark) else context.getColor(R.color.bee_Medium_Yellow_nodark)
                ),
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 4.dpToPxRounded())
            )
        }
    }

    /**
     * Adds the score column (86dp), the star column (60dp) and the bar column, which takes the
     * remaining width by weight 1.
     */
    fun attachColumns(parent: ViewGroup) {
        parent.addView(
            scoreColumn,
            LayoutParams(86.dpToPxRounded(), LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = 15.dpToPxRounded()
            }
        )
        parent.addView(starColumn, LayoutParams(60.dpToPxRounded(), LayoutParams.WRAP_CONTENT))
        parent.addView(
            barColumn,
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = 6.dpToPxRounded()
                marginEnd = 8.dpToPxRounded()
            }
        )
    }

    /**
     * Shows zeroed bars and a placeholder text instead of a number. It does not touch the rating
     * row.
     */
    fun showInvisibleScore() {
        bindScoreBars(IntArray(6) { 0 })
        scoreText.setText(R.string.biz_invisible_score)
        scoreText.setTypeface(null, Typeface.NORMAL)
        scoreText.setFountType(2)
        scoreText.setTextSize(14f)
        scoreText.setTextColor(context.getColor(R.color.bee_BlackCC_nodark))
        (scoreText.layoutParams as LinearLayout.LayoutParams).topMargin = 11.dpToPxRounded()
        scoreHintText.text = ""
    }

    fun bindScore(
        scoreValue: Float,
        hintText: String?,
        scoreArray: IntArray,
        scoreInfo: ScoreInfo?,
        closeComment: Boolean?
    ) {
        val myScoreInfo = scoreInfo?.myScoreInfo
        bindScoreBars(scoreArray)
        // A scoreStyle of 1 gets the small, normal-weight grey style; any other value or a null
        // scoreInfo gets the large bold white style.
        when (if (scoreInfo?.scoreStyle == 1) 1 else 0) {
            0 -> {
                scoreText.setTextSize(33f)
                scoreText.setTypeface(null, Typeface.BOLD)
                scoreText.setFountType(1)
                scoreText.setThemeTextColorResId(R.color.bee_WhiteFF_nodark)
            }
            else -> {
                scoreText.setTextSize(16f)
                scoreText.setTypeface(null, Typeface.NORMAL)
                scoreText.setFountType(2)
                scoreText.setThemeTextColorResId(R.color.bee_BlackCC_nodark)
            }
        }
        // Style 0 or a null style shows the number, e.g. 8.5f becomes "8.5"; any other style shows
        // negativeText, which may be null.
        scoreText.text = if ((scoreInfo?.scoreStyle ?: 0) == 0) scoreValue.toString() else scoreInfo?.negativeText
        (scoreText.layoutParams as LinearLayout.LayoutParams).topMargin = 0
        scoreHintText.text = hintText
        // With no score of the user's own, the row prompts for one; otherwise it shows that score
        // truncated to an int.
        if (myScoreInfo == null) {
            showRatingPrompt()
        } else {
            showMyScore(myScoreInfo.scoreValue.toInt(), myScoreInfo.scoreText, closeComment)
        }
    }

    /**
     * Same placeholder layout as showInvisibleScore, but it also rebuilds the rating row as a
     * prompt.
     */
    fun showNothingScore() {
        bindScoreBars(IntArray(6) { 0 })
        scoreText.setText(R.string.biz_nothing_score)
        scoreText.setTypeface(null, Typeface.NORMAL)
        scoreText.setFountType(2)
        scoreText.setTextSize(14f)
        scoreText.setThemeTextColorResId(R.color.bee_BlackCC_nodark)
        (scoreText.layoutParams as LinearLayout.LayoutParams).topMargin = 11.dpToPxRounded()
        scoreHintText.text = ""
        showRatingPrompt()
    }
}
