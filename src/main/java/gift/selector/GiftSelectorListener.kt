/*
 * Callbacks for gift rows: a tap, with its view and position, and a selection.
 */
package gift.selector

import android.view.View
import com.netease.newsreader.chat.gift.data.Gift

interface GiftSelectorListener {

    fun onGiftItemClick(gift: Gift?, itemView: View?, position: Int)

    fun onGiftSelected(gift: Gift?)
}
