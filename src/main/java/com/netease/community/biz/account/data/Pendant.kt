package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 挂件数据
 */
data class Pendant(
    val pendantId: String? = null,
    val pendantUrl: String? = null,
    val pendantName: String? = null
) : IGsonBean, IPatchBean
