/*
 * Callback contract for one group file task: byte progress, completion, error code and message,
 * and cancellation, each keyed by conversation id with optional file info.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo

interface GroupFileTaskListener {
    fun onProgress(conversionId: String, fileInfo: GroupFileInfo?, current: Long, total: Long)

    fun onFinished(conversionId: String, fileInfo: GroupFileInfo?)

    fun onError(conversionId: String, fileInfo: GroupFileInfo?, errorCode: Int, errorMsg: String)

    fun onCancelled(conversionId: String, fileInfo: GroupFileInfo?)
}
