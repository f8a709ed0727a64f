/*
 * Lets a host start a file pick with a count and optional MIME filter, reporting through the
 * callback.
 */
package com.netease.community.multiplatform.protocol.impl.net

/**
 * 请求选择文件，结果通过 FileSelectCallback 回调。
 */
interface FileSelectRequester {
    fun requestFileSelect(
        maxCount: Int,
        mimeTypes: List<String>?,
        selectFileResult: FileSelectCallback?,
    )
}
