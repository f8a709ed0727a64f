/*
 * Sends a delete request for a list of group album items, posting the group id and the item list
 * as the request body and reporting the outcome through the two callbacks.
 */
package com.netease.newsreader.chat.album

import androidx.lifecycle.LifecycleCoroutineScope
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.request.ChatRequestUtils
import com.netease.newsreader.chat.util.ChatUtils

/**群相册操作业务*/
object GroupAlbumOperationHelper {

    /**
     * 删除内容
     */
    fun deleteContent(
        lifecycleScope: LifecycleCoroutineScope,
        groupId: String,
        list: List<ContentInfoToDelete>,
        onSuccess: () -> Unit,
        onError: (message: String) -> Unit
    ) {
        // The failure callback's first argument is ignored. Its message goes through
        // ChatUtils.formatErrorMsg, and if that returns null a fixed fallback text is reported
        // instead, so onError always gets a non-null string.
        ChatRequestUtils.simplePostRequest(
            lifecycleScope, ChatRequestUrls.NC_CHAT_GROUP_ALBUM_DELETE_CONTENT,
            mapOf("groupId" to groupId, "contentList" to list),
            onSuccess, { _, msg ->
                onError(ChatUtils.formatErrorMsg(msg) ?: "删除失败")
            })
    }
}
