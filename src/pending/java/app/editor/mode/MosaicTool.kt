/*
 * Connects a BrushRenderer holding mosaic strokes to the MosaicWidget and EditOperationData.
 * Renderer listeners registered at construction drive undo enablement and widget visibility, but
 * they reach the widget only while one is attached. Widget callbacks undo, apply or close, and
 * each one re-renders the GL view. Apply and close also return the host to PREVIEW.
 */
package app.editor.mode

import brush.BrushRenderer
import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.State
import com.netease.sdk.editor.img.mosaic.EffectType
import com.netease.sdk.editor.img.mosaic.MosaicWidget

/**
 * 马赛克编辑工具.
 */
class MosaicTool(
    host: EditTool.EditHost,
    private val mosaicRenderer: BrushRenderer,
) : BaseEditTool(host) {

    private var mosaicWidget: MosaicWidget? = null

    init {
        // Events that arrive before attachWidget or after detachWidget hit a null widget and are
        // dropped.
        mosaicRenderer.setChangeListener { enabled -> applyEnabledState(enabled) }
        mosaicRenderer.setStateListener { available -> applyWidgetVisibility(available) }
    }

    override fun isWidgetActive(): Boolean = mosaicWidget?.isActive() ?: false

    /**
     * Unlike the base, back asks the widget to close instead of switching state directly.
     */
    override fun onBackPressed(): Boolean {
        mosaicWidget?.close()
        return true
    }

    override fun restoreData(data: EditOperationData) {
        super.restoreData(data)
        mosaicRenderer.loadStrokes(data)
    }

    override fun saveData(data: EditOperationData) {
        super.saveData(data)
        // Strokes are stored in mosaicLines. restoreData hands the whole data object to
        // loadStrokes.
        data.mosaicLines = mosaicRenderer.saveStrokes()
    }

    override fun reset() {
        super.reset()
        mosaicRenderer.release()
    }

    override fun isApplied(): Boolean {
        return mosaicRenderer.hasStrokes()
    }

    override fun attachWidget(widget: Widget) {
        super.attachWidget(widget)
        mosaicWidget = widget as MosaicWidget
        mosaicWidget?.setCallback(object : MosaicWidget.MosaicCallback {
            override fun onUndo() {
                // Undo runs only when strokes exist, so an empty history causes no render request.
                if (isApplied()) {
                    mosaicRenderer.undo()
                    host.getGLSurfaceView().requestRender()
                }
            }

            override fun onEffectSelected(effectType: EffectType) {
            }

            // Close and apply share the re-render and the switch to PREVIEW. They differ only in
            // calling redo versus commitStrokes first.
            override fun onClose() {
                mosaicRenderer.redo()
                host.getGLSurfaceView().requestRender()
                host.switchState(State.PREVIEW)
            }

            override fun onApply() {
                mosaicRenderer.commitStrokes()
                host.getGLSurfaceView().requestRender()
                host.switchState(State.PREVIEW)
            }
        })
        // Sets the undo button from the current strokes, because change events may have fired
        // before attach.
        mosaicWidget?.setUndoEnabled(isApplied())
    }

    override fun detachWidget() {
        super.detachWidget()
        mosaicWidget?.setCallback(null)
        mosaicWidget = null
    }

    override fun isFreeform(): Boolean = true

    override fun activateWidget() {
        mosaicWidget?.hide()
    }

    override fun onToolSelected() {
        mosaicWidget?.show()
    }

    private fun applyEnabledState(enabled: Boolean) {
        mosaicWidget?.setUndoEnabled(enabled)
    }

    private fun applyWidgetVisibility(visible: Boolean) {
        if (visible) {
            mosaicWidget?.show()
        } else {
            mosaicWidget?.hide()
        }
    }
}
