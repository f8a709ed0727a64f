/*
 * Sends a JSON body as an encrypted POST to a given URL and reports the result through two
 * callbacks. Callers pass either a map, which simplePostRequest turns into JSON, or a ready JSON
 * string. Both paths end in simplePostRequestWithEntity. It first checks the privacy SDK flag. It
 * then encrypts and builds the request on the IO dispatcher of the caller's scope, and queues it
 * with VolleyManager. The listener sends a success code to onSuccess. A null parsed reply, any
 * other code or a network error goes to onError with a code and a message.
 */
package com.netease.newsreader.chat.request

import android.text.TextUtils
import app.res.ResourceIds
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

internal class ChatRequestUtils {

    companion object {

        /**
         * Gate checked before any encryption or network work.
         */
        private fun isPrivacyGranted() = hasPrivacyPermission()

        private fun hasPrivacyPermission(): Boolean {
            return ASMPrivacyUtil.isSdkEnabled()
        }

        private fun invokeErrorCallback(callback: (String, String) -> Unit, code: String, msg: String) {
            callback.invoke(code, msg)
        }

        private fun invokeSuccessCallback(callback: () -> Unit) {
            callback.invoke()
        }

        fun simplePostRequest(
            hostViewModelScope: CoroutineScope,
            url: String,
            entity: Map<String, Any>?,
            onSuccess: () -> Unit,
            onError: (String, String) -> Unit
        ) {
            val entityString = JsonUtils.toJsonWithAdapters(entity)

            simplePostRequestWithEntity(hostViewModelScope, url, entityString, onSuccess, onError)
        }

        fun simplePostRequestWithEntity(
            hostViewModelScope: CoroutineScope,
            url: String,
            entityString: String?,
            onSuccess: () -> Unit,
            onError: (String, String) -> Unit
        ) {
            // When the check fails, onError runs at once on the caller's thread with an empty code
            // and the network-error text, and nothing is sent.
            if (!isPrivacyGranted()) {
                val netError = Core.context().getString(ResourceIds.net_error)
                return invokeErrorCallback(onError, "", netError)
            }

            // Encryption and request building run in the caller's scope, so a cancelled scope
            // skips the whole request.
            hostViewModelScope.launch(Dispatchers.IO) {
                val encryptedString = Encrypt.getEncryptedParams(entityString)

                val request = ChatRequestApi.postEncryptedRequest(url, encryptedString!!)

                // A null request from ChatRequestApi leaves bodyRequest null, so no listener is
                // attached.
                val bodyRequest = request?.let {
                    BodyRequest(it, object : Parser2<NGBaseDataBean<Unit>> {
                        override fun parse(jsonStr: String?): NGBaseDataBean<Unit>? {
                            // A null or empty body parses to null, which onResponse reports as a
                            // network error.
                            return if (TextUtils.isEmpty(jsonStr)) {
                                null
                            } else object :
                                TypeToken<NGBaseDataBean<Unit>>() {
                            }.let { JsonUtils.fromJsonToken(jsonStr, it) }
                        }
                    })
                }

                bodyRequest?.setListener(object : ResponseListener<NGBaseDataBean<Unit>> {

                    override fun onResponse(requestId: Int, response: NGBaseDataBean<Unit>?) {
                        if (response == null) {
                            return invokeErrorCallback(
                                onError,
                                "",
                                Core.context().getString(ResourceIds.net_error)
                            )
                        }

                        // Success is decided by ResponseCodeChecker on the bean's code; other
                        // codes pass the server's code and message straight to onError.
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            return invokeSuccessCallback(onSuccess)
                        }

                        invokeErrorCallback(
                            onError,
                            response.getCode(),
                            response.getMsg()
                        )
                    }

                    // The VolleyError detail is dropped, so the caller sees the same empty code
                    // and generic text as for a null response.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        invokeErrorCallback(
                            onError,
                            "",
                            Core.context().getString(ResourceIds.net_error)
                        )
                    }
                })

                // The request is queued only after its listener is set.
                VolleyManager.addRequest(bodyRequest)
            }
        }
    }
}
