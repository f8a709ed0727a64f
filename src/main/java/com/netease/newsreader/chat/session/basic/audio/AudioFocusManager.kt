/*
 * Wraps the system AudioManager in a lazily created singleton so callers can request or release
 * audio focus and learn whether the system granted it. The AudioManager is looked up once, from
 * the application context, when the single instance is built. Both focus calls pass no listener,
 * so callers only see the boolean result and are not told of later focus changes.
 */
package com.netease.newsreader.chat.session.basic.audio

import android.content.Context
import android.media.AudioManager
import com.netease.cm.core.Core

/**
 * Audio focus manager
 */
class AudioFocusManager private constructor() {
    private val audioManager: AudioManager =
        Core.context().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun abandonAudioFocus(): Boolean {
        // Returns true only when the system reports the release as granted.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(null)
    }

    /**
     * Request audio focus.
     */
    fun requestAudioFocus(isTemporary: Boolean): Boolean {
        // Temporary requests ask for exclusive transient focus; otherwise focus is requested with
        // no time limit.
        val hintType: Int = if (isTemporary) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
        } else {
            AudioManager.AUDIOFOCUS_GAIN
        }
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(
            null,
            AudioManager.STREAM_MUSIC,
            hintType
        )
    }

    companion object {
        private var instance: AudioFocusManager? = null

        @Synchronized
        fun getInstance(): AudioFocusManager {
            return ensureInstance()
        }

        private fun ensureInstance(): AudioFocusManager {
            // This method is not synchronized itself. It creates only one instance because
            // getInstance, its only caller, holds the companion lock.
            if (instance == null) {
                instance = AudioFocusManager()
            }
            return instance!!
        }
    }
}
