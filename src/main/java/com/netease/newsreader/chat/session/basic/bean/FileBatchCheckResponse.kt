/*
 * Response body for a batch file check, carrying a nullable list of per-file results.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class FileBatchCheckResponse(
    val files: List<FileBatchCheckBean>? = emptyList()
) : IPatchBean, IGsonBean
