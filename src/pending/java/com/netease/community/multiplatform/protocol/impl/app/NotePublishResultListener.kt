/*
 * Relays the outcome of a note publish to the waiting protocol callback. It acts only when the
 * publish bean for the event's key carries the protocol's current sessionId. A success sends the
 * info text as a message, and a failure sends the result bean as data.
 */
package com.netease.community.multiplatform.protocol.impl.app

import result.ProtocolResult
import listener.PublishResultListener
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publishnew.PublishManager

class NotePublishResultListener internal constructor(private val protocol: NtesNoteProtocol) : PublishResultListener<ReaderRecommendBean.ReaderPublishResultBean>() {

    override fun onPublishSuccess(key: String?, extra: String?, info: String?, publishType: Int, params: ReaderRecommendBean.ReaderPublishResultBean?) {
        // The lookup uses getPublishBean, where the long-note listener uses getDraftBean. A key
        // with no bean yields null here.
        val bean = PublishManager.getInstance().getPublishBean(key)
        // Events from other sessions are dropped, so one protocol never answers for another's
        // publish.
        if (bean?.sessionId == protocol.sessionId) {
            // A null info string becomes an empty message.
            protocol.publishCallback?.invoke(ProtocolResult.fromMessage(info ?: ""))
        }
    }

    override fun onPublishFailure(key: String?, info: ReaderRecommendBean.ReaderPublishResultBean?, publishType: Int) {
        val bean = PublishManager.getInstance().getPublishBean(key)
        if (bean?.sessionId == protocol.sessionId) {
            protocol.publishCallback?.invoke(ProtocolResult.fromData(info))
        }
    }
}
