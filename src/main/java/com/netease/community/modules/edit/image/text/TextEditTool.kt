/*
 * Shows a text-editing dialog when asked on the event bus, and turns the user's confirm or cancel
 * into sticker events. The edit mode switches to Text when the dialog opens and back to Normal
 * when it closes. Nothing is dispatched until an EventBus is attached through setEventManager,
 * which also registers this tool to receive events.
 */
package com.netease.community.modules.edit.image.text

import androidx.fragment.app.FragmentManager
import com.netease.community.modules.edit.image.base.EditWidget
import com.netease.community.modules.edit.image.core.ImageEditMode
import com.netease.community.modules.edit.image.sticker.StickerItem
import com.netease.community.modules.edit.image.sticker.TextInfo
import com.netease.community.modules.edit.image.sticker.TextSticker
import app.events.EventBus
import app.events.EventListener2
import app.events.ImageEditEvent

class TextEditTool(private val fragmentManager: FragmentManager) : EditWidget,
    EventListener2 {


    private var eventManager: EventBus? = null

    /**
     * A null sticker means a new text is being created, so the dialog opens with no initial text
     * info; otherwise it starts from the sticker's current text info.
     */
    private fun showTextEditDialog(textSticker: TextSticker?) {
        EditTextDialog().showEditor(fragmentManager,
            textSticker?.getTextInfo(),
            object : EditTextDialog.EditTextCallback {

                override fun onConfirm(info: TextInfo) {
                    // New text becomes a fresh sticker item of type "text" carrying the confirmed
                    // info; an existing sticker is updated in place through an edit event.
                    if (textSticker == null) {
                        eventManager?.dispatch(
                            ImageEditEvent.AddStickerEvent(
                                StickerItem(
                                    "",
                                    "text",
                                    textInfo = info
                                )
                            )
                        )
                    } else {
                        eventManager?.dispatch(ImageEditEvent.EditTextStickerEvent(textSticker, info))
                    }
                    // Runs after the sticker event on both paths, so the sticker change is
                    // dispatched before leaving Text mode.
                    eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Normal))

                }

                override fun onCancel() {
                    // On cancel, an existing sticker is re-sent with its own unchanged text info,
                    // which hands it back in its prior state; a new text is simply dropped.
                    if (textSticker != null) {
                        eventManager?.dispatch(ImageEditEvent.EditTextStickerEvent(textSticker, textSticker.getTextInfo()))
                    }
                    eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Normal))
                }
            })
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is ImageEditEvent.OpenTextWidgetEvent -> {
                showTextEditDialog(event.textSticker)
                // Dispatched right after the dialog is shown; the confirm or cancel callback later
                // switches the mode back to Normal.
                eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Text))
            }
            else -> {}
        }
    }


    /**
     * Call this before any event arrives: eventManager stays null until then, so every dispatch
     * above is silently skipped.
     */
    override fun setEventManager(manager: EventBus) {
        this.eventManager = manager
        manager.addHandler(this)
    }


}
