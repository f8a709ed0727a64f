package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.card.holder.BaseViewHolder

//基于DataBinding的ViewHolder
open class DataBindingViewHolder<D, DB : ViewDataBinding>(val binding: DB) :
    BaseViewHolder<D>(null, binding.root) {

    /**
     * Passes false for attachToRoot because the RecyclerView attaches item views itself; parent
     * still supplies layout params.
     */
    constructor(parent: ViewGroup, layoutID: Int) : this(
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            layoutID, parent, false
        )
    )
}
