/*
 * Holds LiveData for a prize's name, hint and head image, and submits a name plus image address to
 * the server. uploadHeadAndSubmit sends a network address as is, but a local uri is first uploaded
 * with NtesUploader and the first returned address is submitted. submitPrize queues a Volley
 * request, and both success and network error end in one lambda, with null meaning error. The
 * caller's callback always gets a code, an image address and a message, with empty strings where
 * no value exists.
 */
package com.netease.community.modules.publishnew.welrevio

import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import app.community.CommunityDefaultConfig
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.ResourceIds
import app.util3.JsonUtils
import app.upload.TaskListener
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.modules.scoreobj.bean.ScoreSubmitResponse
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.BodyRequest
import request2.Request2
import callback.ClickCallback
import viewmodel.BaseViewModel
import volley.VolleyManager

class WelreVioSettingViewModel: BaseViewModel() {

    public val headUri = MutableLiveData<Uri>(null)
    public val nameText = MutableLiveData<String>(null)
    /**
     * The hint text is read from resources once, when the model is created.
     */
    public val nameHint = MutableLiveData<String>(Core.context().getString(ResourceIds.biz_draw_prize_name_hint_count))
    public var count = 0
    var headUrl: String? = null

    public fun uploadHeadAndSubmit(name: String, headUri: Uri, callback: ClickCallback<in String, in String, in String?, Unit>) {
        // URLUtil.isNetworkUrl is true for http and https addresses. Such an image skips the
        // upload, and its string is reported back as the image address.
        if (URLUtil.isNetworkUrl(headUri.toString())) {
            submitPrize(name, headUri.toString()) { bean ->
                notifyUploadResult(callback, headUri, bean)
            }
            return
        }
        val uris = ArrayList<Uri>(1)
        uris.add(headUri)
        NtesUploader.getInstance().upload(uris, CommunityDefaultConfig.getInstance(), object: TaskListener() {
            override fun onTaskFinish(allFileFinish: Boolean, fileResults: MutableList<String>?, finishFileIndex: Int) {
                // A null or empty result list falls through with no callback, so the caller gets
                // no reply in that case.
                if (fileResults != null && fileResults.size > 0) {
                    val headUologo = fileResults[0]
                    if (!TextUtils.isEmpty(headUologo)) {
                        submitPrize(name, headUologo) { bean ->
                            notifyResult(callback, headUologo, bean)
                        }
                    } else {
                        // An empty first address counts as an image error: the callback gets an
                        // empty code, an empty address and the error message.
                        callback.invoke("", "", Core.context().getString(ResourceIds.biz_draw_prize_item_image_error))
                    }
                }
            }

            override fun onTaskFailed(message: String) {
                callback.invoke("", "", Core.context().getString(ResourceIds.biz_draw_prize_item_image_error))
            }

            private fun notifyResult(
                callback: ClickCallback<in String, in String, in String?, Unit>,
                headUologo: String,
                bean: NGBaseDataBean<ScoreSubmitResponse>?
            ) {
                // A null bean, which ResponseCallback passes on a network error, gives an empty
                // code while the uploaded address is still reported.
                val code = bean?.code ?: ""
                callback.invoke(code, headUologo, bean?.msg)
            }
        })
    }

    private fun notifyUploadResult(
        callback: ClickCallback<in String, in String, in String?, Unit>,
        headUologo: Uri,
        bean: NGBaseDataBean<ScoreSubmitResponse>?
    ) {
        val code = bean?.code ?: ""
        callback.invoke(code, headUologo.toString(), bean?.msg)
    }

    public fun submitPrize(name: String, image: String, callback: (NGBaseDataBean<ScoreSubmitResponse>?) -> Unit) {
        val request: Request2 = RequestDefine.submitPrize(name, image)
        val bodyRequest = BodyRequest(request
        ) { result: String -> parseSubmitResponse(result) }
        bodyRequest.setListener(ResponseCallback(callback))
        VolleyManager.addRequest(bodyRequest)
    }

    private fun parseSubmitResponse(result: String): NGBaseDataBean<ScoreSubmitResponse> {
        return JsonUtils.fromJsonToken(result, ResponseTypeToken())
    }

    /**
     * Merges Volley's two outcomes into one lambda. The VolleyError is discarded and null is
     * passed instead.
     */
    class ResponseCallback(private val callback: (NGBaseDataBean<ScoreSubmitResponse>?) -> Unit): ResponseListener<NGBaseDataBean<ScoreSubmitResponse>> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<ScoreSubmitResponse>?) {
            callback.invoke(response)
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            callback.invoke(null)
        }
    }

    /**
     * Subclassing keeps the full generic type for JsonUtils, which a plain class literal would
     * lose.
     */
    internal class ResponseTypeToken: TypeToken<NGBaseDataBean<ScoreSubmitResponse>>()
}
