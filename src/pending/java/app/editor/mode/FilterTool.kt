/*
 * Keeps the selected filter type in sync across the GL renderer, the FilterWidget and
 * EditOperationData, and supplies the widget with thumbnail previews. ThumbnailLoader starts
 * loading when the tool is constructed. setPreviewImage generates thumbnails, and their results
 * replace the contents of filterBitmaps. A widget may attach after state has been set, so
 * attachWidget pushes the current filter and previews to it.
 */
package app.editor.mode

import android.graphics.Bitmap
import app.gl.filter.FilterPipeline
import app.gl.filter.ThumbnailLoader
import com.netease.sdk.editor.gl.filters.FilterType
import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.filter.FilterWidget

/**
 * 滤镜编辑工具.
 */
class FilterTool(
    host: EditTool.EditHost,
    private val filterRenderer: FilterPipeline,
) : BaseEditTool(host) {

    private var filterWidget: FilterWidget? = null
    private val filterManager = ThumbnailLoader()
    private var currentFilter: FilterType = FilterType.NORMAL
    /**
     * The same map instance is passed to the widget on attach and again after each thumbnail load.
     */
    private val filterBitmaps = mutableMapOf<FilterType, Bitmap>()

    init {
        // Requires host.activity to be available when the tool is constructed.
        filterManager.loadFilters(host.activity)
    }

    override fun isWidgetActive(): Boolean = filterWidget?.isActive() ?: false

    override fun restoreData(data: EditOperationData) {
        super.restoreData(data)
        applyFilter(data.filterType)
    }

    override fun saveData(data: EditOperationData) {
        super.saveData(data)
        data.filterType = currentFilter
    }

    override fun reset() {
        super.reset()
        applyFilter(FilterType.NORMAL)
        filterBitmaps.clear()
        filterManager.cancelTask()
    }

    /** 将 [filter] 应用到渲染管线和滤镜选择器。 */
    private fun applyFilter(filter: FilterType) {
        currentFilter = filter
        host.getGLSurfaceView().renderer.setFilterType(currentFilter)
        filterWidget?.setFilter(filter)
    }

    /**
     * NORMAL counts as no edit, so restoring data whose filter is NORMAL leaves isApplied false.
     */
    override fun isApplied(): Boolean = currentFilter != FilterType.NORMAL

    override fun attachWidget(widget: Widget) {
        super.attachWidget(widget)
        filterWidget = widget as FilterWidget
        filterWidget?.setCallback(object : FilterWidget.FilterCallback {
            override fun onFilterChanged(filterType: FilterType) {
                // Ignores reselection of the active filter, which avoids a redundant renderer
                // update.
                if (filterType != currentFilter) {
                    applyFilter(filterType)
                }
            }

            override fun onPressed() {
                // Pressing shows the unfiltered image in the renderer only. currentFilter is left
                // untouched, so release can restore it.
                host.getGLSurfaceView().renderer.setFilterType(FilterType.NORMAL)
            }

            override fun onReleased() {
                host.getGLSurfaceView().renderer.setFilterType(currentFilter)
            }
        })
        // Brings a newly attached widget up to date with state set before it existed, such as a
        // filter from restoreData.
        filterWidget?.setPreviewBitmaps(filterBitmaps)
        filterWidget?.setFilter(currentFilter)
    }

    override fun detachWidget() {
        super.detachWidget()
        // Clearing the callback stops the old widget from changing this tool's filter.
        filterWidget?.setCallback(null)
        filterWidget = null
    }

    override fun activateWidget() {
        filterWidget?.hide()
    }

    override fun onToolSelected() {
        filterWidget?.show()
    }

    override fun setPreviewImage(image: Bitmap) {
        filterManager.generate(host.activity, image) { filterItems ->
            onFiltersLoaded(filterItems)
        }
    }

    /** 滤镜缩略图加载完成后更新所有滤镜按钮的预览图。 */
    private fun onFiltersLoaded(filterItems: Map<FilterType, Bitmap>) {
        filterBitmaps.clear()
        filterBitmaps.putAll(filterItems)
        filterWidget?.setPreviewBitmaps(filterBitmaps)
    }
}
