package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 可选中的holder
 */
open class SelectableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 可选中 , 默认利用selector状态实现 , 可重写该方法单独实现
     * @param select 是否选中
     */
    open fun setSelectedState(select: Boolean) {
        itemView.isSelected = select;
    }
}
