/*
 * Describes the upload-type filter options, each with a title picked from its type code.
 */
package com.netease.newsreader.chat.album.photo.bean

import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.support.IdInterface.IGsonBean

data class FilterHeaderInfo(val uploadType: Int?) : IGsonBean, IEventData {

    companion object {
        fun allHeaders(): List<FilterHeaderInfo> {
            // Codes 0 to 3; 0 matches no branch below, so it gets the else title.
            return listOf(FilterHeaderInfo(0), FilterHeaderInfo(1), FilterHeaderInfo(2), FilterHeaderInfo(3))
        }
    }

    var title: String = when (uploadType) {
        2 -> "群消息手动转入"
        3 -> "群消息自动同步"
        1 -> "本地上传"
        else -> "全部"
    }
}
