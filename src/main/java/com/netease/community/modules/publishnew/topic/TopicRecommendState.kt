/*
 * Models the recommendation flow as idle, loading or finished, and only Success carries the
 * parameters.
 */
package com.netease.community.modules.publishnew.topic

import com.netease.community.modules.publishnew.topic.bean.TopicRecommendParams

sealed class TopicRecommendState {
    object Idle : TopicRecommendState()
    object Loading : TopicRecommendState()
    /**
     * Success is a data class wrapping a data class, so two Success values with equal params
     * compare equal.
     */
    data class Success(val params: TopicRecommendParams) : TopicRecommendState()
}
