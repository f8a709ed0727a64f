/*
 * A BaseViewHolder whose item view is the root of a data-binding layout, inflated into the parent
 * without attaching. setData2 lets the base class handle the data first. It then passes non-null
 * data to the abstract bindItem, where subclasses fill the binding. The image session, parent and
 * layout id are kept in private fields assigned in init.
 */
package app.recycler2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

/**
 * 由ViewHolder来管理DataBinding的绑定
 */
abstract class ManagedBindingViewHolder<T, VDB : ViewDataBinding> private constructor(
    requestManager: ImageSession?, parent: ViewGroup, layoutId: Int, dataBinding: VDB
) : BaseViewHolder<T>(requestManager, dataBinding.root) {

    val binding: VDB = dataBinding
    private val parent: ViewGroup
    private val requestManager: ImageSession?
    private val layoutId: Int

    /**
     * The public constructor requires a session while the private one accepts null; inflation runs
     * before delegation because the base class needs the root view.
     */
    constructor(requestManager: ImageSession, parent: ViewGroup, @LayoutRes layoutId: Int) : this(requestManager, parent, layoutId, inflate(parent, layoutId))

    override fun setData2(t: T?) {
        super.setData2(t)
        // Null data still reaches the base class but skips bindItem.
        if (t != null) {
            bindItem(t)
        }
    }

    abstract fun bindItem(itemData: T)

    init {
        this.requestManager = requestManager
        this.parent = parent
        this.layoutId = layoutId
    }

    companion object {
        private fun <VDB : ViewDataBinding> inflate(
            parent: ViewGroup, @LayoutRes layoutId: Int
        ): VDB {
            return DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                layoutId, parent, false
            )
        }
    }
}
