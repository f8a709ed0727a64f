package com.netease.community.modules.edit.image.core

import app.events.EventBus
import com.netease.community.modules.edit.image.data.ImageEditData

/**
 * One part of an image's edits (filter, brush, mosaic, stickers) held by the edit view: it joins
 * the page's event bus while the view is active, writes its edits into the image's edit data and
 * applies edit data given back to it.
 */
interface ImageEditRenderer {

    fun attachManager(manager: EventBus)

    fun detachManager(manager: EventBus)

    /**
     * Writes this part's current edits into editData.
     */
    fun loadEditData(editData: ImageEditData)

    /**
     * Applies editData; null clears this part's edits.
     */
    fun updateEditData(editData: ImageEditData?)

    fun destroy()
}
