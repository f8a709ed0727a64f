/*
 * Passes the gift panel's outside-action dismiss callback on to dismissPanelInner of the chat
 * fragment it holds.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView

class DismissListener(private val fragment: PrivateChatMsgFragment) : GiftPanelOutSideActionView.DismissCallback {
    override fun dismiss() {
        fragment.dismissPanelInner()
    }
}
