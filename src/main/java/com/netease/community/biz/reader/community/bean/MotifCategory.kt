/*
 * Carries one category with its MotifInfo list, a set of motif ids and a hasMore value defaulting
 * to 0, as an IListBean item.
 */
package com.netease.community.biz.reader.community.bean

import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.ugc.MotifInfo
import java.util.HashSet

data class MotifCategory(
    var categoryId: String?,
    var name: String?,
    var motifInfoList: List<MotifInfo>?,
    var bizzType: String,
    var topMotifId: HashSet<String>? = null,
    var hasMore: Int? = 0,
) : IListBean
