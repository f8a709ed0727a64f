/*
 * Contract a feed view holder implements so a card player can check, start, rewind and track its
 * card animation.
 */
package feed.cardplayer

import android.view.View

interface CardHolder {

    fun isPlaying(): Boolean

    fun setFinishListener(listener: (() -> Unit)?)

    fun play()

    fun getCardKey(): String?

    fun isEligible(): Boolean

    fun getItemView2(): View?

    fun resetFrame(resetToFirstFrame: Boolean)
}
