/*
 * Draws an outline around the selected sticker of an attached PinTuView and can float a small
 * switch button over it. After setPinTuView, each showSwitchEntrance call stores the index,
 * repositions the button and triggers a redraw. onDraw reads that same selectedIndex to find the
 * sticker's clip path, and a button click reports it through onPinTuSwitchListener. An index with
 * no matching sticker, including the initial -1, draws nothing and places no button.
 */
package com.netease.community.modules.edit.image.pintu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.withSave
import com.netease.cm.core.Core
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.cm.core.utils.DensityUtils
import app.res.ColorRes2
import app.res.DrawableIds
import app.touch.ViewUtils

class PinTuOutlineView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {


    private var pinTuView: PinTuView? = null

    /**
     * The stroke is 4dp wide, but onDraw clips to the same path first, so only its inner half
     * shows.
     */
    private val viewportPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Core.context().getColor(ColorRes2.medium_yellow)
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dpToPx(Core.context(), 4f)
        }
    }

    var onPinTuSwitchListener: ((index: Int) -> Unit)? = null

    private val switchEntranceView: AppCompatTextView by lazy { createSwitchEntranceView(context, this) }
    /**
     * Measured once on first use and cached, so later text or style changes to the button won't
     * change this size.
     */
    private val switchEntranceViewSize: Size by lazy { measureSwitchEntranceView(this) }

    private var selectedIndex = -1


    init {
        // A ViewGroup skips onDraw by default, and without this the outline would never appear.
        setWillNotDraw(false)
    }

    fun setPinTuView(pinTuView: PinTuView) {
        this.pinTuView = pinTuView
    }

    fun showSwitchEntrance(index: Int, showSwitchEntrance: Boolean = true) {
        selectedIndex = index
        // Removing first keeps the button from being added twice, which addView rejects for a view
        // that already has a parent.
        removeView(switchEntranceView)
        if (showSwitchEntrance) computeSwitchEntrancePosition()?.let {
            val lp = LayoutParams(switchEntranceViewSize.width, switchEntranceViewSize.height)
            // Turns the computed center into a top-left margin clamped inside this view; for
            // example, center x 10 with a 60px-wide button gives -20, which is clamped to 0.
            val realX = it[0] - switchEntranceViewSize.width / 2
            val realY = it[1] - switchEntranceViewSize.height / 2
            lp.setMargins(
                    realX.toInt().coerceIn(0, width - switchEntranceViewSize.width),
                    realY.toInt().coerceIn(0, height - switchEntranceViewSize.height),
                    0, 0
            )
            addView(switchEntranceView, lp)
        }
        invalidate()
    }

    fun removeSwitchEntrance() {
        // Leaves selectedIndex unchanged and does not invalidate, so the outline keeps being
        // drawn.
        removeView(switchEntranceView)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // withSave restores the canvas afterwards, so the clip does not limit later drawing.
        canvas.withSave {
            pinTuView?.getStickers()?.getOrNull(selectedIndex)?.clipPath?.let {
                canvas.clipPath(it)
                canvas.drawPath(it, viewportPaint)
            }
        }
    }

    /**
     * Center of the switch entrance in this view's coordinates, or null when no sticker is selected.
     */
    private fun computeSwitchEntrancePosition(): FloatArray? {
        val pinTuStickerView = pinTuView?.getStickers()?.getOrNull(selectedIndex)
        val posArr = pinTuStickerView?.itemData?.viewPortPos
        if (pinTuStickerView != null && posArr != null) {
            val posRectF = ImageGeometry.getEdgeLengths(posArr)
            val imageMatrix = pinTuStickerView.computeViewPortMatrix(posRectF, posArr)
            // The point is in the sticker's viewport space: x is the first getEdgeLengths value
            // minus half the button width, and y is half the button height. With 300 and a 60x30
            // button this gives (270, 15) before mapping.
            val outputPosArr = floatArrayOf(posRectF[0] - switchEntranceViewSize.width / 2f, switchEntranceViewSize.height / 2f)
            return FloatArray(2).also {
                imageMatrix.mapPoints(it, outputPosArr)
            }
        }
        return null

    }

    companion object {

        private fun measureSwitchEntranceView(view: PinTuOutlineView): Size {
            ViewUtils.measureUnspecified(view.switchEntranceView)
            return Size(view.switchEntranceView.measuredWidth, view.switchEntranceView.measuredHeight)
        }

        private fun createSwitchEntranceView(context: Context, view: PinTuOutlineView): AppCompatTextView {
            return AppCompatTextView(context).apply {
                text = "换图"
                gravity = Gravity.CENTER
                setTextColor(resources.getColor(ColorRes2.bee_Black33_nodark))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setBackgroundResource(DrawableIds.bg_pintu_switch_entrance)

                // The click reads selectedIndex at click time, so it reports the current selection
                // rather than the one from when the button was created.
                setOnClickListener { onSwitchEntranceClick(view, it) }
            }
        }

        private fun onSwitchEntranceClick(view: PinTuOutlineView, clickedView: View) {
            view.onPinTuSwitchListener?.invoke(view.selectedIndex)
        }

    }

}
