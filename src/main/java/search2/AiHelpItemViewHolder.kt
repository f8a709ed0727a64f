/*
 * Binds one AI help entry on the search middle page. setData2 fills the title and the day/dark
 * icon, registers the holder as the row's click listener, and reports an exposure keyed by the
 * title, url and rid. onClick reads the bound data back, reports a click with the same key, and
 * passes the item's url to the child click listener with event code 3004.
 */
package search2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.GalaxyReporter
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.search.api.bean.MiddlePage
import glide.mediastore.ImageSession

class AiHelpItemViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup
) : BaseViewHolder<MiddlePage.AiHelpItemBean>(requestManager, parent, LayoutRes2.news_search_middle_page_ai_help_item), View.OnClickListener {

    override fun setData2(itemData: MiddlePage.AiHelpItemBean?) {
        super.setData2(itemData)
        if (itemData == null) {
            return
        }
        // With no item, the views keep whatever they showed before and no listener or exposure is
        // set.
        val item = itemData.item ?: return
        (findView(ViewIds.search_ai_help_item_title) as TextView).text = item.title
        (findView(ViewIds.search_ai_help_item_icon) as NTESImageView2).let {
            val icon = item.icon
            // A missing icon or icon field is passed as an empty string for that theme.
            it.loadImageDayAndDark(icon?.daytime ?: "", item.icon?.darkmode ?: "")
        }
        itemView.setOnClickListener(this)

        GalaxyReporter.reportEntryShowWithRid("AI能帮你_" + item.title, item.url, item.rid)
    }

    override fun onClick(v: View?) {
        val bean = data2 ?: return
        val item = bean.item ?: return
        GalaxyReporter.reportEntryClickWithRid("AI能帮你_" + item.title, item.url, item.rid)
        childClickListener?.onItemChildEvent(this, item.url, 3004)
    }
}
