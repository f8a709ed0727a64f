/*
 * Sends one POST request that deletes the given album items from a group and reports the result
 * through the caller's callbacks. The request body holds the group id and the item list, and any
 * error tip passes through reportDeleteError before it reaches onError.
 */
package com.netease.newsreader.chat.album

import androidx.lifecycle.LifecycleCoroutineScope
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.request.ChatRequestUtils
import com.netease.newsreader.chat.util.emptyToNull

/**
 * 相册内容删除者
 */
object AlbumContentDeleter {
    /**
     * @param list 想要删除的内容
     */
    fun deleteContent(
        lifecycleScope: LifecycleCoroutineScope,
        groupId: String,
        list: List<ContentInfoToDelete>,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // The request runs in the given lifecycle scope; the first error argument is dropped and
        // only the tip text is used.
        ChatRequestUtils.simplePostRequest(
            lifecycleScope,
            ChatRequestUrls.NC_CHAT_GROUP_ALBUM_DELETE_CONTENT,
            mapOf("groupId" to groupId, "contentList" to list),
            onSuccess,
            onError = { _, tips ->
                reportDeleteError(onError, tips)
            }
        )
    }

    private fun reportDeleteError(onError: (String) -> Unit, errorMsg: String) {
        // When emptyToNull returns null for the tip, the fixed failure text is passed instead.
        onError(errorMsg.emptyToNull() ?: "删除失败")
    }
}
