/*
 * Handles disableGesture by calling disableSlide on the hosting FragmentActivity. It uses the
 * fragment's activity when a fragment is set and the plugin's own activity otherwise.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import com.netease.newsreader.common.base.activity.FragmentActivity
import org.json.JSONObject

open class DisableGestureProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "disableGesture"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        if (fragment == null) {
            if (activity is FragmentActivity) {
                (activity as FragmentActivity).disableSlide()
            }
        } else if (fragment?.activity is FragmentActivity) {
            (fragment!!.activity as FragmentActivity).disableSlide()
        }
        // Success is reported even when neither activity is a FragmentActivity and nothing was
        // disabled.
        callback(CallResult.FACTORY.success())
    }
}
