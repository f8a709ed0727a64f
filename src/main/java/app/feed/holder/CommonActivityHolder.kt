/*
 * Binds an activity card from the item's activityInfo, turning the optional background, corner and
 * tag-name elements on or off and adjusting the container's top padding to match. Each optional
 * element's visibility is set on every bind, so a recycled holder does not carry over a previous
 * item's state. A tap opens the detail and then reports a click for the exposure cell tagged on
 * the row view.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.data.ListItemEventCell
import app.databinding.ArticleCardBinding
import res.AppLayouts as Layouts
import app.util.res.dpToPxRounded
import app.viper.ActionDispatcher
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.setVisible
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import feed.callback.ExposureTagKeys

open class CommonActivityHolder(
    private val dispatcher: ActionDispatcher?,
    private val feedViewModel: FeedViewModel?,
    parent: ViewGroup
) : DataBindingViewHolder<NewsItemBean, ArticleCardBinding>(
    parent,
    Layouts.layout_feed_common_activity_item_holder
) {
    override fun bindData(itemData: NewsItemBean?) {
        super.bindData(itemData)
        val title = itemData?.activityInfo?.desc
        // Only the day-mode URL decides whether the background shows. The dark-mode URL is passed
        // along but not checked.
        if (!TextUtils.isEmpty(itemData?.activityInfo?.backgroundImage?.daytime)) {
            binding.commonActivityBg.setVisible(true)
            binding.commonActivityBg.loadImageDayAndDark(
                itemData?.activityInfo?.backgroundImage?.daytime,
                itemData?.activityInfo?.backgroundImage?.darkmode
            )
            // With a background image the content is pushed down to 111 dp of top padding, versus
            // 38 dp in the else branch. Left, right and bottom paddings are carried over
            // unchanged.
            binding.container.setPadding(
                binding.container.paddingLeft,
                111.dpToPxRounded(),
                binding.container.paddingRight,
                binding.container.paddingBottom
            )
        } else {
            binding.commonActivityBg.setVisible(false)
            binding.container.setPadding(
                binding.container.paddingLeft,
                38.dpToPxRounded(),
                binding.container.paddingRight,
                binding.container.paddingBottom
            )
        }
        if (!TextUtils.isEmpty(itemData?.activityInfo?.corner?.daytime)) {
            binding.commonActivityTg.setVisible(true)
            binding.commonActivityTg.loadImageDayAndDark(
                itemData?.activityInfo?.corner?.daytime,
                itemData?.activityInfo?.corner?.darkmode
            )
        } else {
            binding.commonActivityTg.setVisible(false)
        }
        if (!TextUtils.isEmpty(itemData?.activityInfo?.activityName)) {
            binding.commonActivityTagText.setVisible(true)
            binding.commonActivityTagText.text = itemData?.activityInfo?.activityName
        } else {
            binding.commonActivityTagText.setVisible(false)
        }
        // This check runs after the name check so that a shown corner image wins over the
        // activity-name text. An item with both a corner and a name ends up showing only the
        // corner.
        if (!TextUtils.isEmpty(itemData?.activityInfo?.corner?.daytime)) {
            binding.commonActivityTagText.setVisible(false)
        }
        binding.image.loadImage(itemData?.activityInfo?.image)
        binding.subtitle.text = itemData?.activityInfo?.name
        binding.title.text = itemData?.activityInfo?.desc
        // Visibility follows desc, captured earlier as title, so a null or empty description hides
        // the title view.
        binding.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        itemView.setOnClickListener { FeedCardHelper.openDetail(context, data2, this as BaseRecyclerViewHolder<Any>);releaseTag() }
    }

    /**
     * A click is reported only when the row view carries a ListItemEventCell under the exposure
     * tag key. Any other tag, or no tag, is ignored.
     */
    private fun releaseTag() {
        val tag = convertView.getTag(ExposureTagKeys.exposureTag)
        if (tag is ListItemEventCell) {
            GalaxyReporter.reportListItemClickSimple(tag)
        }
    }
}
