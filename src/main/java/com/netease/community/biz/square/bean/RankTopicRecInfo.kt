package com.netease.community.biz.square.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 推荐话题信息
 */
data class RankTopicRecInfo(
    var title: String?
):IGsonBean
