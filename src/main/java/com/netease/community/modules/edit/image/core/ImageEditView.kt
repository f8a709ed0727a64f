package com.netease.community.modules.edit.image.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.events.EventBus
import app.events.EventListener2
import app.events.ImageEditEvent
import app.imageedit.ImageEditItem
import com.netease.community.modules.edit.image.brush.BrushTool
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.filter.FilterController
import com.netease.community.modules.edit.image.sticker.StickerController
import com.netease.community.modules.edit.image.sticker.StickerView
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.sdk.editor.gl.textureview.GLTextureView
import effects.MosaicBrushTool
import render2.MatrixManager

/**
 * One page of the image editor: draws its image through GL (filter, mosaic and brush strokes)
 * with stickers on top, and holds the brush, mosaic, filter and sticker tools. The tools hear the
 * page's event bus only while the page is bound to it; unbinding writes their edits back into the
 * page's item.
 */
class ImageEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), EventListener2 {

    enum class ImageSourceType {
        Image,
        Gif,
        LivePhoto
    }

    val glView = GLTextureView(context, null)
    private val stickerView = StickerView(context)
    private val renderer = ImageEditGLRenderer(glView)
    private val matrixManager = MatrixManager()
    private val brushTool: BrushTool
    private val mosaicTool: MosaicBrushTool
    private val editRenderers: List<ImageEditRenderer>
    private val imageLoader = GlideImageLoader(this)

    private var eventBus: EventBus? = null
    private var editItem: ImageEditItem? = null
    var mode = ImageEditMode.Normal
        private set
    private var loaded = false
    private var bitmapWidth = 0
    private var bitmapHeight = 0

    var imageSourceType = ImageSourceType.Image
        private set

    /** The tools' view of the image; a separate object because View already has getMatrix(). */
    private val viewController = object : ImageViewController {
        override val fitBounds = RectF()
        override val viewBounds = RectF()
        override val matrix = Matrix()

        // No zoom or pan: the image is shown as fitted.
        override val displayBounds: RectF
            get() = fitBounds

        override val visibleBounds: RectF
            get() {
                val r = Rect()
                return if (getLocalVisibleRect(r)) RectF(r) else RectF()
            }

        override val locationOnScreen: IntArray
            get() = IntArray(2).also { getLocationOnScreen(it) }
    }

    init {
        glView.setPreserveEGLContextOnPause(true)
        glView.setEGLContextClientVersion(2)
        glView.setEGLConfigChooser(false)
        glView.setRenderer(renderer)
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
        addView(glView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(stickerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        renderer.applyMatrix(matrixManager)
        brushTool = BrushTool(this, viewController, renderer.getBrushLines())
        mosaicTool = MosaicBrushTool(this, viewController, renderer.getMosaicLines())
        // Drawn in this order: filter under mosaic under brush, stickers on top.
        editRenderers = listOf(
            FilterController(this, renderer.getFilter()),
            mosaicTool,
            brushTool,
            StickerController(viewController, stickerView),
        )
        imageLoader.setCallback(ImageEditViewLoadCallback(this))
    }

    fun isLoaded(): Boolean = loaded

    /**
     * Crop drops brush and mosaic strokes, so a page holding any asks first.
     */
    fun hasUnsavedStrokes(): Boolean = brushTool.hasOperations() || mosaicTool.hasOperations()

    /**
     * Shows item: loads its image (a GIF as a still) and hands its edit data to the tools.
     */
    fun bindSession(item: ImageEditItem) {
        editItem = item
        loaded = false
        val image = item.originImage
        imageSourceType = when {
            image.isGif() -> ImageSourceType.Gif
            item.isLivePhotoEnabled() -> ImageSourceType.LivePhoto
            else -> ImageSourceType.Image
        }
        editRenderers.forEach { it.updateEditData(item.editData) }
        val url = item.displayImage.getMediaUri()?.toString() ?: item.displayImage.getMediaPath() ?: ""
        imageLoader.load(context, url, width, height, true)
        eventBus?.dispatch(ImageEditEvent.EditingImageChangedEvent(item))
    }

    fun bindEventManager(manager: EventBus) {
        if (eventBus === manager) return
        unbindEventManager()
        eventBus = manager
        manager.addHandler(this)
        editRenderers.forEach { it.attachManager(manager) }
        editItem?.let { manager.dispatch(ImageEditEvent.EditingImageChangedEvent(it)) }
    }

    /**
     * Writes the tools' edits into the item and stops listening.
     */
    fun unbindEventManager() {
        val manager = eventBus ?: return
        commitEdits()
        editRenderers.forEach { it.detachManager(manager) }
        manager.removeHandler(this)
        eventBus = null
        mode = ImageEditMode.Normal
    }

    fun release() {
        unbindEventManager()
        imageLoader.cancel()
        editRenderers.forEach { it.destroy() }
        glView.queueEvent { renderer.reset() }
        renderer.destroy()
        editItem = null
        loaded = false
    }

    fun commitEdits() {
        val item = editItem ?: return
        val data = item.editData ?: ImageEditData()
        editRenderers.forEach { it.loadEditData(data) }
        item.editData = data
    }

    fun onDrawableLoaded(drawable: Drawable) {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: drawableToBitmap(drawable)
        if (bitmap == null) {
            applyLoaded(false)
            return
        }
        // A cropped item shows its crop (rotated, then cut), as the composer saves it.
        val shown = editItem?.editData?.cropData?.let { ImageTool.applyCropData(bitmap, it) } ?: bitmap
        bitmapWidth = shown.width
        bitmapHeight = shown.height
        updateFitBounds()
        renderer.setBitmap(shown)
        applyLoaded(true)
        // With the image fitted, the sticker tool places the item's stickers; until then it keeps
        // no stickers of its own to write back.
        editRenderers.filterIsInstance<StickerController>().forEach { it.applyEditDataActual() }
    }

    fun applyLoaded(loaded: Boolean) {
        this.loaded = loaded
        if (loaded) {
            glView.requestRender()
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        if (w <= 0 || h <= 0) return null
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFitBounds()
    }

    /**
     * Fits the image into the view, centred, and scales the GL quad (the whole viewport) to it.
     */
    private fun updateFitBounds() = with(viewController) {
        viewBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || width <= 0 || height <= 0) {
            fitBounds.setEmpty()
            matrix.reset()
            return@with
        }
        matrix.setRectToRect(
            RectF(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat()),
            viewBounds,
            Matrix.ScaleToFit.CENTER
        )
        matrix.mapRect(fitBounds, RectF(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat()))
        matrixManager.setScale(fitBounds.width() / width, fitBounds.height() / height, 1f)
        glView.requestRender()
    }

    override fun onEvent3(event: ImageEditEvent) {
        if (event is ImageEditEvent.ChangeModeEvent) {
            mode = event.mode
        } else if (event is ImageEditEvent.CropImageEvent) {
            // The crop page's result: kept in the item's edit data, and the image shown again cut.
            val item = editItem ?: return
            // Brush and mosaic strokes do not carry over a crop.
            brushTool.updateEditData(ImageEditData())
            mosaicTool.updateEditData(ImageEditData())
            commitEdits()
            item.editData?.cropData = event.cropData
            bindSession(item)
        }
    }

    /**
     * In brush or mosaic mode a stroke drawn on the page goes to that tool; stickers get the rest.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val consumed = when (mode) {
            ImageEditMode.Brush -> brushTool.handleTouch(event)
            ImageEditMode.Mosaic -> mosaicTool.handleTouch(event)
            else -> false
        }
        return if (mode == ImageEditMode.Brush || mode == ImageEditMode.Mosaic) {
            consumed || event.actionMasked == MotionEvent.ACTION_DOWN
        } else {
            super.dispatchTouchEvent(event)
        }
    }
}
