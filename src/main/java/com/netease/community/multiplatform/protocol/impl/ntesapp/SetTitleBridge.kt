/*
 * Sets the page title. On H5 the "title" value goes to the fragment when it is a
 * BaseWebFragmentH5, and success is reported either way. RN gets a failure, and any other platform
 * gets no callback at all.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.multiplatform.protocol.core.PlatformType
import org.json.JSONObject

/**
 * setTitle
 */
class SetTitleBridge: NtesBaseProtocol() {

    override fun getModuleName(): String = "setTitle"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        val title = params.optString("title") ?: ""
        when(platformType) {
            PlatformType.H5 -> {
                // h5
                (fragment as? BaseWebFragmentH5)?.postWebTitle(title)
                callback(CallResult.success())
            }
            PlatformType.RN -> {
                // RN
                callback(CallResult.failure("RN暂时不支持此协议"))
            }
            else -> {}
        }

    }

}
