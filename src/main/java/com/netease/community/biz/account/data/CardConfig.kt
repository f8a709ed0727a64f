package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Desc: 卡片配置
 */
data class CardConfig(
        var commentCard: CardConfigBean? = null,
        var readerCard: CardConfigBean? = null,
): IGsonBean, IPatchBean
