/*
 * Binds a feed item's league info to the holder's image and text views and, on a tap, opens the
 * item's detail. After opening, it reports a click for the event cell tagged on the view. Each
 * bind refreshes every view and replaces the click listener.
 */
package app.feed.holder

import android.view.View
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.card.holder.BaseViewHolder
import app.data.ListItemEventCell
import app.databinding.ItemBaseBinding2
import res.AppLayouts
import app.text2.StringUtils
import app.viper.ActionDispatcher
import analytics.GalaxyReporter
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import feed.callback.ExposureTagKeys

open class LeagueItemHolder(private val dispatcher: ActionDispatcher?, private val feedViewModel: FeedViewModel?, parent: ViewGroup) :
    DataBindingViewHolder<NewsItemBean, ItemBaseBinding2>(parent, AppLayouts.layout_feed_league_item_holder) {

    override fun bindData(itemData: NewsItemBean?) {
        // The base binding runs first. The views below are then filled through safe calls, so a
        // missing league info passes null values instead of failing.
        super.bindData(itemData)
        binding.imageView.loadImage(itemData?.leagueInfo?.head)
        binding.favCountView.text = itemData?.leagueInfo?.name
        binding.titleView.text = itemData?.leagueInfo?.collegeName
        binding.countView.text = itemData?.leagueInfo?.text
        // A missing member count is formatted as 0, so the subtitle still shows the member
        // template with a zero count.
        binding.subtitleView.text = String.format("共%s成员", StringUtils.formatCount(itemData?.leagueInfo?.memberCount ?: 0L))
        // Hidden for both null and empty college names, so an empty title takes no space.
        binding.titleView.visibility = if (itemData?.leagueInfo?.collegeName.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.setOnClickListener { onLeagueClicked(this, it) }
    }

    private fun onLeagueClicked(holder: LeagueItemHolder, view: View) {
        val context = holder.context
        @Suppress("UNCHECKED_CAST")
        FeedCardHelper.openDetail(context, holder.data2, holder as BaseViewHolder<Any>)
        holder.unbindTag()
    }

    // Reports the event cell stored on the view, if there is one.
    private fun unbindTag() {
        // A missing tag, or a tag of any other type, matches no branch and nothing is reported.
        when (val tag = convertView.getTag(ExposureTagKeys.EVENT_CELL_TAG_KEY)) {
            is ListItemEventCell -> {
                GalaxyReporter.reportListItemClickSimple(tag)
            }
        }
    }
}
