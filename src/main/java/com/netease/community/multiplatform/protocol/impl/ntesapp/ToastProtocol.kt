/*
 * Shows the given text as a long toast on the main thread through the app's handler. Success is
 * reported only after the toast has been shown.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.widget.Toast
import app.protocol.CallResult
import com.netease.community.App
import com.netease.newsreader.common.base.view.ToastUtils
import org.json.JSONObject

open class ToastProtocol : NtesBaseProtocol() {
    override fun getModuleName(): String = "toast"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val text = params.optString("text")
        // A missing "text" key gives an empty string, which is still shown.
        val runnable =  Runnable {
            ToastUtils.makeToastWithText(App.getInstance().applicationContext, text, Toast.LENGTH_LONG).show()
            callback.invoke(CallResult.success())
        }
        App.getInstance().mainHandler.post(runnable)
    }
}
