/*
 * Turns touch strokes into mosaic line data and keeps them in step with the image edit data and
 * the event bus. Each new line captures the current effect type and a brush radius relative to the
 * fitted image width, and later points are appended to it. loadEditData writes the lines into the
 * edit data and updateEditData replaces them from it. Incoming events change the effect type or
 * trigger the base control's undo, redo and commit.
 */
package effects

import app.events.ImageEditEvent
import app.util.res.dpToPx
import com.netease.community.modules.edit.image.brush.BrushControl
import com.netease.community.modules.edit.image.core.ImageEditView
import com.netease.community.modules.edit.image.core.ImageViewController
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.mosaic.MosaicData
import com.netease.community.modules.edit.image.mosaic.MosaicLineData
import com.netease.community.modules.edit.image.tools.ImageGeometry
import renderer.BrushRenderer

class MosaicBrushTool(
    private val editView: ImageEditView,
    imageViewController: ImageViewController,
    brushRenderer: BrushRenderer<MosaicLineData>,
) : BrushControl<MosaicLineData>(imageViewController, brushRenderer) {
    /**
     * Only createLine reads this, so a change applies to lines started afterwards and not to the
     * current one.
     */
    private var effectType: String = "mosaic"

    companion object {
        private val DEFAULT_RADIUS_DP = 20f.dpToPx()
    }

    override fun appendPoint(line: MosaicLineData, newPoint: PointCoord) {
        // List plus returns a new list, so each point copies the existing points instead of
        // mutating the list.
        line.points = line.points + newPoint
    }

    // Brush width relative to the fitted image width.
    private fun computeBrushRadius(): Float {
        // Example: a DEFAULT_RADIUS_DP of 60 over a width of 1200 gives 0.05 before roundTo. A
        // zero or negative width falls back to 0.05 and avoids division by zero.
        val w = imageViewController.fitBounds.width()
        return if (w > 0f) with(ImageGeometry) { (DEFAULT_RADIUS_DP / w).roundTo() } else 0.05f
    }

    override fun createLine(newPoint: PointCoord): MosaicLineData {
        return MosaicLineData(effectType, listOf(newPoint), computeBrushRadius())
    }

    private fun buildMosaicData(): MosaicData? {
        val l = snapshotLines()
        // Empty yields null, so loadEditData clears mosaicData instead of storing an empty set.
        return if (l.isNotEmpty()) MosaicData(l) else null
    }

    override fun loadEditData(editData: ImageEditData) {
        editData.mosaicData = buildMosaicData()
    }

    override fun updateEditData(editData: ImageEditData?) {
        // A null edit data or missing mosaic data clears the lines.
        val lines = editData?.mosaicData?.lines ?: emptyList()
        setLines(lines)
    }

    override fun onEvent3(action: ImageEditEvent) {
        when (action) {
            is ImageEditEvent.MosaicSelectEffectTypeEvent -> {
                effectType = action.effectType
            }
            is ImageEditEvent.OpenCropEvent -> {
                onOpenCrop()
            }
            is ImageEditEvent.MirrorRotateEvent -> {
                onMirrorRotate()
            }
            is ImageEditEvent.MirrorFlipEvent -> {
                onMirrorFlip()
            }
            else -> Unit
        }
    }

    // The mosaic widget's undo button: takes back the last stroke.
    private fun onOpenCrop() {
        undo()
    }

    // The mosaic widget's apply button: keeps the strokes drawn and empties the undo history.
    private fun onMirrorRotate() {
        commitPending()
    }

    // The mosaic widget's close button: puts back the strokes undone since it opened.
    private fun onMirrorFlip() {
        redo()
    }

    override fun onEditingChanged(isEditing: Boolean) {
        // Nothing is dispatched while eventBus is null.
        eventBus?.dispatch(ImageEditEvent.MosaicEditingStateChangeEvent(isEditing))
    }

    override fun onHasOperationsChanged(hasOperations: Boolean) {
        eventBus?.dispatch(ImageEditEvent.MosaicHasOperationsChangeEvent(hasOperations))
    }
}
