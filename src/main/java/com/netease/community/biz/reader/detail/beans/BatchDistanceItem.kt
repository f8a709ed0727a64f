package com.netease.community.biz.reader.detail.beans

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 批量距离信息
 */
data class BatchDistanceItem(
    /**
     * 推荐ID
     */
    val recommendId: String? = null,

    /**
     * 距离字符串
     */
    val distance: String? = null
) : IGsonBean
