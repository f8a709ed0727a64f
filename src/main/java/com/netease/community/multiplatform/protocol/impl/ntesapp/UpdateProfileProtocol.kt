/*
 * Refreshes the account profile on the main thread and reports an empty string result.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import com.netease.community.App
import com.netease.community.biz.pc.ProfileRepository
import org.json.JSONObject

open class UpdateProfileProtocol : NtesBaseProtocol() {
    override fun getModuleName(): String = "updateProfile"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val runnable =  Runnable {
            // The refresh runs only while a fragment is attached, yet the callback fires either
            // way.
            fragment?.let {_ ->
                ProfileRepository.refreshAccount()
            }
            callback.invoke(CallResult.ofString(""))
        }
        App.getInstance().mainHandler.post(runnable)
    }
}
