/*
 * Adapts a voice-to-text response to two lambdas. A success code delivers the text, or an empty
 * string when the data or text is missing; a bad code passes the server message, and a network
 * error passes null.
 */
package com.netease.newsreader.chat.session.basic

import app.net.volley.ResponseListener
import com.android.volley.VolleyError
import request.helpers.ResponseCodeChecker
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class VoiceToTextCallback(
    private val successCallback: (String) -> Unit,
    private val errorCallback: (String?) -> Unit
) : ResponseListener<NGBaseDataBean<VoiceToTextBean>> {
    override fun onResponse(requestId: Int, response: NGBaseDataBean<VoiceToTextBean>?) {
        if (ResponseCodeChecker.isSuccessNgCode(response)) {
            successCallback(response?.data?.text ?: "")
        } else {
            errorCallback(response?.msg)
        }
    }

    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
        errorCallback(null)
    }

}
