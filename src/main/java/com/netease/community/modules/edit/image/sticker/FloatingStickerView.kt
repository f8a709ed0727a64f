package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Draws one sticker and its border over the parent using a given matrix, while the original
 * sticker stays hidden.
 */
class FloatingStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    private val outlineDrawerLazy by lazy { StickerBorderRenderer() }
    private var sticker: Sticker? = null
    private var viewMatrix: Matrix? = null

    private val gifDrawableOrNull: GifDrawable?
        get() = (sticker as? DrawableSticker)?.getDrawable() as? GifDrawable

    private val outLineDrawer: StickerBorderRenderer
        get() = outlineDrawerLazy

    /**
     * Adds this view to [parent], pauses a GIF sticker and hides the original sticker
     */
    fun attach(parent: ViewGroup, sticker: Sticker, viewMatrix: Matrix) {
        // MATCH_PARENT both ways, so the view covers its parent.
        parent.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Must run before the GIF check, because gifDrawableOrNull reads the stored sticker.
        setSticker(sticker, viewMatrix)
        gifDrawableOrNull?.stop()
        sticker.setVisible(false)
    }

    /**
     * Sets sticker and matrix
     */
    fun setSticker(sticker: Sticker, viewMatrix: Matrix) {
        this.sticker = sticker
        this.viewMatrix = viewMatrix
    }

    /**
     * Shows the original sticker again, removes this view and resumes a GIF sticker
     */
    fun detach() {
        // The original is shown again before this copy is removed, and its GIF resumes afterwards.
        sticker?.setVisible(true)
        (parent as? ViewGroup)?.removeView(this)
        gifDrawableOrNull?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // setMatrix replaces the whole canvas matrix. save and restore undo that after drawing.
        viewMatrix?.let { canvas.setMatrix(it) }
        sticker?.draw(canvas)
        // The border is drawn after the sticker and under the same matrix, so it sits on top.
        outLineDrawer.drawBorder(canvas, this.sticker)
        canvas.restore()
    }
}
