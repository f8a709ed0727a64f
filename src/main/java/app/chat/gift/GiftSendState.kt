/*
 * Mutable holder for one gift send's gift, receiver, room, comment and count; count starts at 1
 * but also accepts null.
 */
package app.chat.gift

import com.netease.newsreader.chat.gift.data.Gift

class GiftSendState {
    var selectedGift: Gift? = null
    var receiverId: String? = null
    var roomId: String? = null
    var comment: String? = null
    var count: Long? = 1
}
