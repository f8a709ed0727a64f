/*
 * Shows one image page in the media preview list and forwards taps on or outside the photo to the
 * click callback. Full binds load through one MediaImageLoader per holder, which is re-pointed at
 * the current item each time; partial binds only touch zoom.
 */
package com.netease.newsreader.chat.session.basic.media.holder

import android.view.ViewGroup
import app.R
import com.netease.community.biz.qrcode.QrCodeHelper
import databinding.LayoutMediaPreviewImageHolderBinding
import mediadata.MediaItem

class MediaPreviewImageHolder(parent: ViewGroup, clickCallback: MediaClickCallback) :
    BaseMediaPreviewHolder<LayoutMediaPreviewImageHolderBinding>(
        parent,
        R.layout.layout_media_preview_image_holder,
        clickCallback
    ) {

    init {
        // itemData and bindingAdapterPosition are read when the tap happens, not when the listener
        // is set.
        dataBind.image.setOnPhotoTapListener { view, _, _ ->
            clickCallback.onMediaClick(view, itemData, bindingAdapterPosition)
        }
        dataBind.image.setOnOutsidePhotoTapListener { view ->
            clickCallback.onMediaClick(view, itemData, bindingAdapterPosition)
        }

        QrCodeHelper.bindRecognize(dataBind.image, "识别二维码_IM")
    }

    private var imageLoader: MediaImageLoader? = null

    private fun ensureImageLoader(): MediaImageLoader {
        // Clearing the drawable first stops a recycled holder from showing the previous item's
        // picture while the new one loads.
        dataBind.image.setImageDrawable(null)
        if (imageLoader == null) {
            imageLoader = MediaImageLoader(itemData!!, dataBind.image, "ImageHolder-${hashCode()}", false,
                focusListener = { focus ->
                    dataBind.setFocused(focus)
                })
        }
        imageLoader?.updateData(itemData!!)
        return imageLoader!!
    }

    override fun onBind(data: MediaItem, payload: List<Any>) {
        if (payload.isNotEmpty()) {
            // A payload whose first element is the Int 0 resets zoom to 1.0; any other payload
            // leaves the page as it is.
            if (payload.first() is Int && payload.first() == 0) {
                dataBind.image.setScale(1.0f)
            }
        } else {
            dataBind.setFocused(false)
            ensureImageLoader().load()
        }
    }


}
