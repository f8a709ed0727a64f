package com.netease.community.modules.edit.image.sticker

import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.common.album.app.sticker.StickerAtUserListener
import app.events.ImageEditEvent

/**
 * Receives the user picked for an "atUser" sticker and dispatches it as an AddSticker event.
 */
class StickerUserSelectCallback(
    private val widget: StickerWidget
) : StickerAtUserListener {

    override fun onUserSelected(groupUserInfo: GroupUserInfo?) {
        // A null selection adds nothing. Nothing is added either while the widget has no event
        // manager.
        groupUserInfo?.apply {
            StickerWidget.getEventManager(widget)?.dispatch(
                ImageEditEvent.AddSticker(
                    StickerItem(
                        type = "atUser",
                        atUserInfo = groupUserInfo
                    )
                )
            )
        }
    }
}
