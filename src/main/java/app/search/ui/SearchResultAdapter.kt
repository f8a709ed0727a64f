/*
 * Shows search results with a trailing footer. footerCreator both recognises footer items and
 * builds their holder, and every other item gets a SearchResultViewHolder wired to
 * itemClickListener. Binding goes through BindingViewHolder.bindItem.
 */
package app.search.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.list2.BaseListAdapter
import app.recycler2.BindingViewHolder
import app.recycler2.ItemDelegate
import app.recycler2.OnItemClickListener
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.common.base.list.IListBean

class SearchResultAdapter(
    private val itemClickListener: OnItemClickListener<ISearchData>,
    private val footerCreator: ItemDelegate<IListBean>,
): BaseListAdapter<IListBean, RecyclerView.ViewHolder>() {
    fun getFooterCreator(): ItemDelegate<IListBean> {
        return footerCreator
    }

    fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return SearchResultViewHolder(parent, itemClickListener)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item counts as an ordinary row.
        return if (item != null && footerCreator.matchesItem(item)) TYPE_FOOTER else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The non-null assertion relies on onCreateItemViewHolder, which always returns a holder.
        return if (viewType == TYPE_FOOTER) footerCreator.createViewHolder(parent) else onCreateItemViewHolder(parent, viewType)!!
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder as? BindingViewHolder<IListBean, *>)?.bindItem(item)
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
