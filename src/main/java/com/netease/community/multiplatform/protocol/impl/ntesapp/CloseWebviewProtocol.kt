/*
 * Handles closeWebview for H5 callers only. It dismisses the enclosing bottom sheet when the web
 * fragment sits inside one, and otherwise finishes the hosting activity, then reports success.
 * Other platform types get a failure.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import org.json.JSONObject

class CloseWebviewProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "closeWebview"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        if (platformType == PlatformType.H5) {
            // Both checks must hold for the sheet to be dismissed on its own. Any other fragment
            // closes its whole activity instead.
            if (fragment is BaseWebFragmentH5 && fragment?.parentFragment is BaseBottomSheetFragment) {
                (fragment?.parentFragment as BaseBottomSheetFragment).dismiss()
            } else {
                fragment?.activity?.finish()
            }
            callback(CallResult.FACTORY.success())
        } else {
            callback(CallResult.FACTORY.failure("该协议仅支持H5调用"))
        }
    }
}
