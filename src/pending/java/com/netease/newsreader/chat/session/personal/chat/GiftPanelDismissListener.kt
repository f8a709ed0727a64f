/*
 * Forwards the gift panel's outside-dismiss callback to PrivateChatMsgFragment.closeGiftPanelFor
 * for the fragment given at construction.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView

class GiftPanelDismissListener(private val fragment: PrivateChatMsgFragment) : GiftPanelOutSideActionView.OnDismissListener {
    override fun dismiss() {
        PrivateChatMsgFragment.closeGiftPanelFor(fragment)
    }
}
