/*
 * Shared note content. Text fields default to empty strings and media fields to null, so any of
 * them may be absent.
 */
package com.netease.community.sharersp

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class BeeNote constructor(
    val title: String = "",
    val content: String = "",
    val link: String = "",
    val imageInfo: BeeImageInfo? = null,
    val videoInfo: BeeVideoInfo? = null
) : IPatchBean, IGsonBean
