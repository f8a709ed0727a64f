/*
 * Applies a theme resource to a view right away and then keeps it reapplied on every ThemeManager2
 * theme change. Each public apply call sets the value, then hands bindThemeCallbacks a block that
 * repeats the same ThemeManager2 call. bindThemeCallbacks stores the block in a per-view
 * ThemeBlockListener kept in a view tag and registers that listener with ThemeManager2. It does
 * this either through the view tree's lifecycle (added on ON_CREATE, removed on ON_DESTROY) or,
 * when no lifecycle owner is found yet, through attach and detach of the view.
 */
@file:JvmName("ViewThemeExtKt")

package app.res

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.theme.ThemeManager2

fun View.applyThemeBackgroundRes(@DrawableRes resId: Int) {
    ThemeManager2.getInstance().setViewBackgroundDrawable(this, resId)
    bindThemeCallbacks {
        runBackgroundRes(this, resId)
    }
}

private fun runBackgroundRes(view: View, @DrawableRes resId: Int) {
    ThemeManager2.getInstance().setViewBackgroundDrawable(view, resId)
}

fun View.applyThemeBackgroundColor(resId: Int) {
    ThemeManager2.getInstance().setViewBackground(this, resId)
    bindThemeCallbacks {
        runBackgroundColor(this, resId)
    }
}

private fun runBackgroundColor(view: View, resId: Int) {
    ThemeManager2.getInstance().setViewBackground(view, resId)
}

fun ImageView.applyThemeImageRes(resId: Int) {
    ThemeManager2.getInstance().setImageDrawable(this, resId)
    bindThemeCallbacks {
        runImageRes(this, resId)
    }
}

private fun runImageRes(view: ImageView, resId: Int) {
    ThemeManager2.getInstance().setImageDrawable(view, resId)
}

fun TextView.applyThemeTextColor(resId: Int) {
    ThemeManager2.getInstance().setTextColor(this, resId)
    bindThemeCallbacks {
        runTextColor(this, resId)
    }
}

private fun runTextColor(view: TextView, resId: Int) {
    ThemeManager2.getInstance().setTextColor(view, resId)
}

fun View.applyThemeViewMode(resId: Int, mode: Int = 0) {
    ThemeManager2.getInstance().setViewTint(this, resId, mode)
    bindThemeCallbacks {
        runViewMode(this, resId, mode)
    }
}

private fun runViewMode(view: View, resId: Int, mode: Int) {
    ThemeManager2.getInstance().setViewTint(view, resId, mode)
}

fun ImageView.applyThemeImageMode(resId: Int, mode: Int = 0) {
    ThemeManager2.getInstance().setImageTint(this, resId, mode)
    bindThemeCallbacks {
        runImageMode(this, resId, mode)
    }
}

private fun runImageMode(view: ImageView, resId: Int, mode: Int) {
    ThemeManager2.getInstance().setImageTint(view, resId, mode)
}

fun TextView.applyThemeTextMode(resId: Int, mode: Int = 0) {
    ThemeManager2.getInstance().applyTextTheme(this, resId, mode)
    bindThemeCallbacks {
        runTextMode(this, resId, mode)
    }
}

private fun runTextMode(view: TextView, resId: Int, mode: Int) {
    ThemeManager2.getInstance().applyTextTheme(view, resId, mode)
}

private fun runBlock(block: () -> Unit, toast: Boolean) {
    block()
}

private class ThemeBlockListener : ThemeManager2.ThemeListener {
    val blocks = LinkedHashMap<Class<*>, () -> Unit>()

    override fun applyTheme(isInitTheme: Boolean) {
        // Copies the values first, so changes to the map while blocks run do not disturb the
        // iteration.
        blocks.values.toList().forEach { runBlock(it, isInitTheme) }
    }
}

/**
 * Objects are cached in view tags, so repeated calls reuse them; the tagged listener keeps one
 * block per kind of call (the block's class), taken from the latest call of that kind and run
 * after the others.
 */
fun View.bindThemeCallbacks(block: () -> Unit) {
    val themeCallback =
        (getTag(ViewIds.theme_change_view_self_callback) as? ThemeBlockListener
            ?: ThemeBlockListener().also {
                setTag(ViewIds.theme_change_view_self_callback, it)
            }).also { it.blocks.remove(block.javaClass); it.blocks[block.javaClass] = block }
    var attachStateChangeListener =
        getTag(ViewIds.theme_change_attach_listener) as? View.OnAttachStateChangeListener
    val lifecycleOwner: LifecycleOwner? = findViewTreeLifecycleOwner()
    // Reused from the tag when present; because the ThemeBlockListener is also reused from its
    // tag, the themeCallback it captured is the same object.
    val lifecycleObserver: LifecycleObserver =
        getTag(ViewIds.theme_change_lifecycle_owner) as? LifecycleObserver
            ?: object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                fun create() {
                    ThemeManager2.getInstance().addListener(themeCallback)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun destory() {
                    // Unregisters so the destroyed owner's views stop receiving theme changes, and
                    // drops the attach listener so later attaches do not register again.
                    ThemeManager2.getInstance().removeListener(themeCallback)
                    attachStateChangeListener?.let {
                        removeOnAttachStateChangeListener(it)
                    }
                }
            }.also {
                setTag(ViewIds.theme_change_lifecycle_owner, it)
            }

    if (lifecycleOwner != null) {
        // Adding the observer brings it up to the owner's current state, so an owner already
        // created triggers create() at once and the listener is registered without waiting.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    } else {
        // With no lifecycle owner yet, registration waits until the view is attached, when the
        // owner may be found.
        val listener = attachStateChangeListener ?: object : View.OnAttachStateChangeListener {
            private var attachedOwner: LifecycleOwner? = null

            override fun onViewAttachedToWindow(v: View) {
                attachedOwner = this@bindThemeCallbacks.findViewTreeLifecycleOwner()
                attachedOwner?.lifecycle?.addObserver(lifecycleObserver)
                // Without an owner the listener is registered directly and, guarded by the same
                // null check, removed again on detach.
                if (attachedOwner == null) {
                    ThemeManager2.getInstance().addListener(themeCallback)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (attachedOwner == null) {
                    ThemeManager2.getInstance().removeListener(themeCallback)
                }
            }
        }.also {
            attachStateChangeListener = it
            setTag(ViewIds.theme_change_attach_listener, it)
        }
        addOnAttachStateChangeListener(listener)
    }
}
