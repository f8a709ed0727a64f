/*
 * Plays a chat video file inside the gallery, on top of a file-holder base that handles expiry.
 * One callback object listens to the player and its controls. It reports play state and dragging
 * to VideoItemListener, and at the end of playback it either loops or stops. play and stop swap
 * the cover, the play icon and the video view, and detaching from the window stops playback.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import video.player.DefaultVideoCallbacks
import com.netease.community.modules.bzplayer.api.config.KitType
import com.netease.community.modules.bzplayer.components.control.ClickPauseControlComp
import res.AppLayouts as LayoutIds
import player.components.FullscreenControl
import app.databinding.VideoPlayerBinding
import app.video2.FileItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import app.playback.PlaybackState
import app.player.PlayerFacade

/**
 * 视频，点击后是立即播放视频
 */
internal class VideoItemViewHolder(
    parent: ViewGroup,
    private val listener: MediaGalleryView.VideoItemListener
) : BaseFileViewHolder<VideoPlayerBinding>(parent, LayoutIds.layout_media_gallery_item_file_video), Playable {

    override fun getExpiredText(): String {
        return "视频文件已过期"
    }

    //是否自动播放，点击封面手动播放的是false，视频播放完成自动重新播放时是true
    private var autoPlay = false

    //播放结束时候是否重新播放，否则停止播放
    var playEnabled: Boolean = true

    /**
     * Registered three times in setupPlayer, so click-pause and fullscreen control events arrive
     * here as well as player state changes.
     */
    private val playerListener = object : DefaultVideoCallbacks() {
        override fun onPlayStateChanged(targetPlay: Boolean, currentPosition: Long) {
            super.onPlayStateChanged(targetPlay, currentPosition)
            listener.onVideoPlayingChanged(absoluteAdapterPosition, targetPlay)
        }

        override fun onStateChanged2(playbackState: Int) {
            super.onStateChanged2(playbackState)
            //4：播放结束
            if (playbackState == 4) {
                // With playEnabled set, the video loops via play(true), which keeps the cover
                // showing until onPlayFlowChanged hides it. Otherwise stop restores the cover and
                // play icon.
                if (playEnabled) {
                    play(true)
                } else {
                    stop()
                }
            }
        }

        override fun onError(exception: Exception) {
            super.onError(exception)
            stop()
        }

        override fun onFullscreenChanged(dragPosition: Long, fromUser: Boolean) {
            super.onFullscreenChanged(dragPosition, fromUser)
            // Only user-driven fullscreen changes mark dragging as started; onPositionChanged
            // below marks it finished.
            if (fromUser) {
                listener.onDraggingChanged(true)
            }
        }

        override fun onPlayFlowChanged(playFlow: PlaybackState) {
            super.onPlayFlowChanged(playFlow)
            // Playing is reported for every flow change. The cover is hidden here only for
            // automatic playback, because manual play has already hidden it.
            listener.onVideoPlayingChanged(absoluteAdapterPosition, true)
            if (autoPlay) {
                binding.coverContainer.isVisible = false
            }
        }

        override fun onPositionChanged(startPosition: Long, endPosition: Long) {
            super.onPositionChanged(startPosition, endPosition)
            listener.onDraggingChanged(false)
        }
    }

    init {
        setupPlayer()
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                //停掉播放器
                stop()
            }
        })
    }

    private fun setupPlayer() {
        binding.videoView.apply {
            setup(PlayerFacade.createPlayer(KitType.MEDIA_GALLERY, itemView.context))
            setDestroyManual(true)
            addListener2(playerListener)
            getComponent(ClickPauseControlComp::class.java).setControlsListener(playerListener)
            getComponent(FullscreenControl::class.java).setFullscreenListener(playerListener)
        }
    }

    override fun play(isAuto: Boolean) {
        // Expired files never start; the call is ignored.
        if (isExpired) return

        autoPlay = isAuto
        // Manual play hides the cover at once, while automatic play leaves it up until the
        // playback flow begins.
        binding.coverContainer.isVisible = isAuto
        binding.playIcon.isVisible = false
        binding.videoView.isVisible = true
        binding.videoView.release()//重置播放器
        // Releasing first and then preparing with playWhenReady set makes each call start from a
        // fresh player state.
        binding.videoView.setPlayWhenReady(true)
        binding.videoView.prepare()
    }

    override fun stop() {
        binding.videoView.stop()
        binding.videoView.release()
        binding.coverContainer.isVisible = true
        binding.playIcon.isVisible = true
        binding.videoView.isVisible = false
    }

    /**
     * Non-video sub-items are skipped entirely. A local cover URI is preferred over the remote
     * cover URL. The player is released before the new source is set, so the previous item's
     * playback does not carry over; a null preview source leaves no source set.
     */
    override fun bindContent(item: FileItem, subItem: LivePhotoItemInfo) {
        if (subItem !is VideoItem) return

        if (subItem.localCoverUri != null) {
            binding.coverImage.loadImageFromUri(null, subItem.localCoverUri)
        } else {
            binding.coverImage.loadImage(subItem.coverUrl)
        }
        binding.videoView.release()
        val source = item.toPreviewSource()
        if (source != null) {
            binding.videoView.setSource(source)
        }
        binding.coverContainer.setOnClickListener { view -> onCoverClick(this, view) }
    }

    override fun bindExpiredState(itemData: FileItem) {
        // Stopping first puts the cover and play icon back before the base class shows the expired
        // state.
        stop()
        super.bindExpiredState(itemData)
    }

    companion object {
        /**
         * A cover tap counts as manual play, so the cover hides immediately.
         */
        private fun onCoverClick(holder: VideoItemViewHolder, view: View) {
            holder.play(false)
        }
    }

}
