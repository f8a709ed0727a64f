/*
 * Binds an encyclopedia-style feed card from the item's title, image and digest, plus the first
 * entry of entryList and an optional business name. The entry is bound through the companion bind,
 * which takes nullable views, so it works with whatever subset of views a caller passes. A tap
 * opens the detail and then reports a click for the exposure cell tagged on the row view.
 */
package app.feed.holder

import analytics.GalaxyReporter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.ListItemEventCell
import app.databinding.EncyEntryBinding3
import res.AppLayouts as Layouts
import app.res.ResourceIds as Strings
import app.viper.ActionDispatcher
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.BaseFeedViewHolder
import com.netease.community.biz.feed.common.FeedCardHelper
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.feed.view.ListEncyEntryFileView
import com.netease.community.biz.feed.view.ListEncyEntryMediaView
import com.netease.community.modules.card.card_api.bean.EntryItem
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import feed.callback.ExposureTagKeys

open class EncyItemHolder(
    dispatcher: ActionDispatcher?,
    feedViewModel: FeedViewModel?,
    parent: ViewGroup
) : BaseFeedViewHolder<EncyEntryBinding3>(dispatcher, feedViewModel, parent, Layouts.layout_ency_item_holder) {
    override fun onItemBound(data: NewsItemBean) {
        binding.encyNameView.bindContent(data.title, data.imgsrc, data.digest)
        // A null or empty entryList gives a null entry. For that entry, bind clears the name and
        // hides all three entry views.
        bind(binding.encyEntryName, binding.encyEntryText, binding.encyEntryMediaView, binding.encyEntryFileView, data.entryList?.firstOrNull())
        val title = data.bizName
        // A null or empty bizName hides the label, and orEmpty keeps the text an empty string
        // rather than null.
        binding.encyBizName.setVisible(!title.isNullOrEmpty())
        binding.encyBizName.text = title.orEmpty()
        itemView.setOnClickListener { FeedCardHelper.openDetail(context, data, this as BaseRecyclerViewHolder<Any>);releaseTag() }
    }

    private fun releaseTag() {
        val tag = convertView.getTag(ExposureTagKeys.exposureTag)
        if (tag is ListItemEventCell) {
            GalaxyReporter.reportListItemClickSimple(tag)
        }
    }

    companion object {
        // Shows only the view that matches the entry type: 1 text, 2 media, 3 files
        fun bind(entryName: TextView?, entryText: TextView?, entryMediaView: ListEncyEntryMediaView?, entryFileView: ListEncyEntryFileView?, entryData: EntryItem?) {
            entryName?.text = entryData?.name
            // All three views are hidden first so that a recycled view keeps none from a previous
            // entry. The branch below re-shows at most one of them, and any other type, null
            // included, leaves all three hidden.
            entryText?.visibility = View.GONE
            entryMediaView?.visibility = View.GONE
            entryFileView?.visibility = View.GONE
            when (entryData?.type) {
                1 -> {
                    entryText?.visibility = View.VISIBLE
                    // A null text, or one emptyToNull turns into null, falls back to the default
                    // string resource.
                    entryText?.text = entryData?.text?.emptyToNull()
                            ?: Core.context().getString(Strings.biz_ency_entry_default_text)
                }

                2 -> {
                    entryMediaView?.visibility = View.VISIBLE
                    if (entryMediaView != null) {
                        val item = entryData?.itemList?.get(0)
                        // The media view gets the first list item plus allItemNum, while the file
                        // view below gets the whole list.
                        entryMediaView.bindMedia(item, entryData?.allItemNum)
                    }
                }

                3 -> {
                    entryFileView?.visibility = View.VISIBLE
                    entryFileView?.bindItems(entryData?.itemList)
                }
            }
        }
    }
}
