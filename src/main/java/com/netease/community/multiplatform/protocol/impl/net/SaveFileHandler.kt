/*
 * Handles file.save by copying the file named by uri into Downloads through
 * FileUtils2.saveFileToDownloads. The copy runs as a task queued through Core.task() with the
 * activity, so invokeCallback returns before it finishes. Success is posted to MainHandler for the
 * reply and toast; failure replies and toasts directly.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.text.TextUtils
import com.netease.cm.core.Core
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.view.ToastUtils
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.res.ResourceIds

class SaveFileHandler : BaseJsPlugin() {
    private val lastSaveTime = AtomicLong(0)

    override fun getDefaultModuleName(): String = "file"

    override fun getModuleName(): String = "save"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // optString gives an empty string for a missing key, so a missing uri and an empty one
        // both fail here.
        val uri = params.optString("uri")
        if (TextUtils.isEmpty(uri)) {
            callback(CallResult.FACTORY.failure("参数异常"))
            return
        }
        Core.task().with(activity).call(Runnable {
            saveFile(uri, callback)
        }).enqueue()
    }

    private fun saveFile(uri: String, callback: (CallResult) -> Unit) {
        // The uri string is used as a file-system path through File(uri).
        val ret = FileUtils2.saveFileToDownloads(File(uri))
        if (ret) {
            MainHandler.post {
                notifySaveSuccess(callback)
            }
        } else {
            // Failure replies with an empty result, not a failure result, then shows the failure
            // toast.
            callback(CallResult.FACTORY.empty())
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_file_save_failed)
        }
    }

    private fun notifySaveSuccess(callback: (CallResult) -> Unit) {
        callback(CallResult.FACTORY.success())
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_file_save_success)
    }

}
