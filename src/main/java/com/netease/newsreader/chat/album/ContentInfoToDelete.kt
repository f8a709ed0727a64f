package com.netease.newsreader.chat.album

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * One album item to delete: the upload record it came in and its content id. Sent as an element
 * of contentList, and compared by value when a deletion comes back.
 */
data class ContentInfoToDelete(
    val uploadId: String,
    val contentId: String,
) : IGsonBean
