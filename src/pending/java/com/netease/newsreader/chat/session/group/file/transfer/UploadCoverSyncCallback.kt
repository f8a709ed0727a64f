/*
 * Turns an asynchronous upload into a blocking one: the caller waits on the latch, and the cancel,
 * failure and finish callbacks each count it down once, so the wait ends on any outcome.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import upload.UploadCallback

class UploadCoverSyncCallback(private val ref: Ref.ObjectRef<String>, private val latch: CountDownLatch) : UploadCallback() {

    override fun onTaskCancel() {
        super.onTaskCancel()
        latch.countDown()
    }

    override fun onTaskFailed(message: String?) {
        super.onTaskFailed(message)
        NTLog.e(TAG, "uploadVideoCoverSync failed: $message")
        latch.countDown()
    }

    override fun onTaskFinish(allFileFinish: Boolean, fileResults: MutableList<String>?, finishFileIndex: Int) {
        super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
        // Only a finish with every file done and a non-empty result list stores the first result
        // in ref; otherwise ref keeps whatever value it held before.
        if (allFileFinish && !fileResults.isNullOrEmpty()) {
            ref.element = fileResults[0]
        }
        latch.countDown()
    }

}
