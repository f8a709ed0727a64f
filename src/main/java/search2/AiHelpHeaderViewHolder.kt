/*
 * Binds the header row of the search middle page's AI help section; the layout comes from the
 * constructor, and setData2 only forwards to the base class, so the row shows no item data.
 */
package search2

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.search.api.bean.MiddlePage
import glide.mediastore.ImageSession

class AiHelpHeaderViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup
) : BaseViewHolder<MiddlePage.AiHelpHeaderBean>(requestManager, parent, LayoutRes2.news_search_middle_page_ai_help_header) {

    override fun setData2(itemData: MiddlePage.AiHelpHeaderBean?) {
        super.setData2(itemData)
    }
}
