/*
 * Adds one debug button whose tap builds a JSON options object for ShareMenuProtocol and invokes
 * it as a call from the RN platform. The options turn off the share-card entry, turn on the
 * private-chat entry and attach a fixed sample content card as the chat data. Each tap makes a new
 * protocol instance, sets its metadata before the call, and ignores the returned result.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.community.multiplatform.protocol.core.PlatformType
import com.netease.community.multiplatform.protocol.impl.ntesapp.ShareMenuProtocol

import org.json.JSONObject

import app.protocol.CallResult

/**
 * 说明：IM 游戏分享协议测试行。
 */
class ImGameShareRow(private val activity: DebugActivity) {

    val content: @Composable RowScope.() -> Unit = {
        activity.invokeNavButton("IM游戏分享协议") { shareImGame(activity) }
    }

    /**
     * 说明：构造选项并触发分享协议。
     */
    private fun shareImGame(activity: DebugActivity) {
        val options = JSONObject().apply {
            // 内容分享项
            val chatData = JSONObject().apply {
                this.put("type", "interactive")
                this.put("id", "")
                this.put("title", "互动内容广场")
                this.put("image", "https://img1.mediahost.example/2025/0922/77d28a9ff72d45c5864e9d908bbd2c43.png")
                this.put("description", "2.6万人浏览丨1.6万人参与")
                this.put("link", "https://www.portal.example")
            }

            // 开关配置
            // 是否展示“分享卡片”入口
            this.put("showShareCard", false)
            // 是否展示“私信好友”入口
            this.put("showIMChat", true)
            // 发送到IM的分享内容
            this.put("IMChatData", chatData)
        }

        // 调用协议
        val shareProtocol = ShareMenuProtocol()
        // Metadata is set before invokeCallback, so the instance has its platform type and host
        // activity when the call runs.
        shareProtocol.setMetaInfo(PlatformType.RN, activity, null,
            null, null, false)
        shareProtocol.invokeCallback(options){ onShareResult(it) }
    }

    /**
     * 说明：分享协议回调，不做处理。
     */
    private fun onShareResult(result: CallResult) {
    }
}
