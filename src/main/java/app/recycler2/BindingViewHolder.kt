/*
 * Base RecyclerView view holder built on a data-binding layout, inflated into the parent without
 * attaching, whose root becomes the item view. The holder exposes the binding and the parent to
 * subclasses. Subclasses must implement bindItem and may override bindPayloads for partial
 * updates. A listener added in init forwards window attach and detach to onAttached and
 * onDetached.
 */
package app.recycler2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * dataBinding模式的ViewHolder
 */
abstract class BindingViewHolder<T, VDB : ViewDataBinding> private constructor(
    parent: ViewGroup,
    @field:LayoutRes @param:LayoutRes private val layoutId: Int,
    dataBinding: VDB
) : RecyclerView.ViewHolder(dataBinding.root) {

    val binding: VDB = dataBinding
    val parent: ViewGroup = parent

    /**
     * The binding is inflated before delegating because the superclass needs its root as itemView.
     */
    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : this(parent, layoutId, inflate(parent, layoutId))

    abstract fun bindItem(itemData: T)
    open fun bindPayloads(itemData: T, payload: List<Any>) {}

    @CallSuper
    open fun onAttached() {
    }

    @CallSuper
    open fun onDetached() {
    }

    /**
     * 释放，相应进行资源及生命周期的释放
     */
    @CallSuper
    open fun onRecycled() {
    }

    /**
     * The listener is added once per holder and stays on itemView for every reuse of the holder.
     */
    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                onAttached()
            }

            override fun onViewDetachedFromWindow(v: View) {
                onDetached()
            }
        })
    }

    companion object {
        private fun <VDB : ViewDataBinding> inflate(
            parent: ViewGroup, @LayoutRes layoutId: Int
        ): VDB {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            return DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        }
    }
}
