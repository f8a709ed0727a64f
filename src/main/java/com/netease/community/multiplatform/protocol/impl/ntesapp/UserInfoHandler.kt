/*
 * Answers "getUserInfo" with the current account info as a bean result, but only when an account
 * exists and its name is non-empty. Otherwise it fails with a "name is empty" message.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import com.netease.community.biz.account.AccountHelper
import org.json.JSONObject
import app.protocol.CallResult

class UserInfoHandler : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "getUserInfo"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        val accountInfo = AccountHelper.getAccountInfo()
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.name)) {
            callback(CallResult.FACTORY.ofBean(accountInfo))
        } else {
            callback(CallResult.FACTORY.failure("name 为空"))
        }
    }

}
