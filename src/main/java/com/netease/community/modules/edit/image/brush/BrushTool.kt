/*
 * Concrete brush that stores each stroke as a BrushLineData with a color, a point list and a
 * sample step. It exchanges committed lines with ImageEditData and reports editing and
 * has-operations changes as events on the bus. Incoming bus events change the color or drive the
 * inherited commit, undo and redo.
 */
package com.netease.community.modules.edit.image.brush

import app.events.ImageEditEvent
import com.netease.newsreader.chat.util.dpToPx
import com.netease.community.modules.edit.image.core.ImageEditView
import com.netease.community.modules.edit.image.core.ImageViewController
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.tools.ImageGeometry
import renderer.BrushRenderer

class BrushTool(private val editView: ImageEditView,
                imageViewController: ImageViewController,
                brushRenderer: BrushRenderer<BrushLineData>
)
    : BrushControl<BrushLineData>(imageViewController, brushRenderer) {


    companion object {
        private val SPACING_PX = dpToPx(8f)
    }

    // Line width relative to the width of the fit bounds
    private fun sampleStep(): Float {
        // Example: with SPACING_PX at 24 px and a fit width of 1200 px, the step is 0.02 before
        // rounding; a non-positive width falls back to 0.02.
        val width = imageViewController.fitBounds.width()
        return if (width > 0) {
            with(ImageGeometry) { (SPACING_PX / width).roundTo() }
        } else {
            0.02F
        }
    }

    /**
     * Read only when a line is created, so a color change affects later strokes, not existing
     * ones.
     */
    private var brushColor: String = BrushWidget.getDefaultColor()

    /**
     * Only committed lines are saved, so pending strokes are left out; with no committed lines,
     * brushData becomes null.
     */
    override fun loadEditData(editData: ImageEditData) {
        editData.brushData = buildBrushData()
    }

    /**
     * A null editData or brushData clears all lines, pending and undone ones included.
     */
    override fun updateEditData(editData: ImageEditData?) {
        val brushData = editData?.brushData
        val lines = brushData?.lines ?: emptyList()
        setLines(lines)
    }

    private fun buildBrushData(): BrushData? {
        val list = snapshotLines()
        if (list.isEmpty()) return null
        return BrushData(list)
    }

    //事件回传
    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is ImageEditEvent.BrushColorChangeEvent -> {
                brushColor = event.color
            }
            is ImageEditEvent.CancelEditEvent -> {
                undo()
            }
            is ImageEditEvent.BrushEditEvent -> {
                // Moves the session's pending strokes into the committed list.
                commitPending()
            }
            is ImageEditEvent.BrushDoneEvent -> {
                redo()
            }
            else -> Unit
        }

    }

    /**
     * Events are dropped while no bus is attached.
     */
    override fun onEditingChanged(isEditing: Boolean) {
        eventBus?.dispatch(ImageEditEvent.BrushEditingStateChangeEvent(isEditing))
    }

    override fun onHasOperationsChanged(hasOperations: Boolean) {
        eventBus?.dispatch(ImageEditEvent.BrushHasOperationsChangeEvent(hasOperations))
    }

    override fun appendPoint(line: BrushLineData, newPoint: PointCoord) {
        // Builds a new list on every point, so each append copies all earlier points.
        line.points = line.points + newPoint
    }

    override fun createLine(newPoint: PointCoord): BrushLineData {
        return BrushLineData(brushColor, listOf(newPoint), sampleStep())
    }
}
