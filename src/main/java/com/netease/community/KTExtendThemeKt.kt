/*
 * Keeps views in step with the app theme. Each auto* extension applies a themed color, tint or
 * drawable through ThemeManager once, then passes the same call to observeThemeChange so that it
 * runs again on every theme change. observeThemeChange stores the block in a per-view
 * ThemeBlockListener held in a view tag. It registers that listener with ThemeManager through the
 * view tree's lifecycle (added on create, removed on destroy), or through attach/detach callbacks
 * when no owner can be found yet. Further tags cache the lifecycle observer and the attach
 * listener, so repeated calls on one view reuse them.
 */
package com.netease.community

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.R
import theme.ThemeManager
import app.theme.ThemeManager2.ThemeListener

fun TextView.autoTextColor(resId: Int) {
    // The value is applied right away so the view is correct before any theme change, and the
    // lambda below repeats the same call later.
    ThemeManager.getInstance().setTextColor(this, resId)
    this.observeThemeChange {
        ThemeManager.getInstance().setTextColor(this, resId)
    }
}

fun ImageView.autoTintColor(
    resId: Int,
    mode: Int
) {
    ThemeManager.getInstance().setImageTint(this, resId, mode)
    this.observeThemeChange {
        ThemeManager.getInstance().setImageTint(this, resId, mode)
    }
}

fun TextView.autoTintTextViewDrawable(
    resId: Int,
    mode: Int = 0
) {
    ThemeManager.getInstance().applyTintTextViewDrawable(this, resId, mode)
    this.observeThemeChange {
        ThemeManager.getInstance().applyTintTextViewDrawable(this, resId, mode)
    }
}

fun View.autoBackground(@DrawableRes resId: Int) {
    ThemeManager.getInstance().setViewBackgroundDrawable(this, resId)
    this.observeThemeChange {
        ThemeManager.getInstance().setViewBackgroundDrawable(this, resId)
    }
}

fun View.autoBackgroundColor(resId: Int) {
    ThemeManager.getInstance().setViewBackground(this, resId)
    this.observeThemeChange {
        ThemeManager.getInstance().setViewBackground(this, resId)
    }
}

fun View.autoTintBackground(resId: Int, mode: Int = 0) {
    ThemeManager.getInstance().setViewTint(this, resId, mode)
    this.observeThemeChange {
        ThemeManager.getInstance().setViewTint(this, resId, mode)
    }
}

fun ImageView.autoSrc(resId: Int) {
    ThemeManager.getInstance().setImageDrawable(this, resId)
    this.observeThemeChange {
        ThemeManager.getInstance().setImageDrawable(this, resId)
    }
}

private class ThemeBlockListener : ThemeListener {
    val blocks = LinkedHashMap<Class<*>, () -> Unit>()
    /**
     * isInitTheme is ignored, so every block runs on each call; toList snapshots the blocks so
     * that the map may change while they run without breaking the loop.
     */
    override fun applyTheme(isInitTheme: Boolean) = blocks.values.toList().forEach { it.invoke() }
}

/**
 * 主题切换时重新执行 block：
 * 有 LifecycleOwner 时随其生命周期注册/注销监听，否则随视图 attach/detach 注册/注销
 */
fun View.observeThemeChange(block: () -> Unit) {
    // The listener is cached in a view tag, so a later call on the same view reuses it; it keeps
    // one block per kind of call (the block's class), the latest of that kind, run last.
    val selfCallback = (getTag(R.id.theme_change_view_self_callback) as? ThemeBlockListener
        ?: ThemeBlockListener().also { setTag(R.id.theme_change_view_self_callback, it) })
        .also { it.blocks.remove(block.javaClass); it.blocks[block.javaClass] = block }

    // This is a var because it is assigned further down in the same call, so the destroy callback,
    // which captures it, can remove an attach listener that did not exist yet when the observer
    // was built.
    var attachListener = getTag(R.id.theme_change_attach_listener) as? View.OnAttachStateChangeListener
    val lifecycleOwner = findViewTreeLifecycleOwner()

    // Reusing a cached observer works because selfCallback also comes from a tag, so it is the
    // same listener instance that the observer captured earlier.
    val lifecycleObserver = getTag(R.id.theme_change_lifecycle_owner) as? LifecycleObserver
        ?: object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun create() {
                ThemeManager.getInstance().addListener(selfCallback)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destory() {
                ThemeManager.getInstance().removeListener(selfCallback)
                // Dropping the attach listener on destroy stops it from registering the callback
                // again once the owner is gone.
                attachListener?.let {
                    removeOnAttachStateChangeListener(it)
                }
            }
        }.also {
            setTag(R.id.theme_change_lifecycle_owner, it)
        }

    if (lifecycleOwner != null) {
        // An androidx lifecycle that is already past CREATED replays ON_CREATE to a new observer,
        // so the listener is registered at once; adding the same observer again has no effect.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    } else {
        val attachStateListener = attachListener
            ?: object : View.OnAttachStateChangeListener {
                private var mLifecycleOwner: LifecycleOwner? = null
                override fun onViewAttachedToWindow(v: View) {
                    // The owner is looked up again here because it may only be findable once the
                    // view sits in a window.
                    mLifecycleOwner = this@observeThemeChange.findViewTreeLifecycleOwner()
                    mLifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
                    // With still no owner, the callback is registered directly with ThemeManager
                    // and removed again on detach.
                    if (mLifecycleOwner == null) {
                        ThemeManager.getInstance().addListener(selfCallback)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // When an owner was found, removal is left to its ON_DESTROY and not tied to
                    // detach.
                    if (mLifecycleOwner == null) {
                        ThemeManager.getInstance().removeListener(selfCallback)
                    }
                }
            }.also {
                setTag(R.id.theme_change_attach_listener, it)
                attachListener = it
            }
        addOnAttachStateChangeListener(attachStateListener)
    }
}
