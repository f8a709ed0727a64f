/*
 * Stacks a full-size live photo player under a small switch placed 70dp from the top and 16dp from
 * the left. bindAlbumFile stores the album file, passes its live photo data and width-to-height
 * ratio to the player, and sets the switch from the file's saved state. Each switch change writes
 * the new state back to the bound file. Only user toggles start or stop playback, but the outside
 * listener hears every change. Playback stops when the view leaves the window.
 */
package com.netease.newsreader.common.album.widget.galleryview.photo

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.community.livephoto.view.LivePhotoSwitch
import com.netease.community.livephoto.view.LivePhotoSwitchType
import com.netease.community.livephoto.view.LivePhotoView
import com.netease.newsreader.common.album.AlbumFile
import app.util.res.dpToPx

class GalleryLivePhotoView : FrameLayout {

    private val livePhotoView = LivePhotoView(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private val livePhotoSwitch = LivePhotoSwitch(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 70.0f.dpToPx().toInt()
            leftMargin = 16.0f.dpToPx().toInt()
        }
        switchMode = true
        type = LivePhotoSwitchType.PRODUCE
    }

    /**
     * Called after the internal handling of every switch change, whether from the user or not;
     * while null, nobody is notified.
     */
    var onSwitchStateChangeListener: LivePhotoSwitch.OnSwitchStateChangeListener? = null

    constructor(context: Context) : super(context) {
        addView(livePhotoView)
        addView(livePhotoSwitch)
        livePhotoSwitch.onSwitchStateChangeListener = object : LivePhotoSwitch.OnSwitchStateChangeListener {
            override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                // Storing the state in the bound file lets a later bindAlbumFile restore it;
                // before any file is bound, the state is not saved.
                albumFile?.run {
                    this.isLivePhotoSwitchOpen = isOpen
                }
                // Changes not made by the user only update the file and the listener, and leave
                // playback as it is.
                if (fromUser) {
                    if (isOpen) {
                        startLivePhoto()
                    } else {
                        stopLivePhoto()
                    }
                }
                onSwitchStateChangeListener?.onSwitchStateChanged(isOpen, fromUser)
            }

        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(livePhotoView)
        addView(livePhotoSwitch)
        livePhotoSwitch.onSwitchStateChangeListener = object : LivePhotoSwitch.OnSwitchStateChangeListener {
            override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                albumFile?.run {
                    this.isLivePhotoSwitchOpen = isOpen
                }
                if (fromUser) {
                    if (isOpen) {
                        startLivePhoto()
                    } else {
                        stopLivePhoto()
                    }
                }
                onSwitchStateChangeListener?.onSwitchStateChanged(isOpen, fromUser)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(livePhotoView)
        addView(livePhotoSwitch)
        livePhotoSwitch.onSwitchStateChangeListener = object : LivePhotoSwitch.OnSwitchStateChangeListener {
            override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                albumFile?.run {
                    this.isLivePhotoSwitchOpen = isOpen
                }
                if (fromUser) {
                    if (isOpen) {
                        startLivePhoto()
                    } else {
                        stopLivePhoto()
                    }
                }
                onSwitchStateChangeListener?.onSwitchStateChanged(isOpen, fromUser)
            }
        }
    }

    /**
     * Replays only when a file is bound and its saved switch state is open; otherwise nothing
     * happens.
     */
    fun playIfSwitchOpen() {
        if (albumFile?.isLivePhotoSwitchOpen == true) {
            livePhotoView.replay()
        }
    }

    private var albumFile: AlbumFile? = null
    fun bindAlbumFile(albumFile: AlbumFile) {
        this.albumFile = albumFile
        // The ratio is a float division, e.g. 1080 wide and 1440 high gives 0.75; a height of zero
        // passes 0 instead of dividing by zero.
        livePhotoView.bind(
                albumFile.livePhotoData,
                if (albumFile.height == 0L) 0f else 1f * albumFile.width / albumFile.height,
                false)
        // Restores the switch to the file's saved state, so each file keeps its own on/off choice
        // across rebinds.
        livePhotoSwitch.open = albumFile.isLivePhotoSwitchOpen
    }

    fun startLivePhoto() {
        livePhotoView.replay()
    }

    fun stopLivePhoto() {
        livePhotoView.stopVideo()
    }

    /**
     * Stops the video so it does not keep playing once the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLivePhoto()
    }
}
