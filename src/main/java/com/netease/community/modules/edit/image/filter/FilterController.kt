/*
 * Keeps the chosen filter name for the image being edited, pushes it to a FilterTarget and writes
 * it into ImageEditData through loadEditData. generateThumbnails builds one ProcessOption per name
 * in FilterNames and hands them to the processor with this object as the callback. onResult
 * replaces the thumbnail map and dispatches a FilterThumbnailUpdateEvent. FilterSelectedEvent
 * changes the kept name. FilterShowOriginImageEvent switches the target to 原图 only for as long as
 * the user holds it, then restores the kept name. destroy releases the processor and resets the
 * state.
 */
package com.netease.community.modules.edit.image.filter

import android.graphics.Bitmap
import android.util.Size
import app.events.EventListener2
import app.events.EventBus as EventManager
import app.events.ImageEditEvent
import app.events.ImageEditEvent.FilterSelectedEvent
import app.events.ImageEditEvent.FilterShowOriginImageEvent
import app.events.ImageEditEvent.FilterThumbnailUpdateEvent
import com.netease.community.modules.edit.image.core.ImageEditRenderer
import com.netease.community.modules.edit.image.core.ImageEditView
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.utils.DimensionUtils

class FilterController(
    private val editView: ImageEditView,
    private val filterRenderer: FilterTarget
) : ImageEditRenderer, EventListener2,
    FilterBitmapProcessor.ResultCallback {
    /**
     * Null before attachManager and after detachManager, and every dispatch through it is skipped
     * while it is null.
     */
    private var eventManager: EventManager? = null
    private val processor = FilterBitmapProcessor()
    /**
     * Keyed by filter name, and replaced as a whole on each onResult.
     */
    private var thumbnails = mutableMapOf<String, Bitmap>()
    /**
     * Starts at 原图, the first FilterNames entry. The same literal is the fallback in
     * updateEditData and destroy, and is the name sent to the target while the origin image is
     * shown.
     */
    private var currentFilter = "原图"

    companion object {
        private val THUMB_SIZE = Size(
            DimensionUtils.dipToPx(56f).toInt(),
            DimensionUtils.dipToPx(56f).toInt()
        )
    }

    /**
     * The kept name is updated before the target, so a later FilterShowOriginImageEvent(false)
     * restores the newest choice.
     */
    private fun applyFilter(filter: String) {
        currentFilter = filter
        filterRenderer.setFilterName(filter)
    }

    override fun loadEditData(editData: ImageEditData) {
        editData.filter = currentFilter
    }

    override fun onResult(result: List<FilterBitmapProcessor.ProcessResult>) {
        thumbnails.clear()
        // A result with a null bitmap adds no entry for its filter. If two results carry the same
        // filter name, toMap keeps the later one.
        thumbnails.putAll(result.mapNotNull { r ->
            r.resultBitmap?.let { r.option.filter to it }
        }.toMap())
        eventManager?.dispatch(FilterThumbnailUpdateEvent(thumbnails))
    }

    override fun attachManager(manager: EventManager) {
        eventManager = manager
        manager.addHandler(this)
        // Dispatched right away so a newly attached manager's listeners get the thumbnails already
        // made. The map is empty before the first onResult.
        manager.dispatch(FilterThumbnailUpdateEvent(thumbnails))
    }

    override fun detachManager(manager: EventManager) {
        // Removes this handler from the stored manager, not from the manager passed in.
        eventManager?.removeHandler(this)
        eventManager = null
    }

    override fun destroy() {
        processor.release()
        thumbnails.clear()
        currentFilter = "原图"
    }

    override fun updateEditData(editData: ImageEditData?) {
        // Null edit data and a null filter both fall back to 原图.
        val filter = editData?.filter ?: "原图"
        applyFilter(filter)
    }

    fun generateThumbnails(originBitmap: Bitmap) {
        val options = FilterNames.getNames().map { name ->
            FilterBitmapProcessor.ProcessOption(
                originBitmap = originBitmap,
                filter = name,
                maxSize = THUMB_SIZE
            )
        }
        // The callback is set before process is called, so results reach onResult.
        processor.resultCallback = this
        processor.process(options)
    }

    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is FilterSelectedEvent -> {
                applyFilter(event.filterType)
            }

            is FilterShowOriginImageEvent -> {
                // Only the target changes here. currentFilter is left alone, so releasing the
                // switch brings back the selected filter.
                if (event.showOriginImage) {
                    filterRenderer.setFilterName("原图")
                } else {
                    filterRenderer.setFilterName(currentFilter)
                }
            }
            else -> {}
        }
    }
}
