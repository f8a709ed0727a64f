/*
 * Wraps a data-binding object in a list view holder and hands the binding's root view to
 * BindingHolderHooks; the same binding is reachable through several accessor names.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

//基于DataBinding的ViewHolder
open class DataBindingViewHolder<D, DB : ViewDataBinding>(@get:JvmName("binding") val binding: DB) :
    BindingHolderHooks<D>(binding.root) {

    val dataBinding: DB get() = binding

    val dataBind: DB get() = binding

    /**
     * The property getter is renamed to binding on the JVM, so this function can own the
     * getBinding signature without clashing with it.
     */
    fun getBinding(): DB = binding

    /**
     * Inflates without attaching to the parent, which the list view does itself.
     */
    constructor(parent: ViewGroup, layoutID: Int) : this(
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            layoutID, parent, false
        )
    )

    /** The request manager is the callers' image loader; the holder loads nothing itself. */
    constructor(requestManager: Any?, parent: ViewGroup, layoutID: Int) : this(parent, layoutID)
}
