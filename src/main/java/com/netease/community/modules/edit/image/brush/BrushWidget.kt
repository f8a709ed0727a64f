/*
 * Brush panel for the image editor. It shows a horizontal row of preset colours, a size seek bar,
 * and close, apply and undo buttons. It talks to the rest of the editor only through the inherited
 * event bus. It reacts to incoming ImageEditEvents by opening itself, showing or hiding itself,
 * updating the undo icon or resetting the colour. User input becomes outgoing events, such as
 * colour changes, undo, apply or cancel, and the mode switches to Brush on open and back to Normal
 * on hide.
 */
package com.netease.community.modules.edit.image.brush

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.netease.community.modules.edit.image.base.BasePopupWidget
import com.netease.community.modules.edit.image.base.EditWidget
import com.netease.community.modules.edit.image.core.ImageEditMode
import com.netease.community.modules.edit.image.tools.ColorFormatter
import app.events.EventListener2 as EventListener
import app.events.ImageEditEvent
import res.AppLayouts as Layouts
import app.res.ViewIds

class BrushWidget : BasePopupWidget, EditWidget, EventListener, View.OnClickListener {

    companion object {
        /**
         * Positions in the colour list are indexes into this array. selectColor and resetBrush
         * read it by index, and index 0 is the colour a reset picks.
         */
        private val PRESET_COLORS = intArrayOf(
                Color.WHITE,
                Color.BLACK,
                Color.parseColor("#FFEF4142"),
                Color.parseColor("#FFFDCF2E"),
                Color.parseColor("#FF417505"),
                Color.parseColor("#FF9013FE"),
                Color.parseColor("#FF4A90E2")
        )
        private const val DEFAULT_COLOR = "#FFFFFFFF"
        fun getDefaultColor() = DEFAULT_COLOR
    }

    /**
     * All four vals are assigned in each constructor, so the two constructors have to stay in
     * step.
     */
    private val colorList: androidx.recyclerview.widget.RecyclerView
    private val layoutManager: androidx.recyclerview.widget.LinearLayoutManager
    private val colorAdapter: ColorPickerAdapter
    private val undoButton: ImageView
    /**
     * Inflates the layout into this view. It then wires the adapter's selection listener, the seek
     * bar listener and the click listeners back to this widget.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, Layouts.layout_image_edit_brush_widget, this)
        colorList = findViewById(ViewIds.color_list)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        colorList.layoutManager = layoutManager
        colorAdapter = ColorPickerAdapter(PRESET_COLORS, colorList).apply {
            setSelectionListener(ColorSelectionListener(this@BrushWidget))
        }
        colorList.adapter = colorAdapter
        colorList.addItemDecoration(ColorListItemDecoration(this))
        findViewById<SeekBar>(ViewIds.seek_bar).setOnSeekBarChangeListener(
                BrushSizeSeekBarListener(this))

        val cancel = findViewById<View>(ViewIds.close_btn)
        val apply = findViewById<View>(ViewIds.apply_btn)
        cancel.setOnClickListener(this)
        apply.setOnClickListener(this)

        undoButton = findViewById(ViewIds.undo_btn)
        // Level 0 is the same state setUndoState uses for no operations.
        undoButton.setImageLevel(0)
        undoButton.setOnClickListener(this)
    }

    private fun applyEdits() {
        // The brush event goes out before hide() sends its Normal mode change.
        eventManager?.dispatch(ImageEditEvent.BrushEditEvent)

        this.hide()
    }

    private fun cancelEdits() {
        eventManager?.dispatch(ImageEditEvent.BrushDoneEvent)

        this.hide()
    }

    /**
     * Always consumes the back press and cancels. BrushDoneEvent is dispatched even when the panel
     * is already closed, and in that case hide() does nothing.
     */
    override fun onBackPressed(): Boolean {
        this.cancelEdits()
        return true
    }

    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is ImageEditEvent.OpenBrushEvent -> {
                // show() runs first, then the mode switch to Brush is dispatched.
                this.show()
                eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Brush))
            }
            is ImageEditEvent.BrushHasOperationsChangeEvent -> {
                setUndoState(event.hasOperations)
            }
            is ImageEditEvent.BrushEditingStateChangeEvent -> {
                // Applies whether or not the panel is open, so an editing-state change while
                // closed can still make it visible.
                visibility = if (!event.isEditing) View.VISIBLE else View.GONE
            }
            is ImageEditEvent.StickerDraggingStateChangeEvent -> {
                // Sticker dragging only toggles visibility while the panel is open.
                if (isOpen) visibility = if (!event.isDragging) View.VISIBLE else View.GONE
            }
            is ImageEditEvent.EditingImageChangedEvent -> {
                // A null at any step of the chain, or an empty list, leaves undo off. For a new
                // image, the colour is then reset to index 0.
                setUndoState(event.editItem.editData?.brushData?.lines?.isNotEmpty() == true)
                resetBrush()
            }
            else -> {

            }
        }

    }

    /** The bus this widget dispatches on; the size seek bar listener sends through it. */
    fun eventManagerOf() = eventManager

    /**
     * The index is not checked: a value outside 0..6 makes the array access throw. For example, 2
     * sends the hex string of the third preset colour.
     */
    fun selectColor(select: Int) {
        eventManager?.dispatch(ImageEditEvent.BrushColorChangeEvent(
                ColorFormatter.toHexString(PRESET_COLORS[select])
        ))
    }

    /**
     * Moves the adapter selection to index 0 and also dispatches that colour, so the list and the
     * brush agree.
     */
    fun resetBrush() {
        colorAdapter.select(0)
        selectColor(0)
    }

    fun setUndoState(hasOperation: Boolean) {
        // Undo uses image level 1 when there are operations and 0 when there are none, so the
        // drawable can show a different state for each.
        undoButton.setImageLevel(if (hasOperation) 1 else 0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.close_btn -> cancelEdits()
            ViewIds.apply_btn -> applyEdits()
            // Undo is sent as CancelEditEvent; clicks on any other view are ignored.
            ViewIds.undo_btn -> eventManager?.dispatch(ImageEditEvent.CancelEditEvent)
            else -> { }
        }
    }


    /**
     * Repeats the first constructor's setup step by step, with an added default style.
     */
    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        inflate(context, Layouts.layout_image_edit_brush_widget, this)
        colorList = findViewById(ViewIds.color_list)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        colorList.layoutManager = layoutManager
        colorAdapter = ColorPickerAdapter(PRESET_COLORS, colorList).apply {
            setSelectionListener(ColorSelectionListener(this@BrushWidget))
        }

        colorList.adapter = colorAdapter
        colorList.addItemDecoration(ColorListItemDecoration(this))

        findViewById<SeekBar>(ViewIds.seek_bar).setOnSeekBarChangeListener(
                BrushSizeSeekBarListener(this)
        )

        val cancel = findViewById<View>(ViewIds.close_btn)
        val apply = findViewById<View>(ViewIds.apply_btn)
        cancel.setOnClickListener(this)
        apply.setOnClickListener(this)

        undoButton = findViewById(ViewIds.undo_btn)
        undoButton.setImageLevel(0)
        undoButton.setOnClickListener(this)
    }
}
