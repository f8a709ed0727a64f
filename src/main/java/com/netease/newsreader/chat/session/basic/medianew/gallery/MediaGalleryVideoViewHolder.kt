/*
 * Binds one gallery video item to a player view. The cover image and its tap target show first,
 * binding loads the source, and playback waits for a call to play. One callback object takes the
 * player, pause-control and fullscreen events and turns them into listener reports, replays or
 * stops. Detaching the item view always stops and releases the player.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import video.player.DefaultVideoCallbacks
import com.netease.community.modules.bzplayer.api.config.KitType
import com.netease.community.modules.bzplayer.components.control.ClickPauseControlComp
import com.netease.community.utils.VersionUtils
import player.components.FullscreenControl
import app.databinding.MediaItemBinding
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import app.playback.PlaybackState
import app.player.PlayerFacade
import res.AppLayouts as LayoutRes2

class MediaGalleryVideoViewHolder(
    parent: ViewGroup,
    private val videoItemListener: MediaGalleryView.VideoItemListener,
) : BaseMediaItemViewHolder<MediaItemBinding>(parent, LayoutRes2.layout_media_gallery_item_video),
    Playable {

    /**
     * Mode of the last play call; in auto mode the cover container stays visible until the
     * play-flow callback hides it.
     */
    private var autoPlay = false
    /**
     * True from play until stop, so a source swap through playItem replays only if playback is
     * still wanted.
     */
    private var playRequested = false

    /**
     * Decides what happens when the player reports state 4: true replays in auto mode, false stops
     * and restores the cover.
     */
    var continuePlay: Boolean = true

    private val playerListener = object : DefaultVideoCallbacks() {
        override fun onPlayStateChanged(targetPlay: Boolean, currentPosition: Long) {
            super.onPlayStateChanged(targetPlay, currentPosition)
            videoItemListener.onVideoPlayingChanged(absoluteAdapterPosition, targetPlay)
        }

        override fun onStateChanged2(playbackState: Int) {
            super.onStateChanged2(playbackState)
            if (playbackState == 4) {
                if (continuePlay) {
                    play(isAuto = true)
                } else {
                    stop()
                }
            }
        }

        // A user-initiated event here counts as the start of a drag: the gallery is told dragging
        // began, and the original-video view is hidden while it is showing; onPositionChanged
        // undoes both.
        override fun onFullscreenChanged(dragPosition: Long, fromUser: Boolean) {
            super.onFullscreenChanged(dragPosition, fromUser)
            if (fromUser) {
                videoItemListener.onDraggingChanged(true)
                if (binding.mediaView.isShowing()) {
                    binding.mediaView.visibility = View.GONE
                }
            }
        }

        override fun onPlayFlowChanged(playFlow: PlaybackState) {
            super.onPlayFlowChanged(playFlow)
            videoItemListener.onVideoPlayingChanged(absoluteAdapterPosition, true)
            if (autoPlay) {
                binding.container.visibility = View.GONE
            }
        }

        override fun onError(exception: Exception) {
            super.onError(exception)
            // Any player error falls back to the cover through stop, which also clears
            // playRequested.
            stop()
        }

        override fun onPositionChanged(startPosition: Long, endPosition: Long) {
            super.onPositionChanged(startPosition, endPosition)
            videoItemListener.onDraggingChanged(false)
            if (binding.mediaView.isShowing()) {
                binding.mediaView.visibility = View.VISIBLE
            }
        }
    }

    private fun onCoverClicked(view: View) {
        play(isAuto = false)
    }

    private fun bindOriginVideo(itemData: VideoItem) {
        // The original-video option appears only for items flagged needsTranscode; its label joins
        // fixed text with originSize formatted by VersionUtils.
        val isOriginVisible = itemData.needsTranscode
        binding.mediaView.isVisible = isOriginVisible
        if (isOriginVisible) {
            binding.mediaView.bind(
                ViewOriginMediaView.ViewOriginMediaData(
                    itemData.url,
                    "\u67e5\u770b\u539f\u89c6\u9891 ${VersionUtils.formatFileSize(itemData.originSize)}"
                )
            ) {
                onOriginVideoSelected(itemData, it)
            }
        }
    }

    private fun onOriginVideoSelected(itemData: VideoItem, selectedUrl: String) {
        playItem(itemData)
    }

    private fun setupPlayer() {
        binding.video.apply {
            setup(
                PlayerFacade.createPlayer(
                    KitType.MEDIA_GALLERY,
                    itemView.context
                )
            )
            setDestroyManual(true)

            // One playerListener serves as the general listener and as the listener of the pause
            // and fullscreen components, so all three event sources reach the same handlers.
            addListener2(playerListener)
            getComponent(ClickPauseControlComp::class.java).setControlsListener(playerListener)
            getComponent(FullscreenControl::class.java).setFullscreenListener(playerListener)
        }
    }

    init {
        setupPlayer()
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                stop()
            }
        })
    }

    private fun playItem(itemData: VideoItem) {
        // Swapping the source releases the player; play then restarts it only if a request is
        // still pending, with the previous autoPlay mode.
        loadItem(itemData)
        if (playRequested) {
            play(autoPlay)
        }
    }

    private fun loadItem(itemData: VideoItem) {
        binding.video.release()
        binding.video.setSource(itemData.toMediaSource())
    }

    override fun play(isAuto: Boolean) {
        this.autoPlay = isAuto
        this.playRequested = true

        // Manual play hides the cover container at once, while auto play leaves it until
        // onPlayFlowChanged hides it.
        binding.container.isVisible = isAuto
        binding.icon.visibility = View.GONE
        binding.video.isVisible = true

        // Every play, including the replay after state 4, releases the player first and then
        // prepares it with play-when-ready set.
        binding.video.release()
        binding.video.setPlayWhenReady(true)
        binding.video.prepare()
    }

    override fun stop() {
        // Reached from errors, from state 4 with continuePlay off, and from detach; it restores
        // the cover and icon.
        this.playRequested = false

        binding.video.stop()
        binding.video.release()

        binding.container.isVisible = true
        binding.icon.visibility = View.VISIBLE
        binding.video.isVisible = false
    }

    override fun onRecycled() {
        binding.mediaView.unbind()
        super.onRecycled()
    }

    override fun bindData(itemData: LivePhotoItemInfo) {
        super.bindData(itemData)
        if (itemData is VideoItem) {
            if (itemData.localCoverUri != null) {
                binding.image.loadImage(itemData.localCoverUri.toString())
            } else {
                binding.image.loadImage(itemData.coverUrl)
            }
            binding.container.setOnClickListener {
                onCoverClicked(it)
            }
            // The source is set on every bind but not played; playback waits for a cover tap or an
            // outside play call.
            loadItem(itemData)
            bindOriginVideo(itemData)
        }
    }
}
