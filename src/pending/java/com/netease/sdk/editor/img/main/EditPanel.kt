/*
 * Hosts the image editor: a GL view shows the working bitmap, a sticker view lies above it, and
 * one EditTool per State handles each editing mode. Bitmaps enter through setOriginBitmap or
 * loadOperation. Both reset the tools and recycle the old bitmaps before applyBitmap passes the
 * new one to the view and to every tool. switchState moves between modes and tells every tool.
 * commitEdit opens the cropper, asking first when tools hold changes, and the crop result returns
 * through cropPending and applyPendingCrop. buildOperationData gathers each tool's state, the view
 * transform and the crop result, which loadOperation can later restore.
 */
package com.netease.sdk.editor.img.main

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import app.editor.mode.EditTool
import app.editor.mode.FilterTool
import app.editor.mode.MosaicTool
import app.editor.mode.PaintTool
import app.editor.mode.PreviewMode
import app.editor.mode.StickerMode
import app.editor.mode.StickerTool

import app.gl.MatrixUtils
import app.image.BitmapUtils
import app.image.CacheUtils
import app.res2.EditLog
import app.res2.EditorManager
import app.res2.IdRes2
import app.res2.LayoutIds

import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.HintDialog
import com.netease.sdk.editor.img.HintDialogLauncher
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.crop.CropResult
import com.netease.sdk.editor.img.main.State.FILTER
import com.netease.sdk.editor.img.main.State.MOSAIC
import com.netease.sdk.editor.img.main.State.PAINT
import com.netease.sdk.editor.img.main.State.PREVIEW
import com.netease.sdk.editor.img.main.State.STICKER
import com.netease.sdk.editor.img.main.State.TEXT
import com.netease.sdk.editor.img.sticker.StickerView

import java.util.EnumMap

class EditPanel : FrameLayout, EditTool.EditHost {

    /**
     * initToolControllers puts one controller per State here. EnumMap iterates in State order,
     * which fixes the order in which tools are reset, saved, restored and notified.
     */
    private val toolControllers = EnumMap<State, EditTool>(State::class.java)

    /**
     * Starts in PREVIEW and changes only in switchState, which also sets the renderer state and
     * enables or disables gestures.
     */
    private var state: State = State.PREVIEW

    /**
     * Handed as a string to the cropper in openClip.
     */
    var iconTintColor: String = "#FFEE1A1A"

    /**
     * The source image that openClip crops from. editedBitmap holds whatever the view currently
     * shows, and it can be this same object.
     */
    private var originBitmap: Bitmap? = null
    private var editedBitmap: Bitmap? = null
    private var cropResult: CropResult? = null
    /**
     * The crop callback sets this and applyPendingCrop clears it. Volatile makes a write from one
     * thread visible to whichever thread runs applyPendingCrop.
     */
    @Volatile private var cropPending: Boolean = false

    private val surfaceView: EditGLView
    private var stickerView: StickerView

    /**
     * All three constructors run the same setup: inflate the layout, find the GL and sticker
     * views, link crop replay to the renderer's surface-ready event and route canvas taps to
     * onCanvasTap.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), LayoutIds.img_edit_panel_layout, this)
        surfaceView = findViewById<View>(IdRes2.surface_view) as EditGLView
        stickerView = findViewById(IdRes2.sticker_view)
        setClipChildren(false)
        // With the surface view, a crop result waits until the renderer reports a ready surface.
        // openClip applies it at once for the texture view.
        if (surfaceView is ImgEditGLSurfaceView) {
            surfaceView.renderer().setOnSurfaceReady { applyPendingCrop() }
        }
        surfaceView.setGestureListener(object : ImageGestureHandler.GestureListener {
            override fun onPan(dx: Float, dy: Float) {}
            override fun onScale(scale: Float, px: Float, py: Float) {}
            // Only taps are handled here, because the GL view has already applied pan and scale to
            // the renderer before it forwards them.
            override fun onTap() { onCanvasTap() }
            override fun onGestureFinished(moved: Boolean) {}
        })
        // Must run after the views are found, because the tools take the sticker view and the
        // renderer's engines.
        initToolControllers()
    }

    /**
     * Same setup as the one-argument constructor, with XML attributes passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), LayoutIds.img_edit_panel_layout, this)
        surfaceView = findViewById<View>(IdRes2.surface_view) as EditGLView
        stickerView = findViewById(IdRes2.sticker_view)
        setClipChildren(false)
        if (surfaceView is ImgEditGLSurfaceView) {
            surfaceView.renderer().setOnSurfaceReady { applyPendingCrop() }
        }
        surfaceView.setGestureListener(object : ImageGestureHandler.GestureListener {
            override fun onPan(dx: Float, dy: Float) {}
            override fun onScale(scale: Float, px: Float, py: Float) {}
            override fun onTap() { onCanvasTap() }
            override fun onGestureFinished(moved: Boolean) {}
        })
        initToolControllers()
    }

    /**
     * Same setup again, with a default style attribute passed on as well.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), LayoutIds.img_edit_panel_layout, this)
        surfaceView = findViewById<View>(IdRes2.surface_view) as EditGLView
        stickerView = findViewById(IdRes2.sticker_view)
        setClipChildren(false)
        if (surfaceView is ImgEditGLSurfaceView) {
            surfaceView.renderer().setOnSurfaceReady { applyPendingCrop() }
        }
        surfaceView.setGestureListener(object : ImageGestureHandler.GestureListener {
            override fun onPan(dx: Float, dy: Float) {}
            override fun onScale(scale: Float, px: Float, py: Float) {}
            override fun onTap() { onCanvasTap() }
            override fun onGestureFinished(moved: Boolean) {}
        })
        initToolControllers()
    }

    // Shows the bitmap of a crop result that arrived while nothing could display it yet.
    private fun applyPendingCrop() {
        // The flag makes this one-shot: a later surface-ready event without a new crop result does
        // nothing. A result with a null bitmap is dropped inside applyBitmap.
        if (cropPending) {
            cropPending = false
            cropResult?.let { applyBitmap(it.bitmap, null) }
        }
    }

    /**
     * A field is recycled and nulled only when it holds a bitmap that is not yet recycled. When
     * both fields hold the same bitmap, it is recycled once through editedBitmap, and originBitmap
     * keeps the recycled reference until it is overwritten.
     */
    private fun recycleBitmaps() {
        if (editedBitmap?.isRecycled == false) {
            editedBitmap!!.recycle()
            editedBitmap = null
        }
        if (originBitmap?.isRecycled == false) {
            originBitmap!!.recycle()
            originBitmap = null
        }
    }

    private fun hasPendingCrop(): Boolean {
        // A crop result counts as an unsaved change only when its isBoundsAdjusted flag is set.
        return cropResult != null && cropResult!!.isBoundsAdjusted
    }

    /**
     * True as soon as any tool reports isApplied. It decides whether commitEdit asks first, and it
     * feeds hasChanges.
     */
    private fun anyToolHasChanges(): Boolean {
        return toolControllers.values.any { it.isApplied() }
    }

    /**
     * Each tool gets this panel as its host. The paint, sticker, mosaic and filter tools also take
     * an engine from the renderer, and the text and sticker tools share the sticker view.
     */
    private fun initToolControllers() {
        toolControllers[PREVIEW] = PreviewMode(this)
        toolControllers[TEXT] = StickerTool(this, stickerView)
        toolControllers[PAINT] = PaintTool(this, surfaceView.renderer().paintEngine)
        toolControllers[STICKER] = StickerMode(this, surfaceView.renderer().stickerEngine, stickerView)
        toolControllers[MOSAIC] = MosaicTool(this, surfaceView.renderer().mosaicEngine)
        toolControllers[FILTER] = FilterTool(this, surfaceView.renderer().filterChain)
    }

    private fun showDiscardDialog() {
        // Confirming opens the cropper and then calls reset on every tool. Cancelling leaves
        // everything untouched.
        HintDialog.showCropDialog(getActivity(), object : HintDialogLauncher.HintDialogClickListener {
            override fun onConfirm() {
                openClip()
                resetTools()
            }

            override fun onCancel() {}
        }, null)
    }

    // The previous edited bitmap is recycled unless it is the original image.
    private fun applyBitmap(bitmap: Bitmap?, onFinish: Runnable?) {
        // A null bitmap is ignored, so the current image, view and tools stay as they were.
        if (bitmap == null) return
        val old = editedBitmap
        // Example: after setOriginBitmap(a), editedBitmap is a as well. A crop then showing b
        // keeps a alive, and a later bitmap c recycles b.
        if (old != null && old != originBitmap) {
            old.recycle()
        }
        editedBitmap = bitmap
        // onFinish goes to the renderer's loadBitmap. loadOperation uses it to restore tool data.
        surfaceView.setBitmap(bitmap, onFinish)
        toolControllers.values.forEach { it.setPreviewImage(bitmap) }
    }

    override fun switchState(state: State) {
        // Switching to the current state does nothing, so tools are never told of a change that
        // did not happen.
        if (state == this.state) return
        val previous = this.state
        this.state = state

        // The tool being left gets activateWidget, the same call onCanvasTap and
        // setCurrentWidgetShow(false) make.
        toolControllers[previous]?.activateWidget()

        val newTool = toolControllers[state]
        newTool?.onToolSelected()

        surfaceView.renderer().setState(state)
        // Pan and zoom stay on only for a tool that reports isFreeform. Turning them off also
        // resets the view transform in both GL views.
        surfaceView.setGestureEnable(newTool != null && newTool.isFreeform())

        // Every tool hears of the change, not only the two involved, with the new state first and
        // the old one second.
        toolControllers.values.forEach { it.onStateChanged(state, previous) }
    }

    /**
     * If tools hold changes, the user must confirm first, and confirming resets the tools. With no
     * changes the cropper opens at once.
     */
    override fun commitEdit() {
        if (anyToolHasChanges()) {
            showDiscardDialog()
        } else {
            openClip()
        }
    }

    override fun getActivity(): FragmentActivity {
        // Throws ClassCastException if the panel was inflated with a context that is not a
        // FragmentActivity.
        return context as FragmentActivity
    }

    override fun getGLSurfaceView(): EditGLView {
        return surfaceView
    }

    var dialogController: HintDialogLauncher?
        get() = null
        set(value) {}

    /**
     * States with no tool are skipped. A null widget is still passed to attachWidget.
     */
    fun applyWidgets(widgets: Map<State, Widget?>) {
        for (entry in widgets) {
            val tool: EditTool? = toolControllers[entry.key]
            tool?.attachWidget(entry.value)
        }
    }

    fun resetEditState() {
        resetTools()
        recycleBitmaps()
        // buildOperationData stores this same CropResult object, so recycling and nulling its
        // bitmap here also clears the bitmap in any EditOperationData built earlier.
        cropResult?.let { result ->
            if (BitmapUtils.isValid(result.bitmap)) {
                result.bitmap!!.recycle()
                result.bitmap = null
            }
        }
        cropResult = null
    }

    /**
     * A crop counts only when its bounds were adjusted. Any tool reporting isApplied also counts.
     */
    fun hasChanges(): Boolean {
        return anyToolHasChanges() || hasPendingCrop()
    }

    /**
     * The reset runs first, so the previous images are recycled before the new one is stored. A
     * null image clears the state, and no new bitmap reaches the view.
     */
    fun setOriginBitmap(image: Bitmap?) {
        resetEditState()
        originBitmap = image
        applyBitmap(image, null)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Outside PREVIEW, or while a sticker is being touched, ancestors are asked not to
        // intercept. In PREVIEW with no sticker touch they may intercept.
        parent?.requestDisallowInterceptTouchEvent(state != PREVIEW || stickerView.isTouchingSticker())
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The crop result is restored first. The view then shows the crop bitmap when it is valid, and
     * the original otherwise.
     */
    fun loadOperation(image: Bitmap?, operationData: EditOperationData) {
        resetEditState()
        originBitmap = image
        cropResult = operationData.clipResult

        // Passed to applyBitmap as onFinish, so the renderer decides when tools restore their
        // data. A redraw is requested after the restore.
        val afterRestore = Runnable {
            toolControllers.values.forEach { it.restoreData(operationData) }
            surfaceView.requestRender()
        }

        if (BitmapUtils.isValid(operationData.clipResult?.bitmap)) {
            applyBitmap(operationData.clipResult!!.bitmap, afterRestore)
        } else {
            applyBitmap(image, afterRestore)
        }
    }

    fun isCurrentToolActive(): Boolean {
        val tool = toolControllers[state]
        return tool != null && tool.onBackPressed()
    }

    private fun openClip() {
        // Without a usable original there is nothing to crop, so the call only logs and returns.
        if (!BitmapUtils.isValid(originBitmap)) {
            EditLog.logger.info("EditPanel", "openClip: originBmp is null")
            return
        }

        // Each crop starts from the original bitmap with the previous result passed in, not from
        // an earlier crop's output.
        EditorManager.getInstance()
            .createCropper()
            .setShowGrid(true)
            .setSourceBitmap(originBitmap)
            .setPreviousResult(cropResult)
            .setOutputDir(CacheUtils.getDefaultImagePath(context))
            .setTintColor(iconTintColor)
            .setDefaults()
            .setRatios(
                floatArrayOf(
                    0f,
                    1f,
                    0.75f,
                    1.3333334f,
                    0.5625f,
                    1.7777778f
                )
            )
            .setOnResult { result: CropResult? ->
                cropResult = result
                // The result is stored and flagged. The texture view shows it at once, and the
                // surface view waits for applyPendingCrop from its surface-ready callback.
                cropPending = true
                if (surfaceView is ImgEditGLTextureView) {
                    applyPendingCrop()
                }
            }
            .show(context)
    }

    /**
     * Each tool writes its own part in EnumMap order. Then the renderer's scale, matrix and
     * viewport are added, along with the same CropResult object this panel holds.
     */
    fun buildOperationData(): EditOperationData {
        val editOperationData = EditOperationData()
        for (tool in toolControllers.values) {
            tool.saveData(editOperationData)
        }

        editOperationData.transformScale = surfaceView.renderer().transformInfo.scale
        editOperationData.transformMatrix = MatrixUtils.copy(surfaceView.renderer().transformInfo.matrix)
        editOperationData.viewport = surfaceView.renderer().mViewport.copy()
        editOperationData.clipResult = cropResult
        return editOperationData
    }

    fun onCanvasTap() {
        // In STICKER and FILTER a tap returns to PREVIEW. In other modes it toggles the current
        // tool's widget: activateWidget when isWidgetActive is true, onToolSelected otherwise.
        if (state == STICKER || state == FILTER) {
            switchState(PREVIEW)
            return
        }
        val tool = toolControllers[state]
        if (tool != null) {
            if (tool.isWidgetActive()) {
                tool.activateWidget()
            } else {
                tool.onToolSelected()
            }
        }
    }

    fun releaseTools() {
        // Counterpart of applyWidgets. Every tool detaches its widget, including tools that got
        // none.
        toolControllers.values.forEach { it.detachWidget() }
    }

    private fun resetTools() {
        toolControllers.values.forEach { it.reset() }
    }

    /**
     * true calls onToolSelected and false calls activateWidget on the current tool, the same pair
     * that onCanvasTap switches between.
     */
    override fun setCurrentWidgetShow(show: Boolean) {
        val tool: EditTool? = toolControllers[state]
        if (tool != null) {
            if (show) {
                tool.onToolSelected()
            } else {
                tool.activateWidget()
            }
        }
    }

    companion object
}
