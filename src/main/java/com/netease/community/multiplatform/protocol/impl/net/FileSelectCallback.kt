/*
 * Receives chosen file URIs; implementers need only the single-URI method, which gets null for an
 * empty list.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.net.Uri

interface FileSelectCallback {

    // 默认只回调第一个选中的文件
    fun onFilesSelected(uris: List<Uri>) {
        onSingleFileSelected(uris.firstOrNull())
    }

    fun onSingleFileSelected(uri: Uri?)
}
