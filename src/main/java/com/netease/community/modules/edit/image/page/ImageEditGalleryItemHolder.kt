/*
 * Wraps one ImageEditView as a gallery page and ties it to an edit session and an event bus.
 * bindData binds the ImageEditItem as the view's session, activate and deactivate attach and
 * detach an EventBus, and destroy releases the view. Detaching from the window also unbinds the
 * event bus, so a page that leaves the window stops receiving events even if deactivate was never
 * called. Each step logs the GL view's hash and the adapter position.
 */
package com.netease.community.modules.edit.image.page

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.EventBus
import app.imageedit.ImageEditItem
import com.netease.community.modules.edit.image.core.ImageEditView

class ImageEditGalleryItemHolder(internal val editView: ImageEditView) :
    RecyclerView.ViewHolder(editView) {

    companion object {
        const val MAX_CACHED_VIEWS = 8
    }

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Log.d(
                    "ImageEditGalleryItemHolder",
                    "onViewAttachedToWindow: glView=${editView.glView.hashCode()}, pos=$absoluteAdapterPosition"
                )
            }

            override fun onViewDetachedFromWindow(v: View) {
                editView.unbindEventManager()
                Log.d(
                    "ImageEditGalleryItemHolder",
                    "onViewDetachedFromWindow: glView=${editView.glView.hashCode()}, pos=$absoluteAdapterPosition"
                )
            }
        })
    }

    fun activate(eventManager: EventBus) {
        editView.bindEventManager(eventManager)
        Log.d(
            "ImageEditGalleryItemHolder",
            "activate: glView=${editView.glView.hashCode()}, pos=${absoluteAdapterPosition}"
        )
    }

    fun deactivate() {
        editView.unbindEventManager()
        Log.d(
            "ImageEditGalleryItemHolder",
            "deactivate: glView=${editView.glView.hashCode()}, pos=${absoluteAdapterPosition}"
        )
    }

    /**
     * ImageEditGalleryAdapter calls this from onViewRecycled, so the view is released each time
     * its page is recycled.
     */
    fun destroy() {
        editView.release()
        Log.d(
            "ImageEditGalleryItemHolder",
            "destroy: glView=${editView.glView.hashCode()}, pos=${absoluteAdapterPosition}"
        )
    }

    fun bindData(editData: ImageEditItem) {
        editView.bindSession(editData)
        Log.d(
            "ImageEditGalleryItemHolder",
            "init: glView=${editView.glView.hashCode()}, pos=${absoluteAdapterPosition}"
        )
    }
}
