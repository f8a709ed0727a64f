/*
 * Holds the list of image strings for a shared note.
 */
package com.netease.community.sharersp

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class BeeImageInfo(
    val images: List<String>
) : IPatchBean, IGsonBean
