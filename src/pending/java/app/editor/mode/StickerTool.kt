/*
 * Opens a text-editing dialog for new or existing text stickers on the StickerView and writes the
 * result back. dialogOpen prevents dialogs from stacking and also serves as the widget-active
 * flag. The sticker being edited is hidden while the dialog is up. It is shown again on confirm or
 * cancel, after which the host returns to PREVIEW.
 */
package app.editor.mode

import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.main.State
import com.netease.sdk.editor.img.sticker.EditTextDialog
import com.netease.sdk.editor.img.sticker.Sticker
import com.netease.sdk.editor.img.sticker.StickerView
import com.netease.sdk.editor.img.sticker.TextSticker
import com.netease.sdk.editor.img.sticker.TextStickerInfo

/**
 * 贴纸文本工具.
 */
class StickerTool(
    host: EditTool.EditHost,
    private val stickerView: StickerView,
) : BaseEditTool(host) {

    private var dialogOpen = false

    init {
        stickerView.setOnStickerClickListener(object : StickerView.OnStickerClickListener {
            // Only text stickers react. An already active one opens the editor and moves the host
            // to TEXT; otherwise the current widget is shown.
            override fun onStickerClick(sticker: Sticker, hasActive: Boolean) {
                if (sticker is TextSticker) {
                    if (hasActive) {
                        showTextEditor(sticker)
                        host.switchState(State.TEXT)
                    } else {
                        host.setCurrentWidgetShow(true)
                    }
                }
            }
        })
    }

    override fun isWidgetActive(): Boolean = dialogOpen

    override fun onToolSelected() {
        showTextEditor(null)
    }

    /**
     * This tool does not store stickers in EditOperationData; these overrides only call the base
     * no-ops.
     */
    override fun restoreData(data: EditOperationData) {
        super.restoreData(data)
    }

    override fun saveData(data: EditOperationData) {
        super.saveData(data)
    }

    override fun reset() {
        super.reset()
    }

    private fun showTextEditor(textSticker: TextSticker?) {
        if (dialogOpen) return
        // Set before the dialog is shown, so a repeat click in the meantime returns early.
        dialogOpen = true
        stickerView.setStickerVisible(textSticker, false)
        EditTextDialog().show(
            host.activity.supportFragmentManager,
            textSticker?.getText(),
            StickerTextCallback(textSticker, this),
        )
    }

    /**
     * Holds the sticker under edit, which is null for a new one. Reaches into the tool to update
     * the view, clear dialogOpen and switch state.
     */
    private class StickerTextCallback(
        private val textSticker: TextSticker?,
        private val tool: StickerTool,
    ) : EditTextDialog.EditTextCallback {

        override fun onConfirm(info: TextStickerInfo) {
            if (textSticker == null) {
                tool.stickerView.addTextSticker(info)
            } else {
                tool.stickerView.setStickerVisible(textSticker, true)
                tool.stickerView.updateTextSticker(info, textSticker)
            }
            tool.dialogOpen = false
            tool.host.switchState(State.PREVIEW)
        }

        override fun onCancel() {
            tool.stickerView.setStickerVisible(textSticker, true)
            tool.dialogOpen = false
            tool.host.switchState(State.PREVIEW)
        }
    }
}
