/*
 * Carries a nullable score value and score text, defaulting to 0f and an empty string when not
 * supplied.
 */
package com.netease.community.biz.reader.detail.beans

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class AuthorScoreInfo(
    var scoreValue: Float? = 0f,
    var scoreText: String? = ""
) : IGsonBean
