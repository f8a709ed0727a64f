/*
 * Connects the sticker selection panel to the image editor's event bus. setEventManager stores the
 * bus and registers the widget, and every dispatch here is skipped until it has run. A
 * ShowStickerPanel event opens the panel and switches to Sticker mode. Picking a sticker builds a
 * StickerItem and routes it through addSticker, while closing the panel only restores Normal mode.
 * "atUser" stickers go through the user picker instead, whose callback dispatches the sticker
 * later.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.edit.image.base.ImageEditComponent
import com.netease.community.modules.edit.image.core.ImageEditMode
import com.netease.newsreader.common.album.app.sticker.SelectStickerPanelFragment
import com.netease.newsreader.common.album.app.sticker.StickerAtUserFragment
import app.events.ImageEditEvent
import app.events.EventBus as ImageEditEventManager
import com.netease.community.modules.edit.image.base.EditWidget as ImageEditWidget

class StickerWidget(
    private val context: Context?,
    private val supportAnnotation: Boolean
) : ImageEditWidget, ImageEditComponent {

    companion object {
        /**
         * Exposes the private event manager so StickerUserSelectCallback can dispatch for this
         * widget; it is null before setEventManager.
         */
        fun getEventManager(widget: StickerWidget) = widget.eventManager
    }

    /**
     * Created once on first use, so every opening of the user picker reuses one callback bound to
     * this widget.
     */
    private val selectUserCallback by lazy { StickerUserSelectCallback(this) }
    private var eventManager: ImageEditEventManager? = null

    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is ImageEditEvent.ShowStickerPanel -> {
                showStickerPanel()
                // The panel is shown before the mode switches to Sticker; other event types are
                // ignored.
                eventManager?.dispatch(ImageEditEvent.ModeChange(ImageEditMode.Sticker))
            }
        }
    }

    override fun onBackPressed(): Boolean {
        dismissPanel()
        // Always reports the back press as consumed.
        return true
    }

    fun addSticker(stickerItem: StickerItem) {
        // An at-user sticker needs a chosen user first, so the picker opens and nothing is
        // dispatched here; with a null context nothing happens at all.
        if (stickerItem.type == "atUser") {
            context?.run {
                StickerAtUserFragment.open(this, selectUserCallback)
            }
        } else {
            eventManager?.dispatch(ImageEditEvent.AddSticker(stickerItem))
        }
        // Runs on both branches, so the panel closes whether the sticker was dispatched or the
        // picker opened.
        dismissPanel()
    }

    override fun dismissPanel() {}

    override fun showStickerPanel() {
        SelectStickerPanelFragment.show(
            context,
            supportAnnotation,
            { _, stickerInfo ->
                val showTimePicker = ChatLiveUtils.hasTimestamp(stickerInfo.stickerType ?: "")
                // A missing type is passed on as an empty string. Only "userName" stickers carry
                // the profile nick, and time holds the current millis only when hasTimestamp
                // accepts the type, otherwise null.
                val nick = if (stickerInfo.stickerType == "userName")
                    ProfileManager.getData().nick
                else null

                addSticker(
                    StickerItem(
                        id = stickerInfo.stickerId ?: "",
                        type = stickerInfo.stickerType ?: "",
                        resourceType = stickerInfo.resourceType,
                        imgUrl = stickerInfo.icon,
                        userName = nick,
                        time = if (showTimePicker) System.currentTimeMillis() else null
                    )
                )
                // Dispatched after addSticker, so for an at-user sticker the mode returns to
                // Normal while the user picker is still open.
                eventManager?.dispatch(ImageEditEvent.ModeChange(ImageEditMode.Normal))
            },
            {
                // The panel closed without a pick, so only the mode is restored.
                eventManager?.dispatch(ImageEditEvent.ModeChange(ImageEditMode.Normal))
            }
        )
    }

    override fun setEventManager(manager: ImageEditEventManager) {
        eventManager = manager
        // Registering is what lets onEvent3 receive ShowStickerPanel.
        manager.register(this)
    }
}
