/*
 * Front-end parameters for picking files: accepted types, count and size limits, URL and filter
 * flags, mostly nullable.
 */
package com.netease.community.multiplatform.protocol.impl.net

import com.netease.newsreader.support.IdInterface.IGsonBean

data class SelectFileParam(
    var type: List<String>?,
    var maxCount: Int? = 1,
    var maxSize: Long? = null,
    var needUrl: Boolean? = false,

    var disableFilter: Boolean? = false
): IGsonBean
