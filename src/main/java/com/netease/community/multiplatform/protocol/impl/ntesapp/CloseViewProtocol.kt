/*
 * Handles closeView by finishing the activity that hosts the calling fragment, or the plugin's own
 * activity when no fragment is set, and sends no reply.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import org.json.JSONObject

open class CloseViewProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "closeView"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        if (fragment != null) {
            fragment?.activity?.finish()
        } else {
            activity?.finish()
        }
    }
}
