package app.search.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.list2.BaseListAdapter
import app.recycler2.ItemDelegate
import app.recycler2.OnItemClickListener
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.common.base.list.IListBean

/**
 * All item rows share one holder type. The footer row comes from footerCreator instead.
 */
class SearchResultAdapter(
    private val itemClickListener: OnItemClickListener<ISearchData>,
    private val footerCreator: ItemDelegate<IListBean>,
): BaseListAdapter(itemClickListener, footerCreator) {
    override fun getFooterCreator(): ItemDelegate<IListBean> {
        return footerCreator
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // viewType is ignored because there is only one kind of item row.
        return SearchResultViewHolder(parent, itemClickListener)
    }
}
