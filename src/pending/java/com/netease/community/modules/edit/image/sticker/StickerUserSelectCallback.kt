/*
 * Turns a user picked in the at-user selector into an "atUser" sticker and dispatches it as an
 * AddStickerEvent through the owning StickerWidget's event manager.
 */
package com.netease.community.modules.edit.image.sticker

import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.common.album.app.sticker.AtSelectCallback
import app.events.ImageEditEvent

class StickerUserSelectCallback(
    private val widget: StickerWidget
) : AtSelectCallback {

    override fun onSelect(bean: GroupUserInfo?) {
        // A null selection does nothing, and nothing is dispatched while the widget has no event
        // manager yet.
        bean?.apply {
            StickerWidget.getEventManager(widget)?.dispatch(
                ImageEditEvent.AddStickerEvent(
                    StickerItem(
                        type = "atUser",
                        markUserInfo = bean
                    )
                )
            )
        }
    }
}
