/*
 * Handles the page's "deleteTempLongNoteDraft" call in the "publish" module: it checks that a
 * draftId was sent, then asks the publish manager to clear the local temporary draft and replies
 * success.
 */
package pelvizo

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import org.json.JSONObject

/**
 * 删除临时长笔记草稿
 */
class DeleteTempLongNoteDraftProtocol : BaseJsPlugin() {

    private val tag = "NtesDeleteTempLongNoteDraftProtocol"

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "deleteTempLongNoteDraft"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        // optString yields an empty string for a missing key, so a missing and an empty draftId
        // both fail with the same message.
        val draftId: String = params.optString("draftId")
        if (TextUtils.isEmpty(draftId)) {
            callback(CallResult.Factory.failure("draft 为空"))
            return
        }
        ReaderPublishManager.clearLocalDraftTempAsync()
        callback(CallResult.Factory.ofSuccess())
    }
}
