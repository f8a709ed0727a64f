package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 收藏、推荐数
 *
 * @property recCount 推荐数
 * @property collectionCount 收藏数
 * @property topicCount 话题数
 */
data class FavInfo(
    var recCount: Long? = 0,
    var topicCount: Long? = 0,
    var collectionCount: Long? = 0
) : IGsonBean, IPatchBean
