/*
 * Adds two debug buttons: one builds a photo picker started with startCamera, the other a video
 * picker started with startVideo. Each builds a new picker from the activity's context and enables
 * it. It also installs a capture callback that receives the activity and routes the path callback
 * to a handler that logs and toasts a cancel message. The video picker also caps duration and file
 * size before it starts.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.album.AlbumFactory
import com.netease.newsreader.common.base.view.ToastUtils

/**
 * 说明：拍照与录像交互行。
 */
class PhotoCaptureRow(private val activity: DebugActivity) {

    val content: @Composable RowScope.() -> Unit = {
        activity.invokeNavButton("测试拍照") { takePhoto(activity) }
        activity.invokeNavButton("测试拍视频") { recordVideo(activity) }
    }

    /**
     * 说明：打开拍照入口，取消时以日志与 Toast 提示。
     */
    private fun takePhoto(activity: DebugActivity) {
        AlbumFactory.createContextPicker(activity.context)
            .photo()
            .setEnabled(true)
            .setFilterCallback(
                PhotoCaptureCallback(activity)
            )
            .setPathCallback { onPhotoCancelled(activity, it) }
            .startCamera()
    }

    /**
     * 说明：拍照被取消时的统一提示。
     */
    private fun onPhotoCancelled(activity: DebugActivity, path: String) {
        NTLog.i(activity.logTag, "拍照取消")
        ToastUtils.showToast(activity.context, "拍照取消")
    }

    /**
     * 说明：打开录像入口（最长 60 秒、最大 100MB）。
     */
    private fun recordVideo(activity: DebugActivity) {
        AlbumFactory.createContextPicker(activity.context)
            .video()
            .setEnabled(true)
            .setQuality(1)
            .setMaxDurationMs(60_000)
            .setMaxSizeBytes(100L * 1024L * 1024L)
            .setFilterCallback(
                VideoCaptureCallback(activity)
            )
            .setPathCallback { onVideoCancelled(activity, it) }
            .startVideo()
    }

    /**
     * 说明：录像被取消时的统一提示。
     */
    private fun onVideoCancelled(activity: DebugActivity, path: String) {
        NTLog.i(activity.logTag, "拍视频取消")
        ToastUtils.showToast(activity.context, "拍视频取消")
    }
}
