/*
 * Receives a photo capture result for the debug activity. It logs the returned uri under the
 * activity's log tag and shows the uri in a toast.
 */
package com.netease.community.biz.debug

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.CameraResultData
import com.netease.newsreader.common.base.view.ToastUtils

/** 拍照回调 */
class PhotoCaptureCallback(private val activity: DebugActivity) : Callback2<CameraResultData> {
    override fun onResult(data: CameraResultData) {
        NTLog.i(DebugActivity.getLogTag(activity), "拍照成功: uri=${data.uri}")
        ToastUtils.showToast(activity.hostContext, "拍照成功: ${data.uri}")
    }

}
