/*
 * Callbacks for gift panel show, hide and gift selection; the selected gift may be null.
 */
package app.chat.gift

import com.netease.newsreader.chat.gift.data.Gift

interface GiftPanelListener {
    fun onPanelShow()

    fun onPanelHide()

    fun onGiftSelected(gift: Gift?)
}
