/*
 * Handles a video capture result the same way as the photo callback: it logs the returned uri
 * under the debug activity's log tag and shows it in a toast.
 */
package com.netease.community.biz.debug

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.CameraResultData
import com.netease.newsreader.common.base.view.ToastUtils

/** 拍视频回调（逻辑与拍照一致） */
class VideoCaptureCallback(private val activity: DebugActivity) : Callback2<CameraResultData> {
    override fun onResult(data: CameraResultData) {
        NTLog.i(DebugActivity.getLogTag(activity), "拍视频成功: uri=${data.uri}")
        ToastUtils.showToast(activity.hostContext, "拍视频成功: ${data.uri}")
    }

}
