/*
 * Adds one debug button that calls MediaVolumeHandler with an empty JSON parameter object, marking
 * the call as coming from the RN platform with the activity as host. The result comes back through
 * the callback. The callback logs code, msg and data under the activity's log tag and toasts only
 * code and data.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.cm.core.log.NTLog
import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.newsreader.common.base.view.ToastUtils

import org.json.JSONObject

import app.protocol.CallResult
import app.bridge2.MediaVolumeHandler

/**
 * 说明：媒体音量协议测试行。
 */
class MediaVolumeProtocolRow(private val activity: DebugActivity) {

    val content: @Composable RowScope.() -> Unit = {
        activity.invokeNavButton("媒体音量协议") { requestMediaVolume(activity) }
    }

    /**
     * 说明：构造协议实例，调用媒体音量接口并记录回调。
     */
    private fun requestMediaVolume(activity: DebugActivity) {
        val handler = MediaVolumeHandler()
        handler.setMetaInfo(PlatformType.RN, activity, null,
            null, null, false)
        // Each tap uses a fresh handler; the empty JSONObject sends no parameters.
        handler.invokeCallback(JSONObject()){ onMediaVolumeResult(activity, it) }
    }

    /**
     * 说明：回调结果输出到日志并以 Toast 展示。
     */
    private fun onMediaVolumeResult(activity: DebugActivity, result: CallResult) {
        NTLog.i(
            activity.logTag,
            "getMediaVolume test: code=${result.code}, msg=${result.msg}, data=${result.data}"
        )
        ToastUtils.showToast(activity.context, "code=${result.code} ${result.data}")
    }
}
