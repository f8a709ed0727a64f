/*
 * Maps each gallery item to one of five holder types by its class, and for FileItem by the class
 * of its subItem. It then creates the matching holder with the listener that holder needs. At each
 * bind it pushes the current zoom and video-replay settings onto the holder before calling
 * bindData. ListAdapter diffs the items with MediaItemDiffCallback, and recycled holders get their
 * own onRecycled call.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.video2.FileItem
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import com.github.chrisbanes.photoview.LongImageDisplayMode

/**
 * 媒体画廊项适配器，实现媒体画廊项的绑定与回收以及各种初始化
 */
class MediaGalleryAdapter(
    private val videoItemListener: MediaGalleryView.VideoItemListener,
    private val imageItemListener: MediaGalleryView.ImageItemListener,
    private val livePhotoListener: MediaGalleryView.LivePhotoListener,
    private val livePhotoSwitchCallback: MediaGalleryView.LivePhotoSwitchCallback,
    livePhotoConfig: MediaGalleryView.LivePhotoConfig,
    isImgZoomEnabled: Boolean = true,
    longImageDisplayMode: LongImageDisplayMode = LongImageDisplayMode.AUTO,
    videoAutoReplay: Boolean = true
) : ListAdapter<LivePhotoItemInfo, BaseMediaItemViewHolder<*>>(MediaItemDiffCallback()) {

    /**
     * View type ids. Unsupported items map to -1, which makes onCreateViewHolder throw
     * IllegalArgumentException.
     */
    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_LIVE_PHOTO = 1
        private const val TYPE_VIDEO = 2
        private const val TYPE_IMAGE_FILE = 3
        private const val TYPE_VIDEO_FILE = 4
    }

    /**
     * Changes to imgZoomEnabled and videoAutoReplay reach holders on their next bind.
     * livePhotoConfig and longImageDisplayMode are passed only to constructors, so they affect
     * only holders created afterwards.
     */
    var livePhotoConfig: MediaGalleryView.LivePhotoConfig = livePhotoConfig

    var imgZoomEnabled: Boolean = isImgZoomEnabled

    var longImageDisplayMode: LongImageDisplayMode = longImageDisplayMode

    var videoAutoReplay: Boolean = videoAutoReplay

    /**
     * 获取指定位置的实际逻辑项
     *
     * @param position 逻辑位置
     * @return 对应的媒体项
     */
    fun getItemAt(position: Int): LivePhotoItemInfo? {
        // Any out-of-range position returns null, and so does every position on an empty list.
        return if (position in 0 until itemCount) {
            getItem(position)
        } else null
    }

    override fun getItemViewType(position: Int): Int {
        // A FileItem whose subItem is neither an image nor a video gets -1.
        return when (getItem(position)) {
            is ImageItem -> TYPE_IMAGE
            is LivePhotoItem -> TYPE_LIVE_PHOTO
            is VideoItem -> TYPE_VIDEO
            is FileItem -> when ((getItem(position) as FileItem).subItem) {
                is ImageItem -> TYPE_IMAGE_FILE
                is VideoItem -> TYPE_VIDEO_FILE
                else -> -1
            }
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMediaItemViewHolder<*> {
        return when (viewType) {
            TYPE_VIDEO -> MediaGalleryVideoViewHolder(parent, videoItemListener)
            TYPE_LIVE_PHOTO -> LivePhotoItemViewHolder(
                parent,
                livePhotoConfig,
                livePhotoSwitchCallback,
                livePhotoListener
            )

            TYPE_IMAGE_FILE -> ImageFileViewHolder(parent, imageItemListener)
            TYPE_VIDEO_FILE -> VideoItemViewHolder(parent, videoItemListener)
            TYPE_IMAGE -> ImageItemViewHolder(parent, imageItemListener, longImageDisplayMode)
            else -> throw IllegalArgumentException("Unknown viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseMediaItemViewHolder<*>, position: Int) {
        if (holder is ImageItemViewHolder) {
            holder.setZoomEnabled(imgZoomEnabled)
        }
        // Plain videos use MediaGalleryVideoViewHolder and video files use VideoItemViewHolder.
        // The same videoAutoReplay flag sets continuePlay on the first and playEnabled on the
        // second.
        if (holder is MediaGalleryVideoViewHolder) {
            holder.continuePlay = videoAutoReplay
        }
        if (holder is VideoItemViewHolder) {
            holder.playEnabled = videoAutoReplay
        }
        holder.bindData(getItem(position))
    }

    override fun onViewRecycled(holder: BaseMediaItemViewHolder<*>) {
        super.onViewRecycled(holder)
        // Runs the holder's own onRecycled hook after the base recycling.
        holder.onRecycled()
    }
}
