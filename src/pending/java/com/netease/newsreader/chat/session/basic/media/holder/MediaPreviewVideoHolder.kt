/*
 * Shows one video page in the media preview list and, as a VideoListHolder, hands out its cover
 * image view, the item's message and fixed type values. A bind whose first payload is 1 only
 * copies the item's status into the binding. Any other bind also picks the cover's scale type from
 * the video's aspect ratio and loads the cover through a MediaImageLoader kept per holder. The
 * retry and expired views forward clicks to the click callback, but retry clicks are dropped while
 * the bound status is 3.
 */
package com.netease.newsreader.chat.session.basic.media.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.R
import com.netease.newsreader.chat.base.video.VideoSizeUtils
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.image.NTESImageView2
import databinding.LayoutMediaPreviewVideoHolderBinding
import mediadata.MediaItem
import videolist.VideoListHolder

class MediaPreviewVideoHolder(parent: ViewGroup, clickCallback: MediaClickCallback) :
    BaseMediaPreviewHolder<LayoutMediaPreviewVideoHolderBinding>(
        parent,
        R.layout.layout_media_preview_video_holder,
        clickCallback
    ), VideoListHolder {

    init {
        // The safe calls skip wiring when the layout has no such view.
        dataBind.root.findViewById<TextView>(R.id.retry_btn)?.setOnClickListener {
            val status = dataBind.status
            if (status != 3) {
                clickCallback.onMediaClick(it, itemData, bindingAdapterPosition)
            }
        }

        dataBind.root.findViewById<NTESImageView2>(R.id.expired_iv)?.setOnClickListener {
            clickCallback.onMediaClick(it, itemData, bindingAdapterPosition)
        }
    }

    private var imageLoader: MediaImageLoader? = null

    /**
     * Creates the loader once with a no-op focus listener, then re-points it at the current
     * itemData, which must already be set.
     */
    private fun ensureImageLoader(): MediaImageLoader {
        dataBind.image.setImageDrawable(null)
        if (imageLoader == null) {
            val status = dataBind.status
            val needChangeState = status == 0
            imageLoader = MediaImageLoader(itemData!!, dataBind.image, "videoHolder-${hashCode()}", false,
                focusListener = { })
        }
        imageLoader?.updateData(itemData!!)
        return imageLoader!!
    }

    override fun getViewType(): Int = 17

    override fun getMediaView(): View = dataBind.image

    override fun getMediaData(): Any? {
        return itemData?.message
    }

    override fun getPreviewType(): Int = 19

    override fun onBind(data: MediaItem, payload: List<Any>) {

        if (payload.firstOrNull() ?: 0 == 1) {
            dataBind.status = data.status
        } else {
            // Uses the Video content's width and height when contentBean is non-null, else the
            // client content's media size; for example, 1080 by 1920 gives a ratio of 0.5625.
            val content = data.message.contentBean as InstantMessageContentBean.Video?
            val videoRatio = content?.run { width * 1.0f / height} ?: run {
                ChatUtils.getClientContent(data.message).mediaWidth * 1.0f /
                    ChatUtils.getClientContent(data.message).mediaHeight
            }
            val isVideoFillScreen =
                VideoSizeUtils.isFillScreen(videoRatio, itemView)

            dataBind.image.scaleType =
                if (isVideoFillScreen) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER

            dataBind.status = data.status
            ensureImageLoader().load()
        }
    }

}
