/*
 * Shows a single still or GIF image entry inside a zoomable preview item. bind gives the zoom host
 * its state callback and a SingleImageAdapter. It then picks a load path from the URL. URLs
 * starting with "http" load from the network, with GIFs that may not autoplay requested at a
 * reduced size. Any other URL is parsed as a Uri. After layout, adjustImageScale sets the scale
 * type and background from measured sizes, and bind finally marks users on the host.
 */
package com.netease.community.biz.reader.detail.views.images

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import imageloader.RequestManager
import app.R
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.InteractCallback
import com.netease.community.view.zoompreview.StateChangeCallback
import previewadapter.SingleImageAdapter
import com.netease.community.view.zoompreview.host.ImagePreviewHost
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.image.utils.ImageUrlUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.card.holder.BaseViewHolder as CommentViewHolder
import imageutils.isGifUrl

internal class ImageBrowseViewHolder(
    requestManager: RequestManager?,
    parent: ViewGroup?,
    previewStateChangeCallback: StateChangeCallback?,
    previewInteractCallback: InteractCallback?
) : CommentViewHolder<ImagesBean>(requestManager, parent, R.layout.biz_images_view_item) {

    private val stateChangeCallback = previewStateChangeCallback
    private val interactCallback = previewInteractCallback
    private val markUserController: MarkUserController by lazy { MarkUserController() }

    // Images wider than the item (relative to its aspect ratio) are cropped to fill it
    private fun adjustImageScale(data: ImagesBean?, holder: ImageBrowseViewHolder, imageView: NTESImageView2) {
        if (data?.bgColor != null) {
            // For example, a 2000x1000 image (ratio 2.0) in a 1080x1920 item (ratio 0.5625) gives
            // CENTER_CROP. If measuredHeight is 0 the float division yields Infinity, the
            // comparison fails and FIT_CENTER is used.
            val isWidthMore = (data.width.toFloat() / data.height) > (holder.itemView.measuredWidth.toFloat() / holder.itemView.measuredHeight)
            if (isWidthMore) {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            holder.itemView.setBackgroundColor(Color.parseColor(data.bgColor))
        } else  {
            // Resetting both the scale type and the background stops values from an earlier bind
            // of this holder from remaining.
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun loadScaledImage(imageView: NTESImageView2, imgUrl: String, originWidth: Int, originHeight: Int) {
        // When either original dimension is unknown (zero or negative), nothing is loaded.
        if (originWidth <= 0 || originHeight <= 0) {
            return
        }

        // Each axis is clamped on its own when the view is unmeasured. A 4000x3000 image in a
        // 1080x2340 window requests 1080x2340, so the aspect ratio is not kept.
        val width = if (imageView.width > 0) imageView.width else minOf(originWidth, ScreenUtils.getWindowWidth(context))
        val height = if (imageView.height > 0) imageView.height else minOf(originHeight, ScreenUtils.getWindowHeight(context))
        imageView.loadImage(ImageUrlUtils.getResizeUrl(imgUrl, width, height))
    }


    override fun bind(data: ImagesBean?) {
        super.bind(data)
        val zoomHost = getView(R.id.zoom_host) as ImagePreviewHost
        zoomHost.setStateChangeCallback(stateChangeCallback)
        val imageView = getView(R.id.image_view_item) as NTESImageView2
        val imgUrl = data?.url?: ""
        val imagePreviewAdapter = SingleImageAdapter(
            imageView, interactCallback, imgUrl,
            interactCallback != null,
            data?.takeIf { it.isAllowDownload }?.let {
                // Download info is passed only when the bean allows downloads.
                ImagePreviewOperationHelper.ImageDownloadUrl(isLivePhoto = false, imageUrl = it.url ?: "", docId = it.docId)
            }
        )
        zoomHost.setAdapter(imagePreviewAdapter)
        if (!TextUtils.isEmpty(data?.url)) {
            if (data?.url?.startsWith("http") == true || data?.url?.startsWith("https") == true) {
                // Only GIFs with autoplay disabled take the resized path. Autoplay GIFs and other
                // images load from the full URL.
                if (data?.isEnableAutoPlay?.not() == true && data.url?.isGifUrl() == true) {
                    loadScaledImage(imageView, data.url!!, data.width, data.height)
                } else {
                    imageView.loadImage(data?.url)
                }
            } else {
                // URLs without an "http" prefix are treated as local Uris.
                imageView.loadImageFromUri(null, Uri.parse(data?.url))
            }
        }
        // Posted so the item has measured sizes before the aspect ratios are compared.
        itemView.post {
            adjustImageScale(data, this, imageView)
        }
        markUserController.mark(zoomHost, data)
    }
}
