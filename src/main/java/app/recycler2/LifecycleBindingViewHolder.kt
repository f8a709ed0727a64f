/*
 * Turns a binding view holder into a LifecycleOwner whose state follows binding and recycling.
 * Each bindItem moves the lifecycle to STARTED. onRecycled moves it through STOP to DESTROYED. A
 * holder left destroyed by recycling is reset on its next bind, so each reuse runs a new start.
 */
package app.recycler2

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * 可直接关联生命周期的ViewHolder, 能够清楚的转变生命周期状态
 */
abstract class LifecycleBindingViewHolder<T, VDB : ViewDataBinding>(
    parent: ViewGroup,
    @LayoutRes layoutId: Int
) : BindingViewHolder<T, VDB>(parent, layoutId),
    LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    @CallSuper
    override fun bindItem(itemData: T) {
        // Resetting a holder left DESTROYED by onRecycled lets this bind start it again from
        // INITIALIZED.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    @CallSuper
    override fun onRecycled() {
        super.onRecycled()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Stopping and then destroying ends the STARTED state reached in bindItem.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
