/*
 * Handles a JS call that cancels an upload. It reads taskId from the parameters, asks NtesUploader
 * to cancel it, and reports success with the same id.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import org.json.JSONObject

/**
 * 取消 taskId 对应的上传任务
 */
class UploadFileCancelHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "uploadFileCancel"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: Function1<CallResult, Unit>
    ) {
        val taskId = params.optString("taskId")
        // optString yields an empty string for a missing key, so absent and empty ids both fail
        // here; success later is reported without checking for a match.
        if (TextUtils.isEmpty(taskId)) {
            callback.invoke(CallResult.fail("参数y异常"))
            return
        }
        NtesUploader.getInstance().cancel(taskId)
        callback.invoke(CallResult.success(taskId))
    }
}
