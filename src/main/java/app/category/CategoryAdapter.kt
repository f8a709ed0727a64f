/*
 * Shows ICategoryItem entries as a single-choice list. onBindViewHolder passes each item to a
 * CategoryViewHolder and sends its click to selectPosition. selectPosition clears the previous
 * item's isSelected flag, sets the new one, refreshes both rows and reports the choice to the
 * optional listener. selectedPosition is the state shared by row clicks and outside calls to
 * selectPosition.
 */
package app.category

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import app.card.holder.OnItemEventListener
import com.netease.community.verify.ICategoryItem
import ui.list2.BaseListAdapter

class CategoryAdapter(
    private var mOnTabItemClickListener: OnTabItemClickListener?
) : BaseListAdapter<ICategoryItem, CategoryViewHolder>() {

    /**
     * Index of the selected row, or -1 before any selection, so the first selectPosition call has
     * no previous row to clear.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(null, parent)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val data: ICategoryItem? = getItem(position)
        holder.setData2(data)
        holder.setClickListener(object : OnItemEventListener<ICategoryItem> {
            override fun onItemChildEvent(
                holder: BaseViewHolder<ICategoryItem>?,
                childData: Any?,
                eventType: Int
            ) {
            }

            override fun onItemClick(viewHolder: BaseViewHolder<ICategoryItem>?, eventType: Int) {
                // The position is read when the click happens, not when the row is bound. A
                // negative value means the row is no longer in the adapter, and the click is then
                // ignored.
                val currentPosition = holder.adapterPosition
                if (currentPosition >= 0) {
                    selectPosition(currentPosition)
                }
            }
        })
    }

    fun selectPosition(basicPos: Int) {
        // Selecting the current index again returns early, so the listener is not told twice about
        // the same row.
        if (basicPos == selectedPosition) {
            return
        }

        val itemData = getItem(basicPos)
        if (selectedPosition >= 0) {
            getItem(selectedPosition)?.isSelected = false
            notifyItemChanged(selectedPosition)
        }

        // If getItem gives null, the row is still refreshed and the listener gets the null item
        // with its position.
        itemData?.isSelected = true
        notifyItemChanged(basicPos)

        selectedPosition = basicPos
        mOnTabItemClickListener?.onTabItemClick(itemData, basicPos)
    }

    interface OnTabItemClickListener {
        fun onTabItemClick(groupTab: ICategoryItem?, position: Int)
    }
}
