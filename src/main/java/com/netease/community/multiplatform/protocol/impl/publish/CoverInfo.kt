/*
 * Cover image location and its optional size, in Gson-mapped form.
 */
package com.netease.community.multiplatform.protocol.impl.publish

import com.netease.newsreader.support.IdInterface.IGsonBean

data class CoverInfo(
    val uri: String?,
    val width: Float?,
    val height: Float?
): IGsonBean
