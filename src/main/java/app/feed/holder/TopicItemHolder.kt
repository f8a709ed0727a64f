/*
 * Binds a topic card: a cover image, the topic text, view and participant counts, and a click that
 * opens the detail page and then reports the exposure click. onItemBound calls bindImage,
 * bindTitle and bindCounts in turn. Only bindImage keeps state across binds: the last cover
 * config, held in imgConfig.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import feed.callback.ExposureTagKeys
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.feed.common.ImgConfig
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.data.ListItemEventCell
import app.databinding.CommentItemBinding
import app.text2.StringUtils
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import app.R
import app.touch.ViewUtils
import app.viper.ActionDispatcher

open class TopicItemHolder(
    dispatcher: ActionDispatcher?,
    feedVM: FeedViewModel?,
    parent: ViewGroup,
) : BaseFeedViewHolder<CommentItemBinding>(dispatcher, feedVM, parent, R.layout.layout_topic_item_holder) {

    /**
     * Compared by reference. Ratio, cut type and requestLayout are reapplied only when a different
     * config object arrives.
     */
    private var imgConfig: ImgConfig? = null


    private fun bindImage(data: NewsItemBean) {
        val imgConfig = FeedCardHelper.getCoverConfig(data)
        binding.run {
            if (imgConfig.config !== this@TopicItemHolder.imgConfig) {
                image.setWHRatio(imgConfig.config.whRatio)
                image.cutType(imgConfig.config.cutType)
                image.requestLayout()
            }
            this@TopicItemHolder.imgConfig = imgConfig.config
            //  图片
            if (TextUtils.isEmpty(imgConfig.imgUrl)) {
                image.loadImageByResId(R.drawable.biz_topic_defult_img)
            } else {
                image.loadImage(imgConfig.imgUrl, true)
            }
        }

    }


    private fun bindTitle(data: NewsItemBean) {
        //话题内容
        binding.run {
            content.setContentText(data.title)
        }
    }

    /**
     * Both texts are always set. Each line is hidden only when its count is exactly 0, and the
     * container only when both counts are 0. For example, joinCount 0 with topicViews 120 shows
     * the container and subtitle and hides title.
     */
    private fun bindCounts(data: NewsItemBean) {
        binding.run {
            subtitle.setText(
                Core.context().getString(R.string.biz_list_topic_views_count, StringUtils.formatCount(data.topicViews))
            )
            title.setText(
                Core.context().getString(R.string.biz_list_rank_topic_join_count, StringUtils.formatCount(data.joinCount))
            )
            val hideTitle = data.joinCount == 0L
            val hideSubtitle = data.topicViews == 0L
            ViewUtils.setVisible(container, !hideTitle || !hideSubtitle)
            ViewUtils.setVisible(title, !hideTitle)
            ViewUtils.setVisible(subtitle, !hideSubtitle)
        }
    }


    override fun onItemBound(data: NewsItemBean) {
        bindImage(data)
        bindTitle(data)
        bindCounts(data)
        // The listener is reset on each bind, so a click opens this bind's item.
        this.itemView.setOnClickListener {
            handleItemClick(this, data, it)
        }
    }

    /**
     * The cast only fits the generic type that openDetail expects.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleItemClick(holder: TopicItemHolder, bean: NewsItemBean, view: View) {
        holder.openDetail(bean, holder as BaseRecyclerViewHolder<Any>)

    }

    /**
     * Reports only when the item view carries a ListItemEventCell under EVENT_CELL_KEY.
     */
    private fun releaseTag() {
        (getItemView().getTag(ExposureTagKeys.EVENT_CELL_KEY) as? ListItemEventCell)
                ?.run {
                    GalaxyReporter.reportListItemClickSimple(this)
                }
    }

    /**
     * Open for subclasses. The detail opens before the click is reported.
     */
    open fun openDetail(data: NewsItemBean, holder: BaseRecyclerViewHolder<Any>) {
        val context = getContext()
        FeedCardHelper.openDetail(context, data, holder)
        releaseTag()
    }

}
