/*
 * Describes a topic's score with its id and name, the score value and text, and two counts, each
 * nullable with zero or empty defaults.
 */
package com.netease.community.biz.reader.detail.beans

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class TopicScoreInfo(
    var topicId: String? = "",
    var topicName: String? = "",
    var scoreValue: Float? = 0f,
    var scoreCount: Long? = 0,
    var scoreText: String? = "",
    var scorePersonNum: Long? = 0
) : IGsonBean
