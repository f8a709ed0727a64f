/*
 * Handles "enableGesture" by turning slide gestures back on for the hosting FragmentActivity, then
 * always reporting success.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import com.netease.newsreader.common.base.activity.FragmentActivity
import org.json.JSONObject
import app.protocol.CallResult

open class EnableGestureHandler : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "enableGesture"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        // With no fragment, the handler's own activity is used; otherwise the fragment's activity
        // is used. A host that is not a FragmentActivity is skipped silently, and success is still
        // returned.
        if (fragment == null) {
            if (activity?.let { it is FragmentActivity } == true) {
                (activity as FragmentActivity).enableSlide()
            }
        } else {
            fragment?.activity?.let {
                if (it is FragmentActivity) {
                    it.enableSlide()
                }
            }
        }
        callback(CallResult.FACTORY.success())
    }


}
