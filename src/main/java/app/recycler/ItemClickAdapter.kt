/*
 * Adds item click handling to a RecyclerView adapter. Binding installs a listener that calls the
 * onItemClicked hook first and then the optional external listener.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 能获取item点击事件的adapter
 */
abstract class ItemClickAdapter<VH:RecyclerView.ViewHolder>:RecyclerView.Adapter<VH>(){
    private var onItemClickListener:ItemClickListener?= null

    fun setItemClickListener(listener:ItemClickListener?){
        this.onItemClickListener = listener;
    }

    protected open fun onItemClicked(v:View?,holder:VH?,pos:Int){}

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The position is read at click time, so it reflects any moves since binding; overrides of
        // onBindViewHolder must call super to keep clicks working.
        holder.itemView.setOnClickListener{
            onItemClicked(it,holder,holder.adapterPosition)
            onItemClickListener?.onItemClick(it,holder.adapterPosition);
        }
    }
}
