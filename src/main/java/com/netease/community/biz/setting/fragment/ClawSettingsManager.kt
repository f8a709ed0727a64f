/*
 * Sends claw configuration changes to the updateClawConfig endpoint, either a single homeSwitch
 * value or a personality merged into an existing ClawInfo. Both public methods build a body
 * holding editClawUserId and a nested clawInfo object, then pass it to postRequest. postRequest
 * serializes and encrypts the body, wraps it in a BodyRequest parsed by parseResponse, and queues
 * it on VolleyManager. The outcome arrives asynchronously through ClawUpdateListener, which turns
 * each response or error into one onResult(success, message) call on the caller's listener.
 */
package com.netease.community.biz.setting.fragment

import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.ClawInfo
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.nr.biz.pc.sync.Encrypt
import app.config2.ApiPaths
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import app.net.volley.ResponseListener
import org.json.JSONObject
import app.profileimage.UploadResultListener
import request.BodyRequest
import app.util3.JsonUtils
import volley.VolleyManager

object ClawSettingsManager {
    private val toastListener = UploadResultListener { _, msg ->
        ToastUtils.showToast(Core.context(), msg)
    }

    /**
     * Copies the given ClawInfo, or a default ClawInfo() when it is null, and replaces only
     * personality, so every other field is sent back as it was. Round-tripping through
     * JsonUtils.toJson and JSONObject makes clawInfo nest as a JSON object rather than as a quoted
     * string.
     */
    private fun toClawInfoJson(existingClawInfo: ClawInfo?, newPersonality: String): JSONObject {
        val base = existingClawInfo ?: ClawInfo()
        val updatedClawInfo = base.copy(personality = newPersonality)
        return JSONObject(JsonUtils.toJson(updatedClawInfo))
    }

    private fun postRequest(
        requestBody: JSONObject,
        listener: UploadResultListener,
    ) {
        val jsonBody = requestBody.toString()
        // The JSON text is not posted as it is: it first goes through Encrypt.getEncryptedParams,
        // and the result becomes the POST body.
        val request = RequestFactory.buildPostBody(ApiPaths.Claw.updateClawConfig, Encrypt.getEncryptedParams(jsonBody))
        val baseRequest = BodyRequest(request, ::parseResponse)
        baseRequest.setListener(ClawUpdateListener(listener))
        VolleyManager.addRequest(baseRequest)
    }

    /**
     * The server reply is read only as a code and message bean; no claw data is taken from it.
     */
    private fun parseResponse(s: String): BaseCodeMsgBean? {
        return JsonUtils.fromJson(s, ClawBeanTypeToken())
    }

    fun updateHomeSwitch(
        homeSwitch: Int,
        editClawUserId: String,
        listener: UploadResultListener,
    ) {
        // Unlike updatePersonality, this clawInfo carries only homeSwitch, not a full copied
        // ClawInfo.
        val clawInfoJson = JSONObject().apply {
            put("homeSwitch", homeSwitch)
        }
        val requestBody = JSONObject().apply {
            put("editClawUserId", editClawUserId)
            put("clawInfo", clawInfoJson)
        }
        postRequest(requestBody, listener)
    }

    fun updatePersonality(
        personality: String,
        clawInfo: ClawInfo?,
        editClawUserId: String,
        listener: UploadResultListener,
    ) {
        val clawInfoJson = toClawInfoJson(clawInfo, personality)
        val requestBody = JSONObject().apply {
            put("editClawUserId", editClawUserId)
            put("clawInfo", clawInfoJson)
        }
        postRequest(requestBody, listener)
    }

    private class ClawBeanTypeToken : TypeToken<BaseCodeMsgBean>()

    private class ClawUpdateListener(
        private val listener: UploadResultListener
    ) : ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            // Both branches prefer the server's msg and fall back to fixed text when msg is
            // missing or emptyToNull yields null.
            if (ResponseCodeChecker.isSuccessCode(response)) {
                val msg = response?.msg?.emptyToNull() ?: "设置成功"
                listener.onResult(true, msg)
            } else {
                val msg = response?.msg?.emptyToNull() ?: "设置失败"
                listener.onResult(false, msg)
            }
        }

        /**
         * Transport failures always report false with the fixed failure text; the VolleyError
         * itself is not passed on.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            listener.onResult(false, "设置失败")
        }
    }
}
