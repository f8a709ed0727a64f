/*
 * Callback pair for an emoji panel: one method gets the picked emoji, which may be null, and the
 * other reports dismissal.
 */
package app.emptystate

import com.netease.community.modules.comment.api.data.Emoji

interface EmojiPanelListener {
    fun onEmojiSelected(emoji: Emoji?)
    fun onEmojiPanelDismiss()
}
