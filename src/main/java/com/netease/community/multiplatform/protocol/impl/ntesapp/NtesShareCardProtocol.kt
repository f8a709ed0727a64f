/*
 * Handles the "shareCard" call by filling a MakeCardBundleBuilder with text, short URL, share type
 * and IM-chat flag, picking a card source, and launching ImageCardPreviewActivity. A non-empty
 * requestImageUrl wins over mode. Otherwise mode selects base64 image data, an image URL or a
 * local path, and any other mode fails. Base64 data is first written out by SaveViewSnapTask, and
 * the preview opens only from the save callback, so in that case the reply arrives asynchronously.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import app.loading.WaitingAsyncTask
import app.protocol.CallResult
import app.protocol.toObject
import app.sysinfo.SystemUtils2
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.sns.util.makecard.ImageCardPreviewActivity
import com.netease.newsreader.common.sns.util.makecard.MakeCardBundleBuilder
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import image.save.ImageSize
import image.save.SaveViewSnapTask
import org.json.JSONObject

open class NtesShareCardProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "shareCard"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val param = params.toObject(ShareCardParam::class.java)
        // If the params do not parse, no reply is sent at all.
        if (param != null) {
            val builder = MakeCardBundleBuilder()
                .content(param.shareText)
                .shortUrl(param.shortUrl)
                .shareEventType(param.shareType)
                .setNeedShowIMChat(param.showIMChat ?: false)

            if (!TextUtils.isEmpty(param.requestImageUrl)) {
                builder.loadType(LoadCardTypeConst.REQUEST_IMAGE).cardData(param.requestImageUrl)
                openCardPreview(builder, callback)
            } else if ("imageData" == param.mode) {
                val imageData = param.data ?: ""
                // Only base64 data URLs pass this check. A valid URL, plain text or an empty
                // string fails before anything is saved.
                if (URLUtil.isValidUrl(imageData) || !SaveViewSnapTask.isBase64DataUrl(imageData)) {
                    callback.invoke(CallResult.failure("save base64 image fail"))
                    return
                }
                saveBase64Image(
                    param.data ?: ""
                ) { saveViewSnapTask: SaveViewSnapTask, fileName: String?, imageFilePath: Uri?, bitmap: String? ->
                    if (!TextUtils.isEmpty(bitmap)) {
                        builder.loadType(LoadCardTypeConst.IMAGE_DATA).cardData(bitmap);
                        openCardPreview(builder, callback)
                    } else {
                        // 保存图片失败
                        callback.invoke(CallResult.failure("save base64 image fail"))
                    }
                }
            } else if ("imageUrl" == param.mode) {
                builder.loadType(LoadCardTypeConst.IMAGE_URL).cardData(param.data)
                openCardPreview(builder, callback)
            } else if ("localPath" == param.mode) {
                builder.loadType(LoadCardTypeConst.LOCAL_PATH).cardData(param.data)
                openCardPreview(builder, callback)
            } else {
                callback.invoke(CallResult.failure("unsupported mode"))
            }
        }
    }


    /**
     * Writes the data to a file named with the current millisecond time plus ".jpg", sized to the
     * screen width with unbounded height, not as a GIF, and without the loading indicator. Results
     * return through callback. If creating or enqueuing the task throws, a toast is shown and
     * callback is never called, so the caller gets no reply.
     */
    private fun saveBase64Image(data: String, callback: SaveViewSnapTask.SaveCallback) {
        if (!URLUtil.isValidUrl(data)) {
            if (SaveViewSnapTask.isBase64DataUrl(data)) {
                val fileName = System.currentTimeMillis().toString() + ".jpg"
                try {
                    val task = SaveViewSnapTask(fragment?.activity, data, fileName, callback)

                    val extras = Bundle()
                    extras.putBoolean(WaitingAsyncTask.KEY_SHOW_LOADING, false)
                    task.addParams(extras)

                    task.setGif(false)
                    task.setSize(ImageSize().apply {
                        width = SystemUtils2.getScreenWidth()
                        height = Int.MAX_VALUE
                    })
                    task.enqueue()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast(fragment?.activity, "分享失败")
                }
            }
        }
    }

    /**
     * Replies success as soon as the activity is launched, not when the user finishes sharing.
     */
    fun openCardPreview(builder: MakeCardBundleBuilder, callback: (CallResult) -> Unit) {
        ImageCardPreviewActivity.launch(
            fragment?.activity,
            builder
        )
        callback.invoke(CallResult.success())
    }

    class ShareCardParam : IPatchBean, IGsonBean {
        var data: String? = null//base64图片内容、文件路径或者图片地址
        var requestImageUrl: String? = null
        var shareText //分享文本
                : String? = null
        var shortUrl: String? =null
        var mode: String? = null //imageData、imageUrl、localPath
        var shareType: String? = null // 分享内容的类型
        var showIMChat: Boolean? = null//是否展示IM分享，默认false
    }

    /**
     * These values are passed to loadType so the preview knows how to read cardData.
     */
    private object LoadCardTypeConst {
        const val REQUEST_IMAGE = "requestImageUr"

        /**
         * 本地文件路径
         */
        const val LOCAL_PATH = "localPath"

        /**
         * 在线图片链接
         */
        const val IMAGE_URL = "imageUrl"

        /**
         * base64解析的图片内容
         */
        const val IMAGE_DATA = "imageData"
    }
}
