/*
 * Plays one video page of a media gallery, implementing Playable so the gallery can start and stop
 * pages. The player kit and listeners are set up once in init. bindData loads the cover, sets the
 * data source and sets up the "view origin" label. play and stop flip the cover, play icon and
 * video view visibility and record autoPlay and playRequested. The inner listener and refreshVideo
 * read those flags. Detaching the item view from its window always calls stop.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible

import app.R
import com.netease.community.modules.bzplayer.BzPlayerUtils
import com.netease.community.modules.bzplayer.api.config.KitType
import com.netease.community.modules.bzplayer.components.control.ClickPauseControlComp
import com.netease.community.utils.TextFormatUtils
import com.netease.newsreader.chat.session.basic.medianew.data.MediaItemData
import com.netease.newsreader.chat.session.basic.medianew.data.VideoItem

import databinding.MediaGalleryVideoBinding

import playercontrol.PlayerControlComp

import playerinfo.MediaInfo

import playerlistener.SimplePlayerListener

@StabilityInferred(parameters = 0)
class MediaGalleryVideoHolder(
    parent: ViewGroup,
    private val videoItemListener: MediaGalleryView.VideoItemListener,
) : BaseItemHolder<MediaGalleryVideoBinding>(parent, R.layout.layout_media_gallery_item_video),
    Playable {
    /**
     * Declared before init, so it already exists when initPlayer registers it.
     */
    private val playerListener = VideoPlayerListener()

    // 当前页自动播放标记
    private var autoPlay: Boolean = false
    // 标记这一页是否被请求播放
    private var playRequested: Boolean = false

    init {
        initPlayer()
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                stop()
            }

        })
    }

    /**
     * The same listener is added to the video view and to two of its components, so their events
     * all reach the callbacks below.
     */
    private fun initPlayer() {
        dataBind.videoView.run {
            setup(BzPlayerUtils.createKit(KitType.MEDIA_GALLERY, itemView.context))
            setDestroyManual(true)
            // listeners
            addListener(playerListener)
            getComponent(ClickPauseControlComp::class.java).addPlayerListener(playerListener)
            getComponent(PlayerControlComp::class.java)
                .addPlayerListener(playerListener)
        }
    }

    private fun bindVideoSource(videoItem: VideoItem) {
        // Releases the player before setting a new source, so a page rebound to another item does
        // not keep the old media.
        dataBind.videoView.release()
        dataBind.videoView.setDataSource(videoItem.videoUrl)
    }

    private fun refreshVideo(videoItem: VideoItem) {
        bindVideoSource(videoItem)
        // 如果当前页之前被请求过播放，切换后继续播放。
        if (playRequested) {
            // Restarts with the autoPlay mode of the last request, so switching to the original
            // keeps the same cover behaviour.
            play(autoPlay)
        }
    }

    private fun bindViewOrigin(videoItem: VideoItem) {
        val supportOrigin = videoItem.isSupportOrigin
        dataBind.viewOriginMediaView.isVisible = supportOrigin
        if (supportOrigin) {
            dataBind.viewOriginMediaView.bind(
                ViewOriginMediaView.OriginMediaLabel(
                    videoItem.originUrl,
                    "查看原视频 ${TextFormatUtils.formatSize(videoItem.originSize)}"
                )
            ) {
                refreshVideo(videoItem)
            }
        }
    }

    override fun play(mayAutoPlay: Boolean) {
        autoPlay = mayAutoPlay
        playRequested = true
        // With mayAutoPlay the cover stays until onPrepared hides it; a cover tap passes false and
        // hides it immediately.
        dataBind.coverContainer.isVisible = mayAutoPlay
        dataBind.playIcon.isVisible = false
        dataBind.videoView.isVisible = true
        // Each play releases and re-prepares the source, so it starts from a fresh preparation
        // rather than resuming.
        dataBind.videoView.release()
        dataBind.videoView.setPlayWhenReady(true)
        dataBind.videoView.prepare()
    }

    override fun stop() {
        // Clearing this stops refreshVideo from restarting playback after a stopped page switches
        // to its original.
        playRequested = false
        dataBind.videoView.stop()
        dataBind.videoView.release()
        dataBind.coverContainer.isVisible = true
        dataBind.playIcon.isVisible = true
        dataBind.videoView.isVisible = false
    }

    override fun onRecycled() {
        dataBind.viewOriginMediaView.reset()
        super.onRecycled()
    }

    override fun bindData(itemData: MediaItemData) {
        super.bindData(itemData)
        if (itemData is VideoItem) {
            // A local cover URI is preferred over the remote cover URL.
            if (itemData.coverUri != null) {
                dataBind.coverImage.loadImage(itemData.coverUri.toString())
            } else {
                dataBind.coverImage.loadImage(itemData.coverUrl)
            }
            dataBind.coverContainer.setOnClickListener {
                play(false)
            }
            bindVideoSource(itemData)
            bindViewOrigin(itemData)
        }
    }

    private inner class VideoPlayerListener : SimplePlayerListener() {
        override fun onPrepared(info: MediaInfo?) {
            super.onPrepared(info)
            // Reports the page as playing as soon as the source is prepared.
            videoItemListener.onPlayStateChanged(absoluteAdapterPosition, true)
            if (autoPlay) {
                dataBind.coverContainer.isVisible = false
            }
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            // Any error resets the page to its stopped cover state and clears the play request.
            stop()
        }

        override fun onPlaybackStateChanged(playWhenReady: Int) {
            super.onPlaybackStateChanged(playWhenReady)
            // replay
            if (playWhenReady == 4) {
                // Goes through play, so the source is released and re-prepared, and the cover
                // stays up until the next onPrepared.
                play(mayAutoPlay = true)
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Long) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            videoItemListener.onPlayStateChanged(absoluteAdapterPosition, playWhenReady)
        }

        override fun onSeekCompleted(
            position: Long,
            estimatedPosition: Long
        ) {
            super.onSeekCompleted(position, estimatedPosition)
            // Every completed seek reports the end of seeking, even one that onSeekStarted did not
            // report because it was not from the user.
            videoItemListener.onSeeking(false)
            if (dataBind.viewOriginMediaView.hasOrigin()) {
                dataBind.viewOriginMediaView.isVisible = true
            }
        }

        override fun onSeekStarted(
            position: Long,
            fromUser: Boolean
        ) {
            super.onSeekStarted(position, fromUser)
            // Only user seeks hide the origin label and report seeking; the label is restored on
            // completion only when hasOrigin is true.
            if (fromUser) {
                videoItemListener.onSeeking(true)
                if (dataBind.viewOriginMediaView.hasOrigin()) {
                    dataBind.viewOriginMediaView.isVisible = false
                }
            }
        }
    }
}
