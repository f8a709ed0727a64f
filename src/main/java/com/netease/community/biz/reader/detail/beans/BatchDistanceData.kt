package com.netease.community.biz.reader.detail.beans

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 帖子列表距离数据对象
 */
data class BatchDistanceData(
    /**
     * 距离数据列表
     */
    val dataList: List<BatchDistanceItem>? = null
) : IGsonBean
