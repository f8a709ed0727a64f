/*
 * Binds one search result row. Items already in a group are dimmed and unclickable, others are
 * clickable at full opacity, and theme colours are reapplied afterwards.
 */
package app.search.ui

import android.view.ViewGroup
import app.recycler2.OnItemClickListener
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.search.bean.ISearchData
import theme.ThemeManager
import app.databinding.SearchItemBinding
import search.SearchItemHolder
import app.theme.ThemeRefreshable

class SearchResultViewHolder(
    parent: ViewGroup,
    private val clickListener: OnItemClickListener<ISearchData>
) : SearchItemHolder<ISearchData, SearchItemBinding>(parent, LayoutRes2.layout_search_result_item, clickListener), ThemeRefreshable {

    override fun bindItemData(itemData: ISearchData) {
        super.bindItemData(itemData)
        binding.setSearchData(data)
        // Both branches set the listener and alpha because holders are recycled and would
        // otherwise keep the previous row's state.
        if (!data.isInGroup) {
            binding.root.setOnClickListener {
                // The position is read at click time, not at bind time.
                clickListener.onItemClick(bindingAdapterPosition, data)
            }
            undim()
        } else {
            binding.root.setOnClickListener(null)
            dim()
        }
        refreshTheme()
    }

    fun dim() {
        binding.titleText.alpha = 0.4f
    }

    fun undim() {
        binding.titleText.alpha = 1f
    }

    /**
     * Also runs on every bind, so a recycled row picks up the current theme.
     */
    override fun refreshTheme() {
        binding.iconImage.nightType(1).invalidate()
        ThemeManager.getInstance().setTextColor(binding.titleText, ColorRes2.milk_black33)
    }
}
