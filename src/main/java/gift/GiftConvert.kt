/*
 * Maps a Gift onto a new ChatGiftInfo, copying its code, name and icon through chained setters.
 */
package gift

import com.netease.newsreader.chat.gift.data.Gift
import com.netease.newsreader.chat_api.bean.biz.ChatGiftInfo

fun Gift.toChatGiftInfo(): ChatGiftInfo {
        return ChatGiftInfo()
            .giftId(giftCode)
            .giftName(giftName)
            .giftIcon(giftIcon)
}
