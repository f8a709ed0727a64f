/*
 * Plays one audio URL through a lazily created BzPlayer and ties playback to a lifecycle. play()
 * sets the media item, starts playback and raises the playing flag, while stop() releases the
 * player and clears it. Lifecycle pause releases the player but leaves the flag set, so resume
 * prepares and starts it again; destroy stops it.
 */
package com.netease.community.biz.musicalbum

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.ASMPrivacyUtil
import com.netease.community.modules.bzplayer.BzPlayer
import media.MediaItem
import listener.PlayerListener

class MusicAlbumAudioPlayController(private val context: Context) {

    /**
     * The player is built on the first read of player, so a controller that never plays or handles
     * a lifecycle event creates none; its tip text depends on ASMPrivacyUtil.g0().
     */
    private val playerLazy = lazy {
        BzPlayer(context).apply {
            setTipProvider { if (ASMPrivacyUtil.g0()) "音频转码中" else "" }
        }
    }

    private val player get() = playerLazy.value

    /**
     * Set only by play and cleared only by stop; ON_PAUSE leaves it alone so ON_RESUME knows
     * whether to restart.
     */
    private var playing = false

    private val playerListener = object : PlayerListener() {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Restart playback once the track has finished
            if (playbackState == 4) {
                player.prepare()
                player.playWhenReady = true
            }
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (playing) {
                        player.prepare()
                        player.playWhenReady = true
                    }
                }
                Lifecycle.Event.ON_PAUSE -> player.release()
                Lifecycle.Event.ON_DESTROY -> stop()
                else -> Unit
            }
        })
    }

    fun play(url: String) {
        // An empty URL is treated as a stop request rather than an error.
        if (url.isEmpty()) {
            stop()
            return
        }

        // Releases any earlier playback before the new media item is attached and prepared.
        player.release()

        player.addListener(playerListener)
        player.setMediaItem(MediaItem(url).apply { this.setIsLive(false) }).also {
            player.prepare()
            player.playWhenReady = true
            playing = true
        }
    }

    fun stop() {
        player.release()
        playing = false
    }
}
