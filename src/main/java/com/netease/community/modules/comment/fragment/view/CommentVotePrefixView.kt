/*
 * Shows a one-line tag before a comment summarising its vote. An empty summary clears text and
 * background; otherwise a base style and padding are applied. Polls of type "pk" are then coloured
 * blue or red from the first option's itemType and get their own horizontal padding, while every
 * other type uses a neutral colour and background.
 */
package com.netease.community.modules.comment.fragment.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import app.vote.display.VoteTextFormatter
import com.netease.community.modules.vote.bean.VoteInfo

class CommentVotePrefixView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun bindVoteInfo(voteInfo: VoteInfo) {
        val voteName = VoteTextFormatter.buildVoteSummary(voteInfo)
        // It clears the text and background before returning, so a reused view shows no earlier tag.
        if (voteName.isEmpty()) {
            text = ""
            background = null
            return
        }

        text = voteName
        // The float setter uses sp units, so this is 12sp.
        textSize = 12f
        includeFontPadding = false
        maxLines = 1

        // Default padding is applied first; the "pk" branch below replaces the horizontal part and
        // reuses the same vertical dimension.
        val paddingH = context.resources.getDimensionPixelSize(DimenIds.comment_vote_tag_padding_h)
        val paddingV = context.resources.getDimensionPixelSize(DimenIds.comment_vote_tag_padding_v)
        setPadding(paddingH, paddingV, paddingH, paddingV)

        if (voteInfo.voteType == "pk") {
            // Only the first option decides: [blue, red] gives blue, while a null or empty option
            // list, or any other first type, gives red.
            val isBlue = voteInfo.voteItems?.firstOrNull()?.itemType == "blue"
            if (isBlue) {
                setTextColor(ContextCompat.getColor(context, ColorRes2.bee_Blue))
                setBackgroundResource(DrawableIds.bg_comment_pk_blue_tag)
            } else {
                setTextColor(ContextCompat.getColor(context, ColorRes2.bee_New_Red))
                setBackgroundResource(DrawableIds.bg_comment_pk_red_tag)
            }
            val pkPaddingH = context.resources.getDimensionPixelSize(DimenIds.comment_pk_tag_padding_h)
            val pkPaddingV = context.resources.getDimensionPixelSize(DimenIds.comment_vote_tag_padding_v)
            setPadding(pkPaddingH, pkPaddingV, pkPaddingH, pkPaddingV)
        } else {
            // Every non-"pk" type, including a null voteType, takes this neutral style.
            setTextColor(ContextCompat.getColor(context, ColorRes2.bee_Black33))
            setBackgroundResource(DrawableIds.bg_comment_vote_tag)
        }
    }
}
