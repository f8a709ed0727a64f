/*
 * Plays one video on a TextureView held as a child. Playback starts only when both a URI
 * (setVideoURI) and a Surface (onSurfaceTextureAvailable) exist, whichever arrives second. Each
 * texture callback is passed on to surfaceTextureListener. With manualDestory set, detaching and
 * texture destruction keep the Surface and player until releaseSurface().
 */
package com.netease.community.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout

/**
 * Plays one video into a TextureView (textureView, so callers can grab frames with
 * textureView.bitmap). surfaceTextureListener hears the texture's events; with manualDestory the
 * player survives detaching until releaseSurface() is called.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    val textureView: TextureView = TextureView(context)
    var surfaceTextureListener: TextureView.SurfaceTextureListener? = null
    var manualDestory = false

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var videoUri: Uri? = null
    private var preparedListener: MediaPlayer.OnPreparedListener? = null

    init {
        // The view listens to its own texture first, so it can create the Surface before passing
        // events on.
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    fun setVideoURI(uri: Uri) {
        videoUri = uri
        // Without a Surface yet, this only stores the URI, and onSurfaceTextureAvailable opens it
        // later.
        openVideo()
    }

    private fun openVideo() {
        val uri = videoUri ?: return
        val target = surface ?: return
        // Any earlier player is released before a new one is built.
        releasePlayer()
        mediaPlayer = MediaPlayer().apply {
            setSurface(target)
            // The lambda reads preparedListener when preparation finishes, so a listener set after
            // setVideoURI is still called.
            setOnPreparedListener { mp -> preparedListener?.onPrepared(mp) }
            try {
                setDataSource(context, uri)
                prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun releaseSurface() {
        // Releases the player as well. Playback needs a new texture and a new Surface afterwards.
        releasePlayer()
        surface?.release()
        surface = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        openVideo()
        surfaceTextureListener?.onSurfaceTextureAvailable(texture, width, height)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        surfaceTextureListener?.onSurfaceTextureSizeChanged(texture, width, height)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        surfaceTextureListener?.onSurfaceTextureDestroyed(texture)
        // Returning false stops TextureView from releasing the SurfaceTexture, keeping the current
        // Surface and player usable. Returning true lets it release once this view has released
        // its own.
        if (manualDestory && surface != null) return false
        releaseSurface()
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        surfaceTextureListener?.onSurfaceTextureUpdated(texture)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With manualDestory, a detached view keeps playing resources until releaseSurface() is
        // called.
        if (!manualDestory) releaseSurface()
    }
}
