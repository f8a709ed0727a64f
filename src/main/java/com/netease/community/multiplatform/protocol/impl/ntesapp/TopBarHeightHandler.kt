/*
 * Answers "getTopBarHeight" with a JSON string of two values: the system status bar height in dp
 * and the height of the fragment's TopBarHost top bar. Calls from the H5 platform return early.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.annotation.SuppressLint
import com.netease.community.App
import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.newsreader.common.base.fragment.BaseFragment
import org.json.JSONObject
import app.protocol.CallResult
import topbar2.TopBarHost
import app.util4.JsonUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import java.util.HashMap

class TopBarHeightHandler: NtesBaseProtocol() {
    override fun getModuleName(): String {
       return "getTopBarHeight"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        if (platformType == PlatformType.H5) {
            // TODO: h5 栏目页topbar如何获取？
            return
        }

        val request = HashMap<String, Any>()
        // Only the status bar height is converted to dp; a missing system dimen passes -1 to px2dp.
        val statusBarHeight = ScreenUtils.px2dp(getStatusBarHeight())
        val navBarHeight = getNavBarHeight()
        request["statusBarHeight"] = statusBarHeight
        request["navBarHeight"] = navBarHeight
        // The result has the shape {"statusBarHeight": <dp>, "navBarHeight": <top bar height>}.
        callback(CallResult.FACTORY.ofString(JsonUtils.toJson(request)))
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        var statusBarHeight = -1
        // Looks up the platform's status_bar_height dimen by name; an identifier of 0 means it was
        // not found, which leaves the height at -1.
        val resourceId =   App.getInstance().resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimen to whole pixels.
            statusBarHeight = App.getInstance().resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    private fun getNavBarHeight(): Int {
        var navBarHeight = 0
        // Stays 0 unless the fragment is a BaseFragment whose topBar is a TopBarHost; in that case
        // it is whatever TopBarHost.height reports at call time.
        if (fragment is BaseFragment) {
            val top = (fragment as BaseFragment).topBar
            if (top is TopBarHost) {
                navBarHeight =  top.height
            }
        }

        return navBarHeight
    }
}
