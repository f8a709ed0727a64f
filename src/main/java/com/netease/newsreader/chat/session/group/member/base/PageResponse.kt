/*
 * Gson-mapped page of results. items accepts several alternate JSON keys and totalNum also reads
 * totalContentNum. hasMore starts as false when the key is absent.
 */
package com.netease.newsreader.chat.session.group.member.base

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

class PageResponse<T> : IGsonBean {
    var summaryInfo: GroupFileSummaryInfo? = null
    var topItem: T? = null

    @SerializedName(value = "items", alternate = ["dataList", "memberList", "categoryList", "stickerList"])
    var items: List<T>? = null
    var cursor: String? = null

    @SerializedName(value = "totalNum", alternate = ["totalContentNum"])
    var totalNum: Long? = null
    var expiredNum: Long? = null
    var hasMore: Boolean? = false
}
