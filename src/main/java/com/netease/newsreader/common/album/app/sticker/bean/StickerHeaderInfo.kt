/*
 * Carries header state: a mark-friend flag that defaults to true and an optional punch mood
 * sticker.
 */
package com.netease.newsreader.common.album.app.sticker.bean

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class StickerHeaderInfo(
        val showMarkFriend: Boolean = true,
        val punchMood: StickerInfo?,
) : IGsonBean {
    /**
     * Yields punchMood only if its icon is non-empty; a missing mood or a null or empty icon gives
     * null.
     */
    fun currentMoodInfo() = if ((punchMood != null && !punchMood.icon.isNullOrEmpty())) {
        punchMood
    } else {
        null
    }

    override fun toString(): String {
        return "StickerHeaderInfo(showMarkFriend=$showMarkFriend, punchMood=$punchMood)"
    }
}
