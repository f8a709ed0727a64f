package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 富文本信息
 */
data class IntroductionRich(
    var template: String? = null,
    var atUsers: List<AtUser>? = null
) : IGsonBean
