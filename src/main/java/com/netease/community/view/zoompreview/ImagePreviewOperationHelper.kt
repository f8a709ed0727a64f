/*
 * Shows a bottom dialog when a previewed image is long-pressed. It offers QR code recognition and
 * saving the image to the album. The image view and download info are read through lambdas at
 * press time, not at construction. The QR scan runs on a background dispatcher and the dialog is
 * built back on the main thread. Nothing appears unless the stored context is a BaseActivity.
 * ImageDownloadUrl carries the save parameters and is parcelled by hand, so its write and read
 * orders must match field for field.
 */
package com.netease.community.view.zoompreview

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import analytics.GalaxyReporter
import app.res.ColorRes2
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.qrcode.QRDecoder
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.utils.MediaDownloadHelper
import com.netease.newsreader.common.base.activity.BaseActivity
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.BottomDialogSimple
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * 图片预览长按操作相关逻辑
 *
 */
class ImagePreviewOperationHelper(
    private val context: Context,
    private val getImageView: () -> ImageView,
    private val getUrl: () -> ImageDownloadUrl?
) {

    companion object {

        /**
         * 判断bitmap中是否存在二维码
         */
        suspend fun checkQRCode(drawable: Drawable): List<String> {
            // Always returns on the main thread; a non-BitmapDrawable, a null bitmap or a null
            // decode result all yield an empty list.
            return withContext(Dispatchers.Main) {
                var qrRes: List<String> = emptyList()
                if (drawable is BitmapDrawable) {
                    val bitmap = drawable.bitmap
                    if (bitmap != null) {
                        //识别二维码是耗时操作，放到线程中处理
                        withContext(Dispatchers.Default) {
                            // A null decode result becomes an empty list, so callers always get a
                            // non-null list.
                            qrRes = QRDecoder.decodeBitmap(bitmap) ?: emptyList()
                        }
                    }
                }
                qrRes
            }
        }


    }

    /**
     * 长按操作回调
     */
    fun onLongPress(biz: ImagePreviewBiz) {
        // Runs on the main thread so the dialog is built and shown on the UI thread, while
        // checkQRCode suspends during decoding.
        GlobalScope.launch(Dispatchers.Main) {
            //context不是BaseActivity的不处理
            if (context !is BaseActivity) return@launch;
            val imageView = getImageView.invoke()
            //图片当前的显示图
            val qrContent = imageView.drawable?.run {
                checkQRCode(this)
            } ?: return@launch
            // The recognition button is added only when DataUtils.valid accepts the decoded list.
            val qrValid = DataUtils.valid(qrContent)
            // Read once per press; null means the author disallowed downloads.
            val downloads = getUrl.invoke()
            val fragmentManager = context.supportFragmentManager
            val bottomDialog = BottomDialogSimple.BottomDialogSimpleBuilder()
                .apply {
                    setShowCancel(true)
                    if (qrValid) {
                        setNegativeButton("识别图中二维码") {
                            imageView.context.run {
                                QRDecoder.handleResult(qrContent, this)
                            }
                            // The COMMENT biz reports the comment label, and every other biz value
                            // reports the note label.
                            GalaxyReporter.reportEntrance(if (biz == ImagePreviewBiz.COMMENT) "识别二维码_评论" else "识别二维码_笔记")
                        }
                    }
                    if (downloads != null) {
                        //设置图片正常下载
                        setPositiveButton("保存图片到相册") {
                            // The BaseActivity context is passed as a FragmentActivity to start
                            // the download.
                            download(context as FragmentActivity, downloads)
                        }
                    } else {
                        //不允许下载时下载按钮置灰
                        setPositiveButton("保存图片到相册", null)
                        setSecondaryText("该作者设置不允许下载")
                        setButtonsClickable(false)
                        setTextColor(ColorRes2.milk_black99)
                    }
                }

            bottomDialog.show(fragmentManager, "longClickQRCode")
        }
    }

    /**
     * isLivePhoto picks the item type: a live photo download carries the NetLivePhoto, and an
     * image download carries the URL, with null turned into an empty string.
     */
    private fun download(activity: FragmentActivity, downloadUrl: ImageDownloadUrl) {
        val mediaDownloadItem = if (downloadUrl.isLivePhoto) {
            MediaDownloadHelper.MediaDownloadItem(type = MediaDownloadHelper.MediaDownloadType.LivePhoto,
                livePhoto = downloadUrl.livePhoto,
                docId = downloadUrl.docId,
                downloadWithWatermark = downloadUrl.downloadWithWatermark)
        } else {
            MediaDownloadHelper.MediaDownloadItem(type = MediaDownloadHelper.MediaDownloadType.Image,
                url = downloadUrl.imageUrl.orEmpty(),
                docId = downloadUrl.docId,
                downloadWithWatermark = downloadUrl.downloadWithWatermark)
        }
        MediaDownloadHelper.downloadSingleMedia(activity, mediaDownloadItem)
    }

    /**
     * 图片下载相关信息，包括url和docId
     */
    data class ImageDownloadUrl(
        val isLivePhoto: Boolean,
        val imageUrl: String? = "",
        val livePhoto: NetLivePhoto? = null,
        val docId: String? = "",
        val downloadWithWatermark: Boolean = true//是否带水印
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans are written as 1 or 0, and createFromParcel must read the fields in exactly
            // this order.
            dest.writeInt(if (isLivePhoto) 1 else 0)
            dest.writeString(imageUrl)
            // A presence flag precedes the live photo: 0 means null with no payload, and 1 means
            // the NetLivePhoto data follows.
            if (livePhoto == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                livePhoto.writeToParcel(dest, flags)
            }
            dest.writeString(docId)
            dest.writeInt(if (downloadWithWatermark) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ImageDownloadUrl> {
            override fun createFromParcel(parcel: Parcel): ImageDownloadUrl {
                return ImageDownloadUrl(
                    isLivePhoto = parcel.readInt() != 0,
                    imageUrl = parcel.readString(),
                    livePhoto = if (parcel.readInt() == 0) null else NetLivePhoto.CREATOR.createFromParcel(parcel),
                    docId = parcel.readString(),
                    downloadWithWatermark = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ImageDownloadUrl?> {
                return arrayOfNulls(size)
            }
        }

    }
}
