/*
 * Serializable carrier of a group id, its picked media and whether they came locally.
 */
package com.netease.newsreader.chat.album.publish.bean

import com.netease.newsreader.support.IdInterface.IPatchBean
import java.io.Serializable

class GoGroupAlbum : IPatchBean, Serializable {
    var mediaList: List<MessageMedia> = listOf()
    var groupId: String = ""
    var isFromLocal: Boolean = true
}
