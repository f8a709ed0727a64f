/*
 * Holds post content: optional text and an optional PunchMoodImage list, both null by default.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ContentInfo(val text: String? = null,
                       val images: List<PunchMoodImage>? = null): IGsonBean, IPatchBean
