package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 跟帖发布页配置
 */
data class HivePubTip(
    var id: String? = "",
    var tip: String? = ""
) : IGsonBean
