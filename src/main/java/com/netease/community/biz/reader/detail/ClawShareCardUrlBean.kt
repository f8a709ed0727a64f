package com.netease.community.biz.reader.detail

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 龙虾分享卡片URL
 */
data class ClawShareCardUrlBean(val url: String? = null) : IPatchBean, IGsonBean {
}
