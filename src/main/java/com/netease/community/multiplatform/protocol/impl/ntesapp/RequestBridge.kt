/*
 * Performs an HTTP request for a page. buildRequest turns the call's JSON into an OkHttp Request,
 * which is first offered to the PreApiManager service. That service's RequestResultCallback
 * returns the body on status 200 and otherwise falls back to executeOkHttp. The OkHttp path
 * enqueues the request on RNNetworkManager's client and answers through RequestHttpCallback. Both
 * paths send the body through the overridable parseResponse, whose preload flag tells which path
 * produced it.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.net.Uri
import android.text.TextUtils
import app.json.JsonUtils
import app.protocol.CallResult
import bridge.PreAiCallback
import bridge.RNPreAiResult
import bridge.PreApiManager
import com.netease.cloudmusic.reactnative.getService
import com.netease.cloudmusic.reactnative.network.RNNetworkManager
import com.netease.cm.core.log.NTLog
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/**
 * request
 * 支持 React组件发送请求
 * 支持 使用 okHttp 发送请求
 */
open class RequestBridge: NtesBaseProtocol() {

    override fun getModuleName(): String = "request"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        val builder = buildRequest(params)
        if (builder == null) {
            callback(CallResult.failure("参数异常，请求失败"))
            return
        }

        // 支持 React
        if (tryReactNativeRequest(params, builder, callback) == true) {
            return
        }
        // http 请求
        executeOkHttp(builder, params, callback)
    }

    /**
     * react 请求
     * @return true: 已由 React 发送 | 其他: 使用 http 请求
     */
    private fun tryReactNativeRequest(params: JSONObject, request: Request, callback: Callback): Boolean? {
        val callback = RequestResultCallback(callback, this, request, params)
        // For GET, the query parameters that buildRequest already put into the URL are collected
        // into a JSON object and sent as the parameters. Other methods use the "data" object, or
        // an empty one when "data" is not an object.
        val getParams = JSONObject().apply {
            for (p in request.url.queryParameterNames) {
                request.url.queryParameter(p)?.let { param ->
                    putOpt(p, param)
                }
            }
        }
        var reqParams = params.optJSONObject("data") ?: JSONObject()
        if (request.method == "GET") {
            reqParams = getParams
        }
        // getService returning null makes the whole expression null, which invokeCallback treats
        // as "not handled".
        return getService(PreApiManager::class.java)?.invokeApi(request.url.toString(), reqParams, callback)
    }

    private fun executeOkHttp(request: Request, params: JSONObject, callback: Callback) {
        val client = RNNetworkManager.client
        client.newCall(request).enqueue(RequestHttpCallback(callback, this))
    }

    /**
     * params
     *  url: URL地址
     *  method: 请求方法 [GET | POST]
     *  data: 请求参数
     *  headers: 请求Header
     */
    private fun buildRequest(params: JSONObject): Request? {
        // The method is upper-cased, so "post" and "POST" behave alike; a missing or empty method
        // makes buildRequest return null and the call fail.
        val method = params.optString("method").uppercase(Locale.ROOT)
        if (TextUtils.isEmpty(method)) return null
        val headers = params.optJSONObject("headers")
        var contentType = headers?.optString("Content-Type", "")
        var body: RequestBody? = null
        // An absent or JSON-null "data" becomes an empty string, so a POST still gets a body.
        val data = if (params.isNull("data")) "" else params.optString("data")
        if ("POST".equals(method, true)) {
            if (contentType.isNullOrEmpty()) {
                contentType = "application/x-www-form-urlencoded"
            }
            // By default the raw data string is the body, tagged with the content type, which is
            // form-urlencoded when none is given. For form content types it is replaced when
            // JsonUtils.parseMap yields a non-empty map. For example, a map {a=1, b=x} becomes
            // form fields a=1 and b=x.
            body = data.toRequestBody(contentType.toMediaTypeOrNull())
            if (isFormEncoded(contentType)) {
                val map = JsonUtils.parseMap(data)
                if (map != null && map.isNotEmpty()) {
                    val formBuilder = FormBody.Builder()
                    for ((key, value) in map) {
                        formBuilder.add(key, value.toString())
                    }
                    body = formBuilder.build()
                }
            }
        }
        var url = params.optString("url", "")
        if (TextUtils.isEmpty(url)) return null
        val paramsObj = params.optJSONObject("params")
        // Only GET appends "params" to the URL, and null values are skipped. For example, a URL
        // ending in /list with {"page":2,"tag":null} gains only ?page=2. A parse error is logged
        // and leaves the URL unchanged.
        if (paramsObj != null && "GET".equals(method, true)) { // get
            try {
                val builder = Uri.parse(url).buildUpon()
                val keys = paramsObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (!paramsObj.isNull(key)) {
                        builder.appendQueryParameter(key, paramsObj.optString(key))
                    }
                }
                url = builder.build().toString()
            } catch (e: Exception) {
                NTLog.e(getModuleName(), e)
            }
        }
        val builder = Request.Builder()
            .url(url)
            .method(method, body)
        // header() replaces any earlier value for the same name; the POST body's media type was
        // already fixed above from the Content-Type value.
        if (headers != null) {
            val keys = headers.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = headers.optString(key)
                builder.header(key, value)
            }
        }
        return builder.build()
    }

    private fun isFormEncoded(contentType: String): Boolean {
        // The prefix match ignores case, so "application/x-www-form-urlencoded; charset=UTF-8"
        // also counts as form-encoded.
        return contentType.startsWith("application/x-www-form-urlencoded", true)
    }

    /**
     * React 请求结果：200 时返回数据，否则改用 http 请求
     */
    private class RequestResultCallback(
        private val callback: Callback,
        private val bridge: RequestBridge,
        private val request: Request,
        private val params: JSONObject
    ) : PreAiCallback {

        override fun onResult(result: RNPreAiResult?) {
            // A null result or any status other than 200 sends the same request through OkHttp
            // instead of failing.
            if (result != null && result.status == 200) {
                val callResult = bridge.parseResponse(result.body, true)
                callback(callResult)
            } else {
                bridge.executeOkHttp(request, params, callback)
            }
        }
    }


    /**
     * By default the body is returned unchanged as a string result; preload is true for the
     * PreApiManager path and false for OkHttp.
     */
    open fun parseResponse(body: String, preload: Boolean): CallResult {
        return CallResult.ofString(body)
    }

    private class RequestHttpCallback(
        private val callback: Callback,
        private val bridge: RequestBridge
    ) : okhttp3.Callback {
        override fun onFailure(call: okhttp3.Call, e: IOException) {
            // A network failure reports the exception message, or "error" when it has none.
            callback(CallResult.failure(e.message ?: "error"))
        }

        override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
            if (response.isSuccessful) {
                response.body?.let { rspBody ->
                    val body = rspBody.string()
                    val callResult = bridge.parseResponse(body, false)
                    callback(callResult)
                }
            } else {
                // For a non-2xx response, the response is closed and the status code reported; for
                // example, a 404 gives "请求失败：http status code=404".
                response.close()
                callback(CallResult.failure("请求失败：http status code=${response.code}"))
            }
        }
    }

    companion object
}
