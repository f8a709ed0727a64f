/*
 * Binds one suggested question on the search middle page. setData2 shows the hot word, makes the
 * holder the row's click listener, and reports an exposure. onClick reports a click with the same
 * key and hands the word to the child click listener with event code 3003.
 */
package search2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.GalaxyReporter
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.search.api.bean.HotWordItem
import com.netease.newsreader.search.api.bean.MiddlePage
import glide.mediastore.ImageSession

class TryAskItemViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup
) : BaseViewHolder<MiddlePage.TryAskItemBean>(requestManager, parent, LayoutRes2.news_search_middle_page_try_ask_item), View.OnClickListener {

    override fun setData2(itemData: MiddlePage.TryAskItemBean?) {
        super.setData2(itemData)
        if (itemData == null) {
            return
        }
        // Without an item, the text, listener and exposure report are all skipped.
        val item: HotWordItem = itemData.item ?: return
        (findView(ViewIds.search_try_ask_item_text) as TextView).text = item.word
        itemView.setOnClickListener(this)
        // The report key joins a fixed prefix, the word and the type with underscores, for example
        // "prefix_w_t"; an empty string fills the url slot.
        GalaxyReporter.reportEntryShowWithRid("试试这样问_" + item.word + "_" + item.type, "", item.rid)
    }

    override fun onClick(v: View?) {
        val bean = data2 ?: return
        val item: HotWordItem = bean.item ?: return
        GalaxyReporter.reportEntryClickWithRid("试试这样问_" + item.word + "_" + item.type, "", item.rid)
        childClickListener?.onItemChildEvent(this, item.word, 3003)
    }
}
