/*
 * Plays one Speex audio file on its own thread. The constructor builds a SpeexAudioPlayer for the
 * file and deletes the file if that fails. start() launches the thread and unpauses the player,
 * and the thread calls stop() once decoding returns or throws.
 */
package chataudio

import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import java.io.File

class ChatAudioPlayback(
    val fileName: String,
    private val listener: ChatAudioManager.PlayListener?
) {
    private var running = false
    private var player: SpeexAudioPlayer? = null
    private val playRunnable = object : Runnable {
        override fun run() {
            try {
                val p = player
                p?.decodeAndPlay()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                stop()
            }
        }
    }

    private val thread: Thread = Thread(playRunnable)

    init {
        val audioFile = File(fileName)
        try {
            // If this throws, player stays null, so every later call does nothing and the thread
            // ends at once.
            player = SpeexAudioPlayer(audioFile, listener)
        } catch (e: Exception) {
            e.printStackTrace()
            if (audioFile.exists()) {
                audioFile.delete()
            }
        }
    }

    val filePath: String
        get() = fileName

    val isRunning: Boolean
        get() = running

    fun pause() {
        running = false
        player?.pause()
    }

    fun resume() {
        running = true
        player?.resume()
    }

    fun start() {
        // A Thread can only be started once, so each instance plays at most once.
        thread.start()
        player?.resume()
        player?.setStopped(false)
        running = true
    }

    fun stop() {
        thread.interrupt()
        player?.setStopped(true)
        running = false
    }
}
