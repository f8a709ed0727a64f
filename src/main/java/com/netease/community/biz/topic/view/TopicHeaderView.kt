/*
 * Fills the header of a topic detail screen from a TopicDetailInfoBean: the title, formatted view
 * and participant counts, and a card for the first related ranking list. initViews must run
 * against the inflated layout before bind, because every bind step writes through the view
 * references it caches and skips any that stayed null. bind and refresh do the same work, so a
 * bean can be rebound at any time. Each pass sets visibility, text and click listeners again
 * rather than relying on the earlier state. Tapping the card or its more button opens a ranking
 * screen and reports an entrance event.
 */
package com.netease.community.biz.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.GalaxyReporter
import app.R
import app.text2.StringUtils
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp
import com.netease.community.biz.square.brilenia.BrileNiaFragment
import com.netease.community.biz.topic.bean.TopicDetailInfoBean
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.base.view.MyTextView

/**
 * 话题详情头部
 */
class TopicHeaderView : ITopicView {
    /**
     * Title view for the topic; unlike the other cached views, it is publicly accessible.
     */
    var mTopicDetailHeadImg: ImageTextView? = null
    private var browserView: MyTextView? = null
    private var participateView: MyTextView? = null

    private var dividerView: View? = null
    private var rankInfoContainer: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Layout resource whose ids initViews looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.biz_topic_detail_header_layout
    }

    override fun initViews(rootView: View?) {
        mTopicDetailHeadImg = ViewUtils.findView(rootView, R.id.topic_detail_head_title)
        browserView = ViewUtils.findView(rootView, R.id.topic_detail_head_browser)
        participateView = ViewUtils.findView(rootView, R.id.topic_detail_head_participate)
        dividerView = ViewUtils.findView(rootView, R.id.divider)
        rankInfoContainer = ViewUtils.findView(rootView, R.id.rank_info_container)
    }

    /**
     * Writes the topic text, then the ranking card; refresh delegates here, so both paths render
     * the same way.
     */
    fun bind(topicDetailInfoBean: TopicDetailInfoBean) {
        bindTopicInfo(topicDetailInfoBean)
        bindRankInfo(topicDetailInfoBean)
    }

    fun refresh(topicDetailInfoBean: TopicDetailInfoBean) {
        bind(topicDetailInfoBean)
    }

    /**
     * Only the first entry of relatedRankList is shown. A null or empty list hides the card and
     * shows the divider, while a visible card hides the divider, so exactly one of the two is
     * visible after each call.
     */
    private fun bindRankInfo(bean: TopicDetailInfoBean) {
        val rankInfo = bean.relatedRankList?.firstOrNull()
        if (rankInfo != null) {
            rankInfoContainer?.visibility = View.VISIBLE
            dividerView?.visibility = View.GONE
            // The listener captures this call's rankInfo and bean; rebinding replaces it, so a tap
            // uses the latest data.
            rankInfoContainer?.setOnClickListener {
                RankDetailFragment.startWithComment(
                    context,
                    rankInfo.rankingId,
                    rankInfo.scoreObjInfo?.scoreObjId
                )
                // The entrance id joins topicId, rankingId and, when a score object exists, its
                // scoreObjId with underscores. For example, topic "t1", ranking "r2" and object
                // "s3" give "t1_r2_s3"; without an object the id is "t1_r2".
                if (rankInfo.scoreObjInfo != null) {
                    GalaxyReporter.reportEntranceWithId(
                        "话题相关榜单",
                        bean.topicId + "_" + rankInfo.rankingId + "_" + rankInfo.scoreObjInfo?.scoreObjId
                    )
                } else {
                    GalaxyReporter.reportEntranceWithId(
                        "话题相关榜单",
                        bean.topicId + "_" + rankInfo.rankingId
                    )
                }
            }
            rankInfoContainer?.findViewById<TextView>(R.id.rank_title)?.text = rankInfo.rankingName
            // With a score object, the card shows that object's rank, name and score and hides the
            // generic ranking details; otherwise it does the reverse.
            if (rankInfo.scoreObjInfo != null) {
                val soInfo = rankInfo.scoreObjInfo
                val scoreObjContainer = rankInfoContainer?.findViewById<View>(R.id.score_obj_container)
                scoreObjContainer?.visibility = View.VISIBLE
                rankInfoContainer?.findViewById<View>(R.id.rank_detail_info)?.visibility = View.GONE
                // A missing rankingNum leaves the rank text empty rather than showing "No.null".
                rankInfoContainer?.findViewById<TextView>(R.id.so_ranking_num)?.text =
                    if (soInfo?.rankingNum != null) "No." + soInfo.rankingNum else ""
                rankInfoContainer?.findViewById<TextView>(R.id.so_name)?.text = soInfo?.scoreObjName
                // A missing scoreValue is rendered as 0, and a missing score text falls back to
                // "0.0".
                rankInfoContainer?.findViewById<TopicRateDoneComp>(R.id.so_score_rate)
                    ?.renderScore("", soInfo?.scoreValue ?: 0f, true, false)
                rankInfoContainer?.findViewById<MyTextView>(R.id.so_score_value)
                    ?.setText(soInfo?.uiScoreText() ?: "0.0")
                // scoreStyle 1 renders the value at 10sp in the bee_Black33 color and hides the
                // score label. Any other value, including null, uses 12sp and bee_Black3D and
                // shows the label.
                if (soInfo?.scoreStyle == 1) {
                    rankInfoContainer?.findViewById<MyTextView>(R.id.so_score_value)
                        ?.setThemeTextColorResId(R.color.bee_Black33)
                    rankInfoContainer?.findViewById<MyTextView>(R.id.so_score_value)?.setTextSize(10f)
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_text)?.visibility = View.GONE
                } else {
                    rankInfoContainer?.findViewById<MyTextView>(R.id.so_score_value)?.setTextSize(12f)
                    rankInfoContainer?.findViewById<MyTextView>(R.id.so_score_value)
                        ?.setThemeTextColorResId(R.color.bee_Black3D)
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_text)?.visibility = View.VISIBLE
                }
                // A missing rankingNum is treated as Int.MAX_VALUE, so only ranks up to 3 get the
                // yellow color; for example, rank 2 is highlighted, while rank 4 or null is not.
                if ((soInfo?.rankingNum ?: Int.MAX_VALUE) <= 3) {
                    rankInfoContainer?.findViewById<TextView>(R.id.so_ranking_num)?.setTextColor(
                        Core.context().getColor(R.color.bee_dark_Medium_Yellow)
                    )
                }
                // The right margin leaves room for the more button when more ranks exist: 64dp
                // when hasMoreRank() is true and 12dp otherwise, converted to pixels and truncated
                // to an Int. The cast requires the parent to supply MarginLayoutParams.
                if (scoreObjContainer != null) {
                    val layoutParams = scoreObjContainer.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        DimensionUtils.dipToPx(if (bean.hasMoreRank()) 64f else 12f).toInt(),
                        layoutParams.bottomMargin
                    )
                    scoreObjContainer.layoutParams = layoutParams
                }
                // scoreSwitch 2 hides the rank, stars, value and label and shows the closed-score
                // text. Any other value shows the rank, stars and value and hides that text.
                if (soInfo?.scoreSwitch == 2) {
                    rankInfoContainer?.findViewById<TextView>(R.id.so_ranking_num)?.visibility = View.GONE
                    rankInfoContainer?.findViewById<TopicRateDoneComp>(R.id.so_score_rate)?.visibility = View.GONE
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_value)?.visibility = View.GONE
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_text)?.visibility = View.GONE
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_close)?.visibility = View.VISIBLE
                } else {
                    rankInfoContainer?.findViewById<TextView>(R.id.so_ranking_num)?.visibility = View.VISIBLE
                    rankInfoContainer?.findViewById<TopicRateDoneComp>(R.id.so_score_rate)?.visibility = View.VISIBLE
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_value)?.visibility = View.VISIBLE
                    rankInfoContainer?.findViewById<TextView>(R.id.so_score_close)?.visibility = View.GONE
                }
            } else {
                rankInfoContainer?.findViewById<View>(R.id.score_obj_container)?.visibility = View.GONE
                rankInfoContainer?.findViewById<View>(R.id.rank_detail_info)?.visibility = View.VISIBLE
                // Counts absent from the bean display as 0, so a null joinPersonNum reads as the
                // formatted 0 followed by the participant suffix.
                var joinPersonNum: Long = 0
                rankInfoContainer?.findViewById<TextView>(R.id.rank_join_num)
                    ?.let {
                        joinPersonNum = rankInfo.joinPersonNum ?: 0
                        it.text =
                            String.format("%s人参与", StringUtils.formatCount(joinPersonNum))
                    }
                var scoreObjCount: Long = 0
                rankInfoContainer?.findViewById<TextView>(R.id.score_obj_num)
                    ?.let {
                        scoreObjCount = rankInfo.scoreObjCount ?: 0
                        it.text =
                            String.format("%s个评分对象", StringUtils.formatCount(scoreObjCount))
                    }
            }
            // The more button is visible only when hasMoreRank() is true. Its listener opens the
            // list for this topic and reports with the topic id alone.
            rankInfoContainer?.findViewById<View>(R.id.more_view)?.visibility =
                if (bean.hasMoreRank()) View.VISIBLE else View.GONE
            rankInfoContainer?.findViewById<View>(R.id.more_view)?.setOnClickListener {
                BrileNiaFragment.launch(context, bean.topicId)
                GalaxyReporter.reportEntranceWithId("话题相关榜单_更多评分", bean.topicId)
            }

        } else {
            rankInfoContainer?.visibility = View.GONE
            dividerView?.visibility = View.VISIBLE
        }
    }

    /**
     * A missing title becomes an empty string; the view and participation counts pass through
     * StringUtils.formatCount before the suffix is added.
     */
    private fun bindTopicInfo(bean: TopicDetailInfoBean) {
        mTopicDetailHeadImg?.setText(bean.title ?: "")
        browserView?.text = String.format(
            "%s人浏览",
            StringUtils.formatCount(bean.topicViews)
        )
        participateView?.text = String.format(
            "%s人参与",
            StringUtils.formatCount(bean.joinCountNum)
        )
    }

    companion object
}
