/*
 * Relays the card preview screen's callbacks to the front end: retry sends a share-card retry
 * event and cancel sends a dismiss event, both under the protocol's default module name.
 */
package com.netease.community.multiplatform.protocol.impl.share

import app.jsbridge.JsEvent
import com.netease.newsreader.common.sns.util.makecard.ImageCardPreviewActivity

class CardPreviewCallback constructor(private val protocol: NtesShowShareCardFailProtocol) : ImageCardPreviewActivity.PreviewCallback {
    override fun retry() {
        protocol.invokeFEMethod(JsEvent.ShareCardRetryEvent(), protocol.getDefaultModuleName())
    }

    override fun onCancel() {
        protocol.invokeFEMethod(JsEvent.ShareCardDismissEvent(), protocol.getDefaultModuleName())
    }
}
