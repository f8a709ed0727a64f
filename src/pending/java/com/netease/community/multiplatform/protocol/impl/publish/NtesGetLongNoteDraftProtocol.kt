/*
 * Answers the publish.getLongNoteDraft call by loading a draft through PublishDataManager and
 * returning the draft's long-note text. handleProtocol fails at once on an empty draftId and needs
 * a FragmentActivity host to build the manager. The load then answers with success and the text,
 * or with cancel when the load reports cancellation; a host that is not a FragmentActivity also
 * gets cancel.
 */
package com.netease.community.multiplatform.protocol.impl.publish

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.netease.community.modules.publishnew.PublishDataManager
import com.netease.community.modules.publishnew.PublishFlow
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import org.json.JSONObject
import protocol.ProtocolResult

class NtesGetLongNoteDraftProtocol : NtesAbsProtocol() {
    private val tag = "NtesGetLongNoteDraftProtocol"

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        // optString returns an empty string when the key is absent, so a missing id and a blank id
        // both take the failure branch.
        val draftId = params.optString("draftId")
        if (TextUtils.isEmpty(draftId)) {
            callback(ProtocolResult.fail("draft 为空"))
            return
        }

        val activity = getActivity()
        if (activity is FragmentActivity) {
            val publishDataManager = PublishDataManager(activity)
            publishDataManager.loadDraft(
                { readerParam ->
                    PublishFlow.getInstance().setPublishParam(readerParam)
                    val contentJson = JSONObject()
                    contentJson.put("status", "success")
                    // If text2media or its text is null, putting null removes the key, so the
                    // caller gets a status with no content.
                    contentJson.put("content", readerParam.requestParams.text2media?.text)
                    callback(ProtocolResult.success(contentJson))
                },
                {
                    // the hive info is not used here
                },
                {
                    callback(ProtocolResult.cancel())
                })
        } else {
            callback(ProtocolResult.cancel())
        }

    }

    override fun getModule(): String = "publish"

    override fun getMethod(): String = "getLongNoteDraft"
}
