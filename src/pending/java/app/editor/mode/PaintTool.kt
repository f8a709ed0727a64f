/*
 * Binds a StrokeEditor holding doodle strokes to the PaintWidget and EditOperationData, following
 * the same flow as the mosaic tool. Renderer listeners set in init update undo enablement and
 * visibility through the nullable widget reference. The widget's callbacks forward colour changes,
 * undo, apply and close. Apply and close re-render and return the host to PREVIEW.
 */
package app.editor.mode

import app.doodle.StrokeEditor
import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.State
import com.netease.sdk.editor.img.paint.PaintWidget

/**
 * 画笔涂鸦编辑工具.
 */
class PaintTool(
    host: EditTool.EditHost,
    private val paintRenderer: StrokeEditor,
) : BaseEditTool(host) {

    private var paintWidget: PaintWidget? = null

    init {
        paintRenderer.setChangeListener { enabled -> applyEnabledState(enabled) }
        // Events that arrive before attach or after detach are dropped, since paintWidget is null
        // then.
        paintRenderer.setStateListener { available -> applyWidgetVisibility(available) }
    }

    override fun isWidgetActive(): Boolean = paintWidget?.isActive() ?: false

    /**
     * Back is routed through the widget's close and is always reported as handled.
     */
    override fun onBackPressed(): Boolean {
        paintWidget?.close()
        return true
    }

    override fun restoreData(data: EditOperationData) {
        super.restoreData(data)
        paintRenderer.loadStrokes(data)
    }

    override fun saveData(data: EditOperationData) {
        super.saveData(data)
        // Stores the editor's current strokes in paintLines for a later restoreData.
        data.paintLines = paintRenderer.strokes
    }

    override fun reset() {
        super.reset()
        paintRenderer.release()
    }

    override fun isApplied(): Boolean {
        return paintRenderer.hasStrokes()
    }

    override fun attachWidget(widget: Widget) {
        super.attachWidget(widget)
        paintWidget = widget as PaintWidget
        paintWidget?.setCallback(object : PaintWidget.PaintCallback {
            override fun onUndo() {
                // Guarded by hasStrokes, so undo on an empty history neither calls the editor nor
                // re-renders.
                if (isApplied()) {
                    paintRenderer.undo()
                    host.getGLSurfaceView().requestRender()
                }
            }

            override fun onColorChanged(color: Int) {
                // A colour change only updates the brush; no re-render is requested.
                paintRenderer.setBrushColor(color)
            }

            override fun onStrokeWidthChanged(size: Int) {
            }

            override fun onClose() {
                paintRenderer.redo()
                host.getGLSurfaceView().requestRender()
                host.switchState(State.PREVIEW)
            }

            override fun onApply() {
                paintRenderer.commitPending()
                host.getGLSurfaceView().requestRender()
                host.switchState(State.PREVIEW)
            }
        })
        // selectFirstColor runs after setCallback, so any colour callback it fires already reaches
        // the editor.
        paintWidget?.setUndoEnabled(isApplied())
        paintWidget?.selectFirstColor()
    }

    override fun detachWidget() {
        super.detachWidget()
        paintWidget?.setCallback(null)
        paintWidget = null
    }

    override fun isFreeform(): Boolean = true

    override fun activateWidget() {
        paintWidget?.hide()
    }

    override fun onToolSelected() {
        paintWidget?.show()
    }

    private fun applyEnabledState(enabled: Boolean) {
        paintWidget?.setUndoEnabled(enabled)
    }

    private fun applyWidgetVisibility(visible: Boolean) {
        if (visible) {
            paintWidget?.show()
        } else {
            paintWidget?.hide()
        }
    }
}
