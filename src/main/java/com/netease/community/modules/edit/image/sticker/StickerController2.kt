/*
 * Connects the sticker panel and the @-user picker to the image editor's event bus. On an
 * OpenTextEvent it opens the sticker panel and switches the editor into Sticker mode. Choosing a
 * sticker turns the panel's bean into a StickerItem and sends it through addSticker, then switches
 * back to Normal mode; cancelling also switches back to Normal. Choosing an "atUser" sticker opens
 * a user picker instead, and AtUserCallback dispatches the AddStickerEvent once a user is chosen.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.edit.image.base.EditWidget
import com.netease.community.modules.edit.image.core.ImageEditMode
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.common.album.app.sticker.AtSelectCallback
import com.netease.newsreader.common.album.app.sticker.SelectStickerPanelFragment
import com.netease.newsreader.common.album.app.sticker.StickerAtUserFragment
import app.events.EventBus
import app.events.EventListener2
import app.events.ImageEditEvent

class StickerController2(private val context: Context?, private val supportAnnotation: Boolean) : EventListener2, EditWidget {


    /**
     * Remains null until setEventManager runs, and every dispatch is skipped while it is null.
     */
    private var eventManager: EventBus? = null

    private val atUserCallback by lazy { AtUserCallback(this) }

    /**
     * Keeps a reference to the controller so it can reach its eventManager. The lazy field gives
     * all picker openings the same single instance.
     */
    class AtUserCallback(private val controller: StickerController2) : AtSelectCallback {

        // 选中的@用户信息
        override fun onSelect(bean: GroupUserInfo?) {
            // If the picker returns no user, no sticker is added.
            if (bean != null) {
                controller.eventManager?.dispatch(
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

    /**
     * Always consumes the back press.
     */
    override fun onBackPressed(): Boolean {
        onFinished()
        return true
    }

    fun onFinished() {

    }

    /**
     * "atUser" items are not dispatched directly; the sticker is created later from the picker's
     * selection. If context is null, the picker does not open and nothing is added.
     */
    fun addSticker(stickerItem: StickerItem) {
        if (stickerItem.type == "atUser") {
            context?.let {
                StickerAtUserFragment.start(it, atUserCallback)
            }
        } else {
            eventManager?.dispatch(ImageEditEvent.AddStickerEvent(stickerItem))
        }

        onFinished()
    }

    /**
     * The first callback handles a chosen sticker and the second handles dismissal. Both reset the
     * editor to Normal mode, except when the bean is null, where the early return skips the mode
     * change.
     */
    fun showStickerPanel() {
        SelectStickerPanelFragment.show(context, supportAnnotation, { finished, baseBean ->
            baseBean ?: return@show
            // A null sticker id or type becomes an empty string.
            val stickerItem = StickerItem(baseBean.stickerId ?: "", baseBean.stickerType ?: "",
                url = baseBean.icon, resourceType = baseBean.resourceType,
                timeStamp = if (TimeTypeChecker.isTimeType(baseBean.stickerType ?: ""))  {
                    // Time-type stickers record when they were created; all other types leave
                    // timeStamp null.
                    System.currentTimeMillis()
                } else {
                    null
                },
                selfNick = if (baseBean.stickerType == "userName") {
                    // "userName" stickers carry the current profile's nickname.
                    ProfileManager.getProfile().nick
                } else {
                    null
                }
            )
            addSticker(stickerItem)
            eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Normal))
        }, {
            eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Normal))
        })
    }

    override fun onEvent3(event: ImageEditEvent) {
        // Any other event type is ignored.
        if (event is ImageEditEvent.OpenTextEvent) {
            showStickerPanel()
            eventManager?.dispatch(ImageEditEvent.ChangeModeEvent(ImageEditMode.Sticker))
        }
    }

    /**
     * Registers this controller as a handler, so onEvent3 starts receiving events only after this
     * call.
     */
    override fun setEventManager(manager: EventBus) {
        this.eventManager = manager
        this.eventManager?.addHandler(this)
    }
}
