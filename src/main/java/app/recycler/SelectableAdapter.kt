/*
 * Tracks one selected position for a RecyclerView adapter. Clicks and select() both go through
 * updateSelection, which updates visible holders directly and relies on rebinding through
 * bindSelectable for all others.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 可绑定点击事件和选中状态的adapter
 */
abstract class SelectableAdapter<T:SelectableViewHolder>(private val recyclerView: RecyclerView): ItemClickAdapter<T>() {
    /**
     * 当前选中位置
     */
    private var selectedPosition:Int = 0;

    /**
     * Subclasses call this from onBindViewHolder. It installs the click handler and marks the
     * holder by comparing against selectedPosition, which starts at 0, so the first item begins
     * selected.
     */
    open fun bindSelectable(holder: T, position: Int) {
        super<ItemClickAdapter>.onBindViewHolder(holder, position);
        if(position == selectedPosition){
            holder.setSelectedState(true)
        }else{
            holder.setSelectedState(false)
        }
    }


    /**
     * Clicks pass fromUser true and do not scroll, while select() passes false and scrolls.
     */
    override fun onItemClicked(v:View?,holder:T?,pos:Int){
        super.onItemClicked(v,holder,pos)
        updateSelection(pos, true, false);
    }



    /**
     * 选中位置变化监听
     */
    interface SelectionListener {
        fun onSelectionChanged(select: Int, oldSelect: Int, fromUser: Boolean);
    }

    private var selectionListener:SelectionListener?= null;

    fun setSelectionListener(listener:SelectionListener?){
        this.selectionListener = listener;
    }

    /**
     * 选中该位置
     * @param pos 位置
     */
    fun select(pos:Int){
        updateSelection(pos, false, true);
    }

    /**
     * 更新当前选中位置状态
     * @param position 新位置
     */
    fun updateSelection(position:Int,fromUser: Boolean,scrollToPosition: Boolean){
        val oldSelectedPosition = selectedPosition;
        var lastViewHolder = recyclerView.findViewHolderForAdapterPosition(oldSelectedPosition)
        if(lastViewHolder  is SelectableViewHolder){
            lastViewHolder.setSelectedState(false);
        }else{
            // An off-screen old item is rebound later so that bindSelectable clears it; the new
            // item needs no such call because binding reads selectedPosition.
            notifyItemChanged(oldSelectedPosition);
        }
        val currentViewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if(currentViewHolder is SelectableViewHolder){
            currentViewHolder.setSelectedState(true);
        }
        selectedPosition = position;
        // Example: with 2 selected, a click on 5 gives onSelectionChanged(5, 2, true); clicking 5
        // again fires nothing.
        if(oldSelectedPosition != position){
            selectionListener?.onSelectionChanged(position,oldSelectedPosition,fromUser)
        }
        if(scrollToPosition){
            recyclerView.scrollToPosition(position);
        }
    }
}
