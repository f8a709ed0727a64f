/*
 * Handles verifyPhone. It reads phoneNumber from the page's params and starts the account phone
 * verification flow with it. It answers the callback with an empty string on success and a failure
 * message otherwise.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.content.Intent
import android.text.TextUtils
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.community.biz.account.AccountHelper
import com.netease.community.biz.bean.account.PhoneVerifyArgs
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import org.json.JSONObject

class NtesVerifyPhoneProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "verifyPhone"
    }

    class NEPhone : IPatchBean, IGsonBean {

        var phoneNumber: String? = null
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val phoneBean = params.toObject(NEPhone::class.java)
        // A body that cannot be converted and an empty number both fail before verification
        // starts.
        if (phoneBean == null || TextUtils.isEmpty(phoneBean.phoneNumber)) {
            callback.invoke(CallResult.FACTORY.failure("phone 为空"))
            return
        }
        // The callback is held by the verification flow's lambda until it reports a result, and
        // the reply is passed on through onVerifyResult.
        AccountHelper.startPhoneVerify(fragment, PhoneVerifyArgs().phone(phoneBean.phoneNumber)) { verifySuccess, intent ->
            this.onVerifyResult(callback, verifySuccess, intent)
        }
    }

    /**
     * The returned Intent is ignored; only the success flag decides the reply.
     */
    private fun onVerifyResult(function: (CallResult) -> Unit, verifySuccess: Boolean, intent: Intent?) {
        if (verifySuccess) {
            function.invoke(CallResult.FACTORY.ofString(""))
        } else {
            function.invoke(CallResult.FACTORY.failure("认证失败"))
        }
    }
}
