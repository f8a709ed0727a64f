/*
 * Binds a feed card for a rated object inside a ranking: a rank label, a cover image, the name, a
 * score area, up to two hot comments, a participant count and a business name. A click opens a
 * detail page. onItemBound reads the item's scoreObjRankInfo and passes each group of views to
 * helpers in the companion ScoreObjBinder, which keep no state and take every view as a parameter.
 * fitRankName and bindRankName defer part of their work with post, so measured width and line
 * count exist before text is reshaped. A click runs openDetail, which opens the detail first and
 * then reports the click for the item's exposure cell.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import feed.callback.ExposureTagKeys
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.data.ListItemEventCell
import app.databinding.TopicRateDoneBinding
import app.emoji.EmojiUtils
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import app.R
import app.util.res.dpToPx
import app.util.res.dpToPxRounded
import app.viper.ActionDispatcher

open class ScoreObjHolder(
    dispatcher: ActionDispatcher?,
    feedVM: FeedViewModel?,
    parent: ViewGroup,
) : BaseFeedViewHolder<TopicRateDoneBinding>(dispatcher, feedVM, parent, R.layout.layout_score_obj_holder) {


    /**
     * Each field gets a default: rank number 0, switch 1 and count 0. With no scoreObjRankInfo the
     * number becomes "0", so bindRankName shows only the name, which here is "".
     */
    private fun bindRankInfo() {
        val rankingName = getData2().scoreObjRankInfo?.rankingName.orEmpty()
        val rankingNum = (getData2().scoreObjRankInfo?.scoreObjInfo?.rankingNum ?: 0).toString()
        val scoreSwitch = getData2().scoreObjRankInfo?.scoreObjInfo?.scoreSwitch ?: 1
        val scoreCount = getData2().scoreObjRankInfo?.scoreObjInfo?.scoreCount ?: 0L
        val rankHasHighLow = getData2().scoreObjRankInfo?.hasHighLow
        ScoreObjBinder.bindRankName(binding.topicRankName, rankingName, rankingNum, scoreSwitch, scoreCount, rankHasHighLow)
    }


    /**
     * The rank label is read through getData2(), while all other views use the data parameter.
     */
    override fun onItemBound(data: NewsItemBean) = binding.run {
        bindRankInfo()
        //图片
        val objInfo = data.scoreObjRankInfo?.scoreObjInfo
        // The width is 31 dp. A resourceStyle of 1 gives a portrait box of about 31×44.3 dp; any
        // other value gives a square.
        ScoreObjBinder.bindObjImage(rateObjImg, objInfo?.scoreObjHead, objInfo?.resourceStyle, 31)
        //名字
        rateObjName.setText(data.scoreObjRankInfo?.scoreObjInfo?.scoreObjName)
        // The resize is posted, so it checks the line count of the name text set just above.
        ScoreObjBinder.fitRankName(rateObjName)
        //评分相关模块
        ScoreObjBinder.bindScoreState(rate, score, scoreNum, scoreNegative, scoreNoScoreTip, scoreCloseTip, objInfo)
        //热评
        ScoreObjBinder.bindHotComments(hotCommentContainer, hotComment1, hotComment2, objInfo)

        //参与人数
        descText.run {
            // Visibility depends only on a count above zero, but the text is set in both cases.
            val joinPersonNum = objInfo?.joinPersonNum ?: 0L
            setVisibility(if (joinPersonNum > 0) View.VISIBLE else View.GONE)
            text = Core.context().getString(R.string.biz_list_rank_topic_join_count, objInfo?.joinPersonNumStr())
        }
        bizNameView.run {
            // The text falls back to "", so text from an earlier bind is replaced even when the
            // view is hidden.
            setVisible(!data.bizName.isNullOrEmpty())
            text = data.bizName.orEmpty()
        }
        // The listener is set again on every bind, so a click uses this bind's data.
        this@ScoreObjHolder.itemView.setOnClickListener {
            handleItemClick(this@ScoreObjHolder, data, it)
        }
    }

    /**
     * The unchecked cast only fits the generic type that openDetail expects.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleItemClick(holder: ScoreObjHolder, bean: NewsItemBean, view: View) {
        holder.openDetail(bean, holder as BaseRecyclerViewHolder<Any>)
    }


    /**
     * Reports only when the item view has a ListItemEventCell tag under EVENT_CELL_KEY. A missing
     * tag, or a tag of another type, reports nothing.
     */
    private fun releaseTag() {
        (getItemView().getTag(ExposureTagKeys.EVENT_CELL_KEY) as? ListItemEventCell)
                ?.run {
                    GalaxyReporter.reportListItemClickSimple(this)
                }
    }

    /**
     * Open for subclasses. The detail is opened before the click is reported.
     */
    open fun openDetail(data: NewsItemBean, holder: BaseRecyclerViewHolder<Any>) {
        val context = getContext()
        FeedCardHelper.openDetail(context, data, holder)
        releaseTag()
    }


    /**
     * Stateless helpers. Callers supply every view and value, so they can bind any layout with
     * matching view types.
     */
    companion object ScoreObjBinder {

        /**
         * Runs after layout. If the rank name alone is narrower than the view but "name No.N"
         * wrapped, the label is rewritten with a line break before "No.N". For example, a name 200
         * px wide in a 300 px view on two lines becomes "name\nNo.5".
         */
        private fun appendRankNo(view: TextView, rankName: String?, rankNo: String?) {
            if (view.paint.measureText(rankName) < view.measuredWidth) {
                if (view.lineCount > 1) {
                    // 计算显示 "No."
                    view.text = "$rankName\nNo.$rankNo"
                }
            }
        }

        /**
         * Both sizes are converted to pixels because textSize reads in pixels. The textSize setter
         * takes sp, so the write uses plain 14f or 16f. Writing only on a mismatch avoids a
         * needless relayout.
         */
        private fun adjustTextSize(view: TextView) {
            //名字默认 16sp，多行时改为 14sp
            val defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, view.context.resources.displayMetrics)
            val correctSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, view.context.resources.displayMetrics)
            val desiredSize = if (view.lineCount > 1) correctSize else defaultTextSize
            if (view.textSize != desiredSize) {
                view.textSize = if (view.lineCount > 1) 14f else 16f
            }
        }

        /**
         * Posting lets lineCount reflect the name that was just set.
         */
        fun fitRankName(nameView: TextView) {
            //名字默认 16sp，多行时改为 14sp
            nameView.post { adjustTextSize(nameView) }
        }


        /**
         * The container is hidden when commentSwitch is 2 or the list is null or empty. A missing
         * info object defaults the switch to 1. Only the first two entries are used; each is
         * wrapped in double quotes and passed through EmojiUtils. For example, one comment "ok"
         * shows "\"ok\"" in the first line and hides the second.
         */
        fun bindHotComments(hotCommentContainer: View, hotComment1: TextView, hotComment2: TextView, scoreObjInfo: ScoreObjInfoBean?) {
            val commentSwitch = scoreObjInfo?.commentSwitch ?: 1
            val hotComments = scoreObjInfo?.hotCommentList
            if (commentSwitch == 2 || hotComments.isNullOrEmpty()) {
                hotCommentContainer.setVisibility(View.GONE)
                return
            }
            hotCommentContainer.setVisibility(View.VISIBLE)
            val first = hotComments?.getOrNull(0)?.content
            val second = hotComments?.getOrNull(1)?.content
            // An entry whose content is empty hides its own line even while the container is
            // visible.
            if (first.isNullOrEmpty()) {
                hotComment1.setVisibility(View.GONE)
            } else {
                val firstText = "\"${first}\""
                hotComment1.setVisibility(View.VISIBLE)
                hotComment1.text = EmojiUtils.convertEmojiText(firstText)
            }
            if (second.isNullOrEmpty()) {
                hotComment2.setVisibility(View.GONE)
            } else {
                val secondText = "\"${second}\""
                hotComment2.setVisibility(View.VISIBLE)
                hotComment2.text = EmojiUtils.convertEmojiText(secondText)
            }

        }

        /**
         * For style 1 the height is widthDp×10/7 dp, converted to px and truncated. Otherwise the
         * height equals the rounded width. The corner radius of 5.8 dp is also truncated to whole
         * pixels.
         */
        fun bindObjImage(imgView: NTESImageView2, url: String?, resourceStyle: Int?, widthDp: Int) {
            val isHorizontal = resourceStyle == 1
            var width = widthDp.dpToPxRounded()
            var height = if (isHorizontal) (widthDp * 10f / 7f).dpToPx().toInt() else width
            imgView.layoutParams.apply {
                this.width = width
                this.height = height
            }.let {
                imgView.layoutParams = it
            }
            imgView.cornerRadius(5.8f.dpToPx().toInt())
            imgView.loadImage(url)
        }

        /**
         * There are three states, checked in order. A scoreSwitch of 2 closes scoring and wins
         * even when scores exist. A count of 0 or less shows the no-score tip. Any other case
         * shows a score. Every branch sets all five visibilities, so no earlier state leaks
         * through.
         */
        fun bindScoreState(
            rateView: TopicRateDoneComp,
            scoreView: View,
            scoreNumView: TextView,
            scoreNegativeView: TextView,
            scoreNoScoreTip: View,
            scoreCloseTip: View,
            scoreObjInfo: ScoreObjInfoBean?,
        ) {
            val scoreSwitch = scoreObjInfo?.scoreSwitch ?: 1
            val scoreCount = scoreObjInfo?.scoreCount ?: 0L
            // A missing style counts as 0, the normal score layout.
            val scoreStyle: Int = scoreObjInfo?.scoreStyle ?: 0
            //关闭评分
            if (scoreSwitch == 2) {
                rateView.setVisibility(View.GONE)
                scoreView.setVisibility(View.GONE)
                scoreNegativeView.setVisibility(View.GONE)
                scoreNoScoreTip.setVisibility(View.GONE)
                scoreCloseTip.setVisibility(View.VISIBLE)
            } else if (scoreCount <= 0L) {
                //评分处于开启状态，并且评分数量为0，则进行提示
                rateView.setVisibility(View.GONE)
                scoreView.setVisibility(View.GONE)
                scoreNegativeView.setVisibility(View.GONE)
                scoreNoScoreTip.setVisibility(View.VISIBLE)
                scoreCloseTip.setVisibility(View.GONE)
            } else {
                //正常分数显示
                //正向 or 反向
                if (scoreStyle != 0) {
                    rateView.setVisibility(View.VISIBLE)
                    scoreView.setVisibility(View.GONE)
                    scoreNegativeView.setVisibility(View.VISIBLE)
                    val scoreText = scoreObjInfo?.uiScoreText().orEmpty()
                    scoreNegativeView.text = scoreText
                    scoreNoScoreTip.setVisibility(View.GONE)
                    scoreCloseTip.setVisibility(View.GONE)
                    rateView.renderScore(
                        "", scoreObjInfo?.scoreValue ?: 0f, true, false
                    )
                } else {
                    //显示正常的分数
                    rateView.setVisibility(View.VISIBLE)
                    scoreView.setVisibility(View.VISIBLE)
                    scoreNegativeView.setVisibility(View.GONE)
                    scoreNoScoreTip.setVisibility(View.GONE)
                    scoreCloseTip.setVisibility(View.GONE)
                    rateView.renderScore("", scoreObjInfo?.scoreValue ?: 0f, true, false)
                    scoreNumView.text = scoreObjInfo?.uiScoreText().orEmpty()
                }
            }
        }

        /**
         * Shows only the name when the ranking has no high/low order, scoring is off, the count is
         * exactly 0, or the number trims to "0". A null rankHasHighLow or a null scoreCount does
         * not match these checks. For example, "Top", "3", switch 1, count 10 and true give "Top
         * No.3", and the posted check may then move "No.3" onto its own line.
         */
        fun bindRankName(
            rankNameView: TextView,
            rankingName: String?,
            rankingNum: String?,
            scoreSwitch: Int?,
            scoreCount: Long?,
            rankHasHighLow: Boolean?,
        ) {
            // 榜单无高低之分、评分关闭、无人评分或名次为 0 时，只展示排行名
            // No.是排行名后面空一个格子
            if (rankHasHighLow == false || scoreSwitch == 2 || scoreCount == 0L || "0" == rankingNum?.trim()) {
                rankNameView.setText(rankingName)
            } else {
                rankNameView.setText("$rankingName No.$rankingNum")
                rankNameView.post {
                    appendRankNo(rankNameView, rankingName, rankingNum)
                }
            }
        }
    }
}
