/*
 * Inflates a row that shows a topic's rank number, name and score, and fills it when bindRankInfo
 * is called. Each of the three constructors inflates the same layout and looks up the same three
 * text views, so the vals are set whichever constructor is used. The score text is built from a
 * format string resource, and then only its last character is shrunk to 12sp. The rank number is
 * tinted with a colour taken from the topic.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.square.bean.RankTopicInfo
import theme.ThemeManager as Common
import app.touch.ViewUtils

/**
 * Desc: 话题排行榜列表item
 */
class ListTopicRankItemView : LinearLayout {

    private val rankView: TextView
    private val topicNameView: TextView
    private val topicScoreView: TextView

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.biz_list_topic_rank_item_layout, this)
        rankView = findViewById(R.id.rank)
        topicNameView = findViewById(R.id.rank_topic_name)
        topicScoreView = findViewById(R.id.rank_topic_score)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.biz_list_topic_rank_item_layout, this)
        rankView = findViewById(R.id.rank)
        topicNameView = findViewById(R.id.rank_topic_name)
        topicScoreView = findViewById(R.id.rank_topic_score)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.biz_list_topic_rank_item_layout, this)
        rankView = findViewById(R.id.rank)
        topicNameView = findViewById(R.id.rank_topic_name)
        topicScoreView = findViewById(R.id.rank_topic_score)
    }

    fun bindRankInfo(info: RankTopicInfo?) {
        // When the check fails nothing is written, so the views keep whatever text and colour they
        // already had.
        if (DataUtils.valid(info)) {
            // The safe call followed by toString yields the text "null" when the value is missing,
            // not an empty string.
            ViewUtils.setText(rankView, info?.topicShowNo.toString())
            ViewUtils.setText(topicNameView, info?.topicName)

            var score = Core.context().getString(R.string.biz_list_rank_score)
            // The resource is used as a format pattern, and the score is passed to it already
            // turned into a string.
            score = String.format(score, info?.scoreValue.toString())

            val style = SpannableStringBuilder(score)
            val length = style.length
            // The 12sp size is turned into pixels with the app context's display metrics, because
            // AbsoluteSizeSpan with one argument takes pixels.
            val textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                Core.context().resources.displayMetrics
            ).toInt()
            // The span runs from length - 1 to length, so only the last character is resized; for
            // a 6-character string that is index 5 alone.
            style.setSpan(
                AbsoluteSizeSpan(textSize),
                length - 1,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            ViewUtils.setSpannableText(topicScoreView, style)
            // The milk_black99 fallback is used only when info is null; otherwise the topic
            // supplies the colour through topicShowNumColor(true).
            Common.getInstance().setTextColor(
                rankView, if (info == null) R.color.milk_black99 else info.topicShowNumColor(
                    true
                )
            )
        }
    }
}
