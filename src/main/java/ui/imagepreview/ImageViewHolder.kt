/*
 * Shows a still or animated image inside a zoomable preview host. setData2 wires the host callback
 * and a SingleImageAdapter, then loads the image by URL scheme. It posts applyImageLayout so that
 * the background and scale type are picked after measuring, and it binds annotation markers last.
 * Each holder owns its own lazily created AnnotationBinder.
 */
package ui.imagepreview

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import app.card.holder.BaseViewHolder
import app.res.ViewIds
import res.AppLayouts
import app.thumb.ImageUrlBuilder
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper.ImageDownloadUrl
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.community.view.zoompreview.OnPreviewChangedListener
import com.netease.community.view.zoompreview.host.ImagePreviewHost
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.file.FileTypeUtils
import glide.mediastore.ImageSession
import previewadapter.SingleImageAdapter
import kotlin.math.min

class ImageViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        private val previewStateChangeCallback: OnPreviewChangedListener?,
        private val previewInteractCallback: OnPointMoveListener?
) : BaseViewHolder<ImagesBean>(requestManager, parent, AppLayouts.biz_images_view_item) {

    private val annotationHelper by lazy { AnnotationBinder() }


    override fun setData2(itemData: ImagesBean?) {
        super.setData2(itemData)
        val previewHost = findView(ViewIds.zoom_host) as ImagePreviewHost
        previewHost.setStateChangeCallback(previewStateChangeCallback)

        val imageView = findView(ViewIds.image_view_item) as NTESImageView2

        val longPressHandler: OnPointMoveListener? = previewInteractCallback
        val url = itemData?.url ?: ""
        val enableIntercept = previewInteractCallback != null
        var operationConfig: ImageDownloadUrl? = null

        // Without download permission, operationConfig stays null and the adapter gets no download
        // config.
        if (itemData != null && itemData.isAllowDownload()) {
            operationConfig = ImageDownloadUrl(
                    false,
                    itemData.url ?: "",
                    docId = itemData.docId,
                    downloadWithWatermark = true
            )
        }

        previewHost.setAdapter(
                SingleImageAdapter(
                        imageView,
                        longPressHandler,
                        url,
                        enableIntercept,
                        operationConfig
                )
        )
        if (!TextUtils.isEmpty(itemData?.url)) {
            val url = itemData?.url
            // http and https URLs load from the network and anything else is parsed as a Uri. A
            // GIF whose item disables auto play goes through loadScaledImage, other network images
            // load at the plain URL, and an empty URL loads nothing.
            if ((url?.startsWith("http") == true)
                    || (url?.startsWith("https") == true)
            ) {
                // 是否禁用动图自动播放
                if (!itemData!!.isEnableAutoPlay && FileTypeUtils.isGif(url)
                ) {
                    loadScaledImage(imageView, url, itemData.width, itemData.height)
                } else {
                    imageView.loadImage(url)
                }
            } else {
                imageView.loadImageFromUri(null, Uri.parse(url))
            }
        }

        val holder = this
        // Posting defers the choice until after the current layout pass, so itemView's measured
        // size is set when applyImageLayout reads it.
        itemView.post {
            applyImageLayout(itemData, holder, imageView)
        }

        annotationHelper.bindAnnotations(previewHost, itemData)
    }

    /**
     * Sizes the thumbnail to the view once it is laid out, otherwise capped by the window.
     * Example: a 2000x3000 GIF in an unmeasured view on a 1080x2340 window requests 1080x2340. A
     * non-positive width or height loads nothing.
     */
    private fun loadScaledImage(imageView: NTESImageView2, imageUrl: String?, width: Int, height: Int) {
        if (width > 0 && height > 0) {
            imageView.loadImage(
                    ImageUrlBuilder.buildThumbUrl(imageUrl, if (imageView.width > 0) imageView.width else min(width, ScreenUtils.getWindowWidth(itemView.context)), if (imageView.height > 0) imageView.height else min(height, ScreenUtils.getWindowHeight(itemView.context)))
            )
        }
    }


}

private fun applyImageLayout(bean: ImagesBean?, holder: ImageViewHolder, imageView: NTESImageView2) {
    // A null bean or empty color resets to FIT_CENTER and transparent, which matters because
    // holders are reused.
    if (bean == null || bean.bgColor.isNullOrEmpty()) {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        return
    }

    // An image relatively wider than the root is cropped to fill. Example: a 1000x500 image (2.0)
    // in a 1080x1920 root (0.5625) gets CENTER_CROP.
    val imageRatio = bean.width.toFloat() / bean.height
    val rootRatio = holder.itemView.measuredWidth.toFloat() / holder.itemView.measuredHeight

    if (imageRatio > rootRatio) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    } else {
        // 图片更窄（或相等）：像素级匹配视口高度
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    // parseColor throws IllegalArgumentException for a string it cannot read, and that case falls
    // back to transparent.
    try {
        val color = Color.parseColor(bean.bgColor!!)
        holder.itemView.setBackgroundColor(color)
    } catch (e: Exception) {
        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
    }
}
