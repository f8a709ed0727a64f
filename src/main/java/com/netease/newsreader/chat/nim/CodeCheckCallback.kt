/*
 * Wraps an HTTP callback so a response only counts as a success when its JSON body carries a
 * success code; otherwise it becomes a failure.
 */
package com.netease.newsreader.chat.nim

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import okhttp3.Response

class CodeCheckCallback(private val callback: ICallback<Response>?) : ICallback<Response> {
    override fun onSuccess(response: Response?) {
        // The body is read once here; on a failing code that raw text is what the Failure carries.
        val text = response?.body?.string()
        if(ResponseCodeChecker.isSuccessCode(JsonUtils.fromJsonClass(text, BaseCodeMsgBean::class.java))) {
            callback?.onSuccess(response)
        } else {
            callback?.onFailure(Failure(text))
        }
    }

    override fun onFailure(error: Failure?) {
        callback?.onFailure(error)
    }
}
