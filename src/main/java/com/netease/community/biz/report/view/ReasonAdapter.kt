/*
 * Adapts a list of report reasons to ReasonItemView cells and keeps at most one reason selected. A
 * click toggles the clicked cell. updateSelection then clears every other selected item, redraws
 * those rows, and passes the change to the OnItemSelectListener.
 */
package com.netease.community.biz.report.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.netease.community.biz.report.bean.ReportReasonItem

class ReasonAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnItemSelectListener? = null
    /**
     * Exposed so the owner can fill it directly; the owner must then call a notify method itself.
     */
    val items = mutableListOf<ReportReasonItem?>()

    class ReasonViewHolder(view: ReasonItemView): RecyclerView.ViewHolder(view)

    interface OnItemSelectListener {
        fun onItemSelected(selected: Boolean, item: ReportReasonItem?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ReasonItemView(parent.context)
        return ReasonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView as ReasonItemView
        itemView.bind(items[position])
        itemView.isSelected = items[position]?.isSelected ?: false
        // The lambda captures position at bind time. Each click writes the toggled state to both
        // the view and the item, so a rebind shows the same state.
        itemView.setOnClickListener {
            val selected = !itemView.isSelected
            itemView.isSelected = selected
            items[position]?.isSelected = selected
            updateSelection(selected, items[position])
        }
    }

    /**
     * Clears isSelected on every other item that is selected, compared by equality, and redraws
     * only those rows. The listener is then told, even when an item was just deselected and
     * nothing is left selected.
     */
    fun updateSelection(selected: Boolean, item: ReportReasonItem?){
        if(items.size > 0){
            for(i in items.indices){
                if(items[i] != item && (items[i]?.isSelected == true)){
                    items[i]?.isSelected = false
                    notifyItemChanged(i)
                }
            }
        }
        listener?.onItemSelected(selected, item)
    }

    fun setListener(listener: OnItemSelectListener?){
        this.listener = listener
    }

}
