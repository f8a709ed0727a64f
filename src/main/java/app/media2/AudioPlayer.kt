/*
 * Plays one audio URL through a lazily built BasePlayer and keeps playback tied to a lifecycle.
 * play() resets the player, attaches a listener that restarts playback when the player reports
 * state 4, and sets the playing flag; stop() releases the player and clears the flag. The observer
 * from bindLifecycle releases on pause and, only while the flag is set, prepares and resumes on
 * resume, so pausing the host does not count as stopping.
 */
package app.media2

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.ASMPrivacyUtil
import com.netease.community.modules.bzplayer.BasePlayer
import player.core.Player2
import video.player.DefaultPlayerListener
import video.source.CachedVideoSource

class AudioPlayer(private val context: Context) {

    /**
     * Built on first access, so even stop() or a pause event before any play() creates the player.
     */
    private val playerHolder = lazy { createPlayer() }

    private val player: Player2
        get() = playerHolder.value

    /**
     * Stays true across ON_PAUSE releases; it is what lets ON_RESUME restart playback.
     */
    private var playing = false

    private val playbackListener: DefaultPlayerListener = object : DefaultPlayerListener() {
        override fun onStateChanged2(playbackState: Int) {
            super.onStateChanged2(playbackState)
            // Loop: restart playback once it reaches state 4
            if (playbackState == 4) {
                player.prepare()
                player.setPlayWhenReady(true)
            }
        }
    }

    private fun isAllowed(): Boolean {
        return checkAllowed()
    }

    private fun checkAllowed(): Boolean {
        return ASMPrivacyUtil.isSdkEnabled()
    }

    /**
     * Supplies the player's error text: the fixed message only when the ASMPrivacyUtil check
     * passes, otherwise an empty string.
     */
    private fun transcodingText(): String {
        if (isAllowed()) {
            return "音频转码中"
        }
        return ""
    }

    private fun createPlayer(): BasePlayer {
        return BasePlayer(context).apply {
            setErrorMessageSupplier {
                transcodingText()
            }
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        if (playing) {
                            player.prepare()
                            player.setPlayWhenReady(true)
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        player.release()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        stop()
                    }
                    else -> {}
                }
            }
        })
    }

    fun play(url: String) {
        if (url.isEmpty()) {
            stop()
            return
        }
        // Release first so a previous source is dropped before the new one is set.
        player.release()
        player.addListener2(playbackListener)
        player.setSource(CachedVideoSource(url).apply {
            setCacheEnabled(false)
        })
        player.prepare()
        player.setPlayWhenReady(true)
        playing = true
    }

    fun stop() {
        player.release()
        playing = false
    }
}
