package com.netease.community.biz.square.rankcollection.bean

import com.netease.community.biz.square.bean.BackgroundGroup
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 分区榜Tab
 */
data class CategoryTab(
    val categoryId: String?,
    val categoryName: String?,
    val backgroundUrl: String?,
    val backgroundGroup: BackgroundGroup?
) : IGsonBean
