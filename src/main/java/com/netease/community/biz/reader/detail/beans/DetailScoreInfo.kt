/*
 * Bundles a nullable topic score and author score; neither has a default, so callers must pass
 * both, even as null.
 */
package com.netease.community.biz.reader.detail.beans

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class DetailScoreInfo(
    var topicScoreInfo: TopicScoreInfo?,
    var authorScoreInfo: AuthorScoreInfo?
) : IGsonBean
