/*
 * Handles copy by reading the text parameter and placing it on the clipboard, then reporting
 * success.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.clipboard.ClipboardHelper
import app.protocol.CallResult
import com.netease.community.App
import org.json.JSONObject

open class CopyProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "copy"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val text = params.optString("text")
        // Posting to the main handler runs the clipboard write and the success callback on the
        // main thread, whatever thread invokeCallback was called on.
        App.getInstance().mainHandler.post(Runnable { copyText(text, callback) })
    }

    private fun copyText(text: String, callback: (CallResult) -> Unit) {
        ClipboardHelper.getInstance().copy("", text)
        callback(CallResult.FACTORY.success())
    }
}
