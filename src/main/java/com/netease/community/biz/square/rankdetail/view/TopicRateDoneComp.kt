/*
 * Draws a score as an optional caption followed by up to five star images in a horizontal row.
 * Sizes, spacing, text color and an immersive flag come from XML attributes read once in init,
 * with the field values as defaults. Each renderScore call clears the row, adds the caption, maps
 * the score to full, half, black or empty stars and adds one image view per star through
 * addStarView. Immersive mode swaps several drawables for immersive variants and uses a plain
 * ImageView instead of a ThemeImageView.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.StyleableIds
import app.util.res.intToDpPx
import app.util.res.spToPx
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.ThemeImageView

class TopicRateDoneComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Sizes are in pixels; textColor holds a color resource id, not a color value.
     */
    var mTextSize = 13F.spToPx().toInt()
    var textColor = ColorRes2.bee_Black99
    var imageSize = 17.intToDpPx().toInt()
    var imagePadding = 4.intToDpPx().toInt()
    var starPadding = 2.intToDpPx().toInt()
    var immersive = false


    init {
        orientation = HORIZONTAL

        // Attributes missing from the XML keep the defaults above; the typed array is recycled
        // once all of them are read.
        context.obtainStyledAttributes(attrs, StyleableIds.TopicRateDoneComponent)
            .also { arr ->
                mTextSize =
                    arr.getDimensionPixelSize(StyleableIds.TopicRateDoneComponent_tr_text_size, mTextSize)
                textColor =
                    arr.getResourceId(StyleableIds.TopicRateDoneComponent_tr_text_color, textColor)
                imageSize =
                    arr.getDimensionPixelOffset(StyleableIds.TopicRateDoneComponent_tr_image_size, imageSize)
                imagePadding =
                    arr.getDimensionPixelOffset(StyleableIds.TopicRateDoneComponent_tr_image_padding, imagePadding)
                starPadding =
                    arr.getDimensionPixelOffset(StyleableIds.TopicRateDoneComponent_tr_star_padding, starPadding)
                immersive =  arr.getBoolean(StyleableIds.TopicRateDoneComponent_tr_immersive, immersive)
            }.also {
                it.recycle()
            }
    }


    /**
     * Each star is a square of imageSize pixels with starPadding after it.
     */
    private fun addStarView(imgRes:Int){
        val imgView = if (immersive) ImageView(context) else ThemeImageView(context)
        val size = imageSize
        LinearLayout.LayoutParams(size,size).also {
            it.marginEnd = starPadding
        }.run {
            addView(imgView, this)
        }
        imgView.setImageResource(imgRes)
    }

    fun renderScore(textStr: String, score: Float, isSub: Boolean,showText:Boolean) {
        // Clearing first keeps repeated calls from stacking captions and stars.
        removeAllViews()

        MyTextView(context).also { text ->
            text.text = textStr
            text.setThemeTextColorResId(textColor)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        }.also { tx ->
            LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).also { p ->
                p.marginEnd = imagePadding
            }.apply {
                addView(tx, this)
            }
            // A hidden caption is still added; GONE only keeps it out of layout.
            tx.visibility = if (showText) View.VISIBLE else View.GONE
        }

        // The score is read on a ten-point scale in one-point bands: 7.0 falls in 6.5 to 7.5 and
        // gives 3 full stars plus a half, and 0 up to 1.5 gives a lone half star. Scores of 9.5
        // and above, and NaN because every comparison fails, give 5 full stars.
        var fullCount = -1
        var hasHalf = false
        // a score just below zero shows a black half star instead of stars
        var blackHalf = false
        // Below -1.5 the row shows a single black star and returns early, even when isSub asks for
        // empty slots.
        if (score < -1.5F) {
            fullCount = -1
        } else if (score >= -1.5F && score < 0) {
            fullCount = 0
            blackHalf = true
        } else if (score >= 0 && score < 1.5) {
            fullCount = 0
            hasHalf = true
        } else if (score >= 1.5 && score < 2.5) {
            fullCount = 1
        } else if (score >= 2.5 && score < 3.5) {
            fullCount = 1
            hasHalf = true
        } else if (score >= 3.5&&score<4.5) {
            fullCount = 2
        }else if (score >= 4.5&&score<5.5) {
            fullCount = 2
            hasHalf = true
        }else if (score >= 5.5&&score<6.5) {
            fullCount = 3
        }else if (score >= 6.5&&score<7.5) {
            fullCount = 3
            hasHalf = true
        }else if (score >= 7.5&&score<8.5) {
            fullCount = 4
        }else if (score >= 8.5&&score<9.5) {
            fullCount = 4
            hasHalf = true
        }else{
            fullCount = 5
        }

        // Counts the filled slots so isSub can pad the row to five.
        var leftCount = 0
        if (fullCount<0){
            if (immersive){
                addStarView(DrawableIds.biz_rating_star_black_done_immersive)
            }else{
                addStarView(DrawableIds.biz_rating_star_black_done)
            }
            return
        }
        for (i in 0 until fullCount) {
            leftCount++
            addStarView(DrawableIds.biz_rating_star_yellow_done)
        }
        if (!blackHalf){
            if (hasHalf) {
                leftCount++
                if ((immersive)){
                    addStarView(DrawableIds.biz_rating_half_star_yellow_done_immesive)
                } else {
                    addStarView(DrawableIds.biz_rating_half_star_yellow_done)
                }
            }
            // For example, a score of 4.0 gives 2 full stars and leftCount 2, then 3 empty stars.
            if (isSub) {
                for (i in 0 until (5 - leftCount)) {
                    if (immersive){
                        addStarView(DrawableIds.biz_rating_half_star_empty_done_immersive)
                    } else {
                        addStarView(DrawableIds.biz_rating_half_star_empty_done)
                    }
                }

            }
        }else{
            // A black half star stands alone: fullCount is 0 here, so no full stars come before
            // it, and isSub adds no empty ones.
            if (immersive){
                addStarView(DrawableIds.biz_rating_half_star_black_done_immersive)
            }else{
                addStarView(DrawableIds.biz_rating_half_star_black_done)
            }
        }

    }
}
