/*
 * Renders one entry of a rating ranking: a rank badge or a marker for an unranked list, the
 * object's name, a score area in one of several styles, and an optional hot comment. The init
 * block inflates the layout and caches the children, and it runs for whichever of the three
 * constructors is used. bindScoreInfo drives everything. It picks the rank area first, then checks
 * the score-closed, unscored and scored cases in that order. Only the scored case lets
 * bindHotComment show a comment.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.emoji.EmojiUtils
import res.AppLayouts
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp

/**
 * 榜单Item显示，显示位置、评分对象信息、评分等信息
 */
class ListRateRankItemView : LinearLayout {

    private var rankBadge: RankNoBadgeComp
    private var noHighLowText: TextView
    private var scoreObjNameText: TextView
    private var scoreContainer: View
    private var scoreNumText: TextView
    private var scoreValueText: TextView
    private var scoreCloseText: TextView
    private var noScoreText: TextView
    private var rateView: TopicRateDoneComp
    private var hotCommentText: TextView

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // inflate layout
        inflate(context, AppLayouts.biz_list_topic_rank_item_layout, this)
        // bind view
        rankBadge = findViewById(ViewIds.rank_badge)
        noHighLowText = findViewById(ViewIds.rank_no_high_low)
        scoreObjNameText = findViewById(ViewIds.rank_scoreobj_name)

        scoreContainer = findViewById(ViewIds.rank_scoreobj_score)
        scoreNumText = findViewById(ViewIds.rank_scoreobj_score_num)
        scoreValueText = findViewById(ViewIds.rank_scoreobj_score_text)
        scoreCloseText = findViewById(ViewIds.rank_scoreobj_score_close)
        noScoreText = findViewById(ViewIds.rank_scoreobj_no_score)
        rateView = findViewById(ViewIds.rank_scoreobj_rate)
        hotCommentText = findViewById(ViewIds.rank_scoreobj_hot_comment)
    }

    /**
     * The closed and unscored paths call this with showComment false, so a reused row does not
     * keep an old comment visible.
     */
    private fun bindHotComment(rankTopicInfo: RankScoreObjectInfo, showComment: Boolean) {
        if (!showComment) {
            hotCommentText.visibility = View.GONE
            return
        }

        // commentSwitch为2时评论关闭
        val showHotComment = rankTopicInfo.commentSwitch != 2
        // Only the first entry of hotCommentList is used; it is wrapped in double quotes and
        // passed through EmojiUtils.convertEmojiText. A null or empty list, or empty content,
        // hides the text.
        val hotComment = rankTopicInfo.hotCommentList?.firstOrNull()
        if (showHotComment && hotComment != null && !hotComment.content.isNullOrEmpty()) {
            hotCommentText.visibility = View.VISIBLE
            hotCommentText.text = EmojiUtils.convertEmojiText(
                "\"" + hotComment.content + "\""
            )
        } else {
            hotCommentText.visibility = View.GONE
        }
    }

    /**
     * 显示评分结果样式
     */
    fun bindScoreInfo(rankTopicInfo: RankScoreObjectInfo?, rankHasHighLow: Boolean?, rankingType: Int?) {
        // A null entry returns before touching any child, so a reused row keeps what it showed
        // last.
        if (rankTopicInfo == null) return

        // 名称
        ViewUtils.setText(scoreObjNameText, rankTopicInfo.scoreObjName)

        // scoreSwitch为2时评分关闭
        val scoreClosed = rankTopicInfo.scoreSwitch == 2
        // A null flag counts as a list ranked high to low, so the badge shows by default.
        val isRankHighLow = rankHasHighLow ?: true
        if (scoreClosed) {
            // 关闭评分，不显示排名
            rankBadge.visibility = View.GONE
            noHighLowText.visibility = View.GONE
        } else if (!isRankHighLow) {
            // 榜单不分高低
            rankBadge.visibility = View.GONE
            noHighLowText.visibility = View.VISIBLE
        } else {
            // 排名徽章
            noHighLowText.visibility = View.GONE
            rankBadge.visibility = View.VISIBLE
            // topicShowNo is the 1-based position that ListTopicRankView assigns before binding;
            // rankingType falls back to 1 when null.
            rankBadge.bindRank(rankTopicInfo.topicShowNo, rankingType ?: 1, true)
        }

        // A closed score overrides every other case: only the closed label stays visible in the
        // score area, and the comment is hidden.
        if (scoreClosed) {
            // 关闭评分结果
            scoreContainer.visibility = View.GONE
            scoreValueText.visibility = View.GONE
            scoreCloseText.visibility = View.VISIBLE
            noScoreText.visibility = View.GONE
            rateView.visibility = View.GONE
            bindHotComment(rankTopicInfo, false)
            return
        }

        scoreCloseText.visibility = View.GONE
        // A null scoreCount is read as 0, meaning nobody has rated yet.
        val scoreCount = rankTopicInfo.scoreCount ?: 0L
        if (scoreCount == 0L) {
            // 未评分结果
            scoreContainer.visibility = View.GONE
            scoreValueText.visibility = View.GONE
            noScoreText.visibility = View.VISIBLE
            rateView.visibility = View.GONE
            bindHotComment(rankTopicInfo, false)
            return
        }

        noScoreText.visibility = View.GONE
        // Any scoreStyle other than 1 or 2, including null, shows the numeric text plus the rating
        // graphic drawn from scoreValue, where null becomes 0f.
        if (rankTopicInfo.scoreStyle != 1 && rankTopicInfo.scoreStyle != 2) {
            scoreContainer.visibility = View.VISIBLE
            scoreNumText.text = rankTopicInfo.uiScoreText()
            scoreValueText.visibility = View.GONE
            rateView.visibility = View.VISIBLE
            val score = rankTopicInfo.scoreValue ?: 0f
            rateView.renderScore("", score, true, false)
        } else {
            // scoreStyle为1或2时只显示评分文本
            scoreContainer.visibility = View.GONE
            scoreValueText.visibility = View.VISIBLE
            scoreValueText.text = rankTopicInfo.uiScoreText()
            rateView.visibility = View.GONE
        }
        // Reached only for scored entries, so commentSwitch alone decides whether the comment
        // shows.
        bindHotComment(rankTopicInfo, true)
    }
}
