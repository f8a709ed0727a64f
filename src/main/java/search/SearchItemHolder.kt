package search

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import app.recycler2.BindingViewHolder
import app.recycler2.OnItemClickListener

/**
 * Data-binding holder of one search result row (written from its caller,
 * app.search.ui.SearchResultViewHolder): binding an item stores it as [data]; the subclass binds
 * the views and wires clicks to [itemClickListener].
 */
abstract class SearchItemHolder<T : Any, VDB : ViewDataBinding>(
    parent: ViewGroup,
    @LayoutRes layoutId: Int,
    protected val itemClickListener: OnItemClickListener<T>?
) : BindingViewHolder<T, VDB>(parent, layoutId) {

    lateinit var data: T
        private set

    override fun bindItem(itemData: T) {
        bindItemData(itemData)
    }

    open fun bindItemData(itemData: T) {
        data = itemData
    }
}
