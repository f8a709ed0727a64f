/*
 * Handles the "preloadAssets" call by passing a list of html entries to HtmlDownloader.preload and
 * echoing the parsed bean back as the result.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.offline.HtmlDownloader
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.web.web_api.transfer.protocol.NEObject
import org.json.JSONObject

class NtesPreloadAssetsProtocol : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "preloadAssets"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val preloadHtml = params.toObject(NEPreloadHtml::class.java)
        // When parsing fails or the list fails DataUtils.valid, nothing is preloaded. The reply is
        // still a bean result, an empty NEPreloadHtml if none parsed, not a failure.
        if (preloadHtml != null && DataUtils.valid(preloadHtml.html)) {
            HtmlDownloader.preload(preloadHtml.html)
            callback.invoke(CallResult.ofBean(preloadHtml))
        } else {
            callback.invoke(CallResult.ofBean(preloadHtml ?: NEPreloadHtml()))
        }
    }

    class NEPreloadHtml : NEObject() {
        var html: List<String>? = null
    }
}
