/*
 * Holds one topic's id, name, hot flag and skip URL as a list item.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

class WonderfulTopic(
    var topicId: String? = "",
    var topicName: String? = "", // topic名
    var isHot: Boolean? = false, // 是否热门
    var skipUrl: String? = ""
) : IListBean
