/*
 * Edit tool that keeps on-screen stickers in a StickerView and mirrors them into a StickerEngine
 * for saving. As the renderer's transform listener, it forwards image pans and zooms to the view
 * so stickers follow the image. A drag listener shows a delete button and highlights it in widget
 * coordinates. A sticker dropped on the button is deleted, and one left with too little overlap on
 * the image is removed. syncStickers copies the view's list into the engine before saving and
 * after a reset.
 */
package app.editor.mode

import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.ImageRenderer
import com.netease.sdk.editor.img.main.State
import com.netease.sdk.editor.img.sticker.Sticker
import com.netease.sdk.editor.img.sticker.StickerEngine
import com.netease.sdk.editor.img.sticker.StickerItem
import com.netease.sdk.editor.img.sticker.StickerView
import com.netease.sdk.editor.img.sticker.StickerWidget
import app.image.RectUtils

internal class StickerMode(
    host: EditHost,
    private val stickerRenderer: StickerEngine,
    private val stickerView: StickerView
) : BaseEditTool(host), ImageRenderer.TransformListener {

    /**
     * Assigning a widget posts updateOffsets on that widget so window positions are read later
     * rather than during attach. Assigning null posts nothing.
     */
    private var widget: StickerWidget? = null
        set(value) {
            field = value
            value?.post {
                updateOffsets()
            }
        }
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    /**
     * Set on the first move of a drag and cleared at its end, so the delete button and edit mode
     * are turned on once per drag.
     */
    private var dragging = false

    init {
        host.glSurfaceView.imageRenderer.setTransformListener(this)
        stickerView.setOnDragListener(object : StickerView.OnDragListener() {

            // Runs 200 ms after a drop. A sticker not dropped on the delete button gets the bounds
            // check. Every drop leaves edit mode here.
            private fun afterDrop(hovering: Boolean, sticker: Sticker) {
                if (!hovering) {
                    val bounds = getBoundsRect()
                    val stickerRect = RectUtils.toRectF(sticker.dst)
                    // A sticker must still overlap the image by more than 50px in both directions to stay
                    val inBounds = stickerRect.intersect(bounds) && stickerRect.height() > 50 && stickerRect.width() > 50
                    if (!inBounds) {
                        stickerView.removeSticker(sticker)
                    }
                }
                setEditMode(false)
            }

            override fun onDragEnd(x: Float, y: Float, sticker: Sticker) {
                // With no widget attached, hovering is false, so the sticker goes on to the bounds
                // check.
                val hovering = widget?.updateDeleteHighlight(x + offsetX, y + offsetY) ?: false
                if (hovering) {
                    stickerView.deleteSticker(sticker)
                }
                widget?.hideDeleteButton()
                dragging = false
                // dragging is already false, so a new drag that begins within the 200 ms delay
                // shows the button again.
                stickerView.postDelayed({
                    afterDrop(hovering, sticker)
                }, 200L)
            }

            override fun onDragMove(x: Float, y: Float, sticker: Sticker) {
                if (!dragging) {
                    dragging = true
                    widget?.showDeleteButton()
                    setEditMode(true)
                }
                widget?.updateDeleteHighlight(x + offsetX, y + offsetY)
            }
        })
    }

    private fun showStickerItem(item: StickerItem) {
        val drawable = BitmapFactory.decodeResource(host.activity.resources, item.resId)
        stickerView.addSticker(BitmapDrawable(host.activity.resources, drawable))
        host.switchState(State.PREVIEW)
    }

    private fun getBoundsRect(): RectF {
        return host.glSurfaceView.imageRenderer.transformInfo.boundsRect
    }

    private fun setEditMode(value: Boolean) {
        // Entering edit mode sets currentWidgetShow to false, and leaving it sets it back to true.
        host.currentWidgetShow = !value
    }

    private fun syncStickers() {
        stickerRenderer.updateStickers(stickerView.stickers)
    }

    // Offset from the sticker view to the widget, used to map drag points into widget coordinates
    private fun updateOffsets() {
        val location = IntArray(2)
        val widgetLocation = IntArray(2)
        stickerView.getLocationInWindow(location)
        widget?.getLocationInWindow(widgetLocation)
        // For example, a view at window y=200 and a widget at y=150 give offsetY=50, so a drag
        // point at y=30 is tested at y=80.
        offsetX = location[0] - widgetLocation[0]
        offsetY = location[1] - widgetLocation[1]
    }

    override fun onTranslate(
        dx: Float,
        dy: Float
    ) {
        stickerView.translateStickers(dx, dy)
    }

    override fun onScale(scale: Float, px: Float, py: Float) {
        stickerView.scaleStickers(scale, px, py)
    }


    override fun onStateChanged(state: State, prevState: State) {
        // Stickers are hidden only in the PAINT and MOSAIC states.
        stickerView.showStickers = state != State.PAINT && state != State.MOSAIC
    }

    override fun saveData(data: EditOperationData) {
        super.saveData(data)
        // Syncing first makes the engine save the view's current stickers, not an older list.
        syncStickers()
        data.stickers = stickerRenderer.save()
    }

    override fun restoreData(data: EditOperationData) {
        super.restoreData(data)
        stickerView.restoreStickers(data.stickers)
        stickerRenderer.restore(data)
    }

    override fun reset() {
        super.reset()
        // Clearing, refreshing and then syncing also leaves the engine with an empty sticker list.
        stickerView.clearStickers()
        stickerView.refresh()
        syncStickers()
    }

    override fun isWidgetActive(): Boolean {
        return widget?.isActive() ?: false
    }

    override fun attachWidget(widget: Widget) {
        super.attachWidget(widget)
        this.widget = widget as StickerWidget
        this.widget?.setCallback {
            showStickerItem(it)
        }
    }

    override fun detachWidget() {
        super.detachWidget()
        this.widget?.setCallback(null)
        this.widget = null
    }

    override fun activateWidget() {
        widget?.hide()
    }

    override fun onToolSelected() {
        widget?.show()
    }

    override fun isApplied(): Boolean {
        // The tool counts as applied when the view holds at least one sticker.
        return stickerView.stickers.isNotEmpty()
    }

}
