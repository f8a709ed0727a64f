/*
 * Describes a shared video by its video string and an optional cover that defaults to null.
 */
package com.netease.community.sharersp

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class BeeVideoInfo constructor(
    val video: String,
    val cover: String? = null
) : IPatchBean, IGsonBean
