/*
 * Carries a topic's id, title and score value as one list item.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

class PublishTopicScoreBean(
    var topicId: String? = "",
    var topicTitle: String? = "",
    var scoreValue: Float? = 0F
) : IListBean
