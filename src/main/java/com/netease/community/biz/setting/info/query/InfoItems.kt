package com.netease.community.biz.setting.info.query

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 信息下载分组
 */
data class InfoItems(val title: String?, val items: List<InfoItem>?): IPatchBean, IGsonBean
