package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 心情图片或视频信息
 */
data class PunchMoodImage(
    val url: String? = null,
    var videoUrl: String? = null,
) : IGsonBean, IPatchBean
