/*
 * Popup panel for mosaic editing that turns taps into events on eventManager and reacts to editor
 * events. It starts with the mosaic effect selected and dispatches the chosen effect type whenever
 * the radio selection changes. Close and apply each dispatch an event and then hide the panel.
 * Incoming events open the panel, switch the editor to Mosaic mode, show or hide the panel and set
 * the undo icon's level, where 1 means strokes exist and 0 means none.
 */
package com.netease.community.modules.edit.image.mosaic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.netease.community.modules.edit.image.base.BasePopupWidget
import com.netease.community.modules.edit.image.core.ImageEditMode
import app.events.ImageEditEvent
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

class MosaicWidget : BasePopupWidget,
    RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private val radioGroup: RadioGroup
    private val undoButton: ImageView

    private val mosaicEffectButton: RadioButton
    private val frostedEffectButton: RadioButton

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflation must come first, since every findViewById below searches the inflated layout.
        View.inflate(context, LayoutRes2.layout_image_edit_mosaic_widget, this)

        radioGroup = findViewById<RadioGroup>(ViewIds.radio_group)
        // The mosaic button is checked before the listener is attached, so no effect-type event
        // goes out during construction.
        radioGroup.check(ViewIds.mosaic_effect_btn)
        radioGroup.setOnCheckedChangeListener(this)

        findViewById<View>(ViewIds.close_btn).apply { setOnClickListener(this@MosaicWidget) }
        findViewById<View>(ViewIds.apply_btn).apply { setOnClickListener(this@MosaicWidget) }
        undoButton = findViewById<ImageView>(ViewIds.undo_btn).apply {
            // Starts at level 0, the no-strokes state, until setHasOperation reports otherwise.
            setImageLevel(0)
            setOnClickListener(this@MosaicWidget)
        }
        mosaicEffectButton = findViewById<RadioButton>(ViewIds.mosaic_effect_btn).apply {
            setOnClickListener(this@MosaicWidget)
        }
        frostedEffectButton = findViewById<RadioButton>(ViewIds.frosted_effect_btn).apply {
            setOnClickListener(this@MosaicWidget)
        }
    }

    private fun applyEdit() {
        eventManager?.dispatch(ImageEditEvent.MirrorRotateEvent)
        hide()
    }

    private fun closeEdit() {
        eventManager?.dispatch(ImageEditEvent.MirrorFlipEvent)
        hide()
    }

    /**
     * The direct onCheckedChanged call is needed because RadioGroup.check does not notify the
     * listener when the mosaic button is already checked, so this sends the mosaic type at least
     * once.
     */
    private fun resetToMosaicMode() {
        radioGroup.check(ViewIds.mosaic_effect_btn)
        onCheckedChanged(radioGroup, ViewIds.mosaic_effect_btn)
    }

    /**
     * Returns true to consume the back press, which then acts like the close button.
     */
    override fun onBackPressed(): Boolean {
        closeEdit()
        return true
    }

    /**
     * Maps the flag to the undo icon's image level, where true gives 1 and false gives 0.
     */
    fun setHasOperation(hasOperation: Boolean) {
        undoButton.apply {
            setImageLevel(if (hasOperation) 1 else 0)
        }
    }

    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is ImageEditEvent.OpenMosaicEvent -> {
                show()
                // Opening the panel also switches the editor into Mosaic mode.
                eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Mosaic))
            }

            is ImageEditEvent.MosaicHasOperationsChangeEvent -> {
                setHasOperation(event.hasOperations)
            }

            is ImageEditEvent.MosaicEditingStateChangeEvent -> {
                // The panel is hidden while the editing state is on and shown again when it turns
                // off.
                visibility = if (event.isEditing) View.GONE else View.VISIBLE
            }

            is ImageEditEvent.StickerDraggingStateChangeEvent -> {
                // Only an open panel reacts, so the end of a drag never reveals a closed panel.
                if (isOpen) {
                    visibility = if (event.isDragging) View.GONE else View.VISIBLE
                }
            }

            is ImageEditEvent.EditingImageChangedEvent -> {
                // The result is true only when mosaicData exists and has at least one line; a null
                // anywhere in the chain gives false.
                setHasOperation(event.editItem.editData?.mosaicData?.lines?.isNotEmpty() == true)
                // Each newly edited image starts again with the mosaic effect selected.
                resetToMosaicMode()
            }

            else -> {}
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Other ids, including -1 when the group is cleared, dispatch nothing.
        when (checkedId) {
            ViewIds.mosaic_effect_btn -> {
                eventManager?.dispatch(ImageEditEvent.MosaicSelectEffectTypeEvent("mosaic"))
            }

            ViewIds.frosted_effect_btn -> {
                eventManager?.dispatch(ImageEditEvent.MosaicSelectEffectTypeEvent("blur"))
            }

            else -> {}
        }
    }

    override fun onClick(view: View?) {
        // A null view or an unlisted id falls through and does nothing.
        when (view?.id) {
            ViewIds.close_btn -> {
                closeEdit()
            }

            ViewIds.apply_btn -> {
                applyEdit()
            }
            ViewIds.undo_btn -> {
                eventManager?.dispatch(ImageEditEvent.OpenCropEvent)
            }
        }

    }

}
