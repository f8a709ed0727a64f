/*
 * Base for edit-tool panels that slide up from the bottom and slide back down. show and hide keep
 * the logical state in isOpen. That state changes before any animation runs, so repeated calls
 * while the panel is moving are ignored. A subclass receives its bus through setEventManager
 * before it can dispatch anything.
 */
package com.netease.community.modules.edit.image.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.netease.community.modules.edit.image.core.ImageEditMode
import app.events.EventBus
import app.events.EventListener2 as EventListener
import app.events.ImageEditEvent

abstract class BasePopupWidget : FrameLayout, EditWidget, EventListener {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle)

    /**
     * Only setEventManager assigns this, so it stays null until a bus is attached.
     */
    protected var eventManager: EventBus? = null
        private set

    protected var isOpen: Boolean = false
    private fun hideView(view: BasePopupWidget) {
        view.visibility = View.GONE
    }

    private fun animateIn(view: BasePopupWidget) {
        view.alpha = 1f
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setDuration(200).start()
    }

    /**
     * Registers this widget as a handler on the bus as well as storing it, so a single call both
     * enables dispatching and receiving.
     */
    override fun setEventManager(manager: EventBus) {
        this.eventManager = manager
        manager.addHandler(this)
    }

    /**
     * 显示
     */
    open fun show() {
        if (isOpen) {
            return
        }
        isOpen = true
        visibility = View.VISIBLE
        alpha = 0f
        // The slide-in is posted so that height has a measured value when animateIn reads it. For
        // example, a 300px panel starts 300px low and rises to 0 in 200 ms.
        post { animateIn(this) }
    }

    open fun hide() {
        if (!isOpen) {
            return
        }
        isOpen = false
        val view = this
        translationY = 0f
        // The view is set to GONE only in the end action, once the 200 ms slide-down finishes.
        animate().translationY(height.toFloat()).setDuration(200).withEndAction { hideView(view) }.start()

        // The switch back to Normal mode is dispatched at once and does not wait for the
        // animation.
        eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Normal))
    }
}
