/*
 * Handles the server reply to a request that removes one game draft, identified by recommendId. On
 * a success code it deletes the local draft asynchronously and broadcasts the id on the
 * key_remove_draft_by_id channel. A failure code or a Volley error is only logged, and the local
 * draft is left in place.
 */
package com.netease.community.modules.publishnew

import com.android.volley.VolleyError
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.net.volley.ResponseListener
import request.helpers.ResponseCodeChecker

class GameDraftRemoveCallback(private val recommendId: String, private val draftKey: String?) :
    ResponseListener<BaseCodeMsgBean> {

    override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
        if (ResponseCodeChecker.isSuccessCode(response)) {
            NTLog.i("PublishFlow", "removeGameDraft success recommendId=$recommendId")
            // A null draftKey is passed on as an empty string; recommendId still identifies the
            // draft.
            PublishManager.deleteDraftAsync(draftKey ?: "", recommendId)
            // Notifies the key_remove_draft_by_id listeners with recommendId.
            Support.getInstance().cacheProvider.notifyChange("key_remove_draft_by_id", recommendId)
        } else {
            // response may be null here, in which case msg is logged as null.
            NTLog.e("PublishFlow", "removeGameDraft failed recommendId=$recommendId, msg=${response?.msg}")
        }
    }

    override fun onErrorResponse(requestId: Int, error: VolleyError) {
        NTLog.e("PublishFlow", "removeGameDraft error recommendId=$recommendId, error=${error.message}")
    }
}
