/*
 * Handles the cancelAccount call from a web page by clearing session data on the host fragment
 * when it is a BaseWebFragmentH5, and never invokes the callback.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import org.json.JSONObject

class CancelAccountProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "cancelAccount"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        (fragment as? BaseWebFragmentH5)?.run { clearSessionData() }
    }
}
