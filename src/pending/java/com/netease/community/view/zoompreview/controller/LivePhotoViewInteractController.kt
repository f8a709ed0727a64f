/*
 * Connects a LivePhotoWithSwitchView to the zoom preview's InteractController contract. Drags and
 * taps work as they do for plain images and are gated by the enable flag. The operation menu and
 * the drawable bounds both come from the live photo's cover image view. Selecting the page starts
 * playback only when autoPlay is set and nothing is already playing, and leaving the page always
 * stops it.
 */
package com.netease.community.view.zoompreview.controller

import android.graphics.RectF
import android.view.View
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.view.zoompreview.ImagePreviewBiz
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.InteractCallback
import com.netease.newsreader.common.base.view.image.NTESImageView2

class LivePhotoViewInteractController(
    private val livePhotoView: LivePhotoWithSwitchView,
    private val livePhotoData: LivePhotoData,
    private val interactCallback: InteractCallback?,
    //默认是否开启交互
    private var enableInteract: Boolean,
    private val downloadUrl: ImagePreviewOperationHelper.DownloadInfo?,
    private val biz: ImagePreviewBiz,
) : InteractController {

    override fun getView(): View {
        return livePhotoView
    }

    /**
     * The menu's view supplier returns the inner cover image, not the whole switch view.
     */
    private val operationHelper: ImagePreviewOperationHelper =
        ImagePreviewOperationHelper(livePhotoView.context,
            { livePhotoView.livePhotoView.coverView }, { downloadUrl })
    /**
     * False by default, so onPageSelected starts nothing unless a caller sets this first.
     */
    var autoPlay = false

    override fun onDrag(x: Float, y: Float) {
        if (isInteractEnabled()) {
            interactCallback?.onDrag(x, y)
        }
    }

    /**
     * The isPlaying check skips startPlay when the inner view already reports that it is playing.
     */
    override fun onPageSelected() {
        if (autoPlay && !livePhotoView.livePhotoView.isPlaying()) {
            livePhotoView.startPlay()
        }
    }

    /**
     * Stops playback unconditionally, whether or not autoPlay started it.
     */
    override fun onPageUnselected() {
        livePhotoView.stopPlay()
    }

    override fun onTap() {
        if (isInteractEnabled()) {
            operationHelper.showOperationMenu(biz)
        }
    }

    override fun loadDrawableRect(callback: (rect: RectF?) -> Unit) {
        // The bounds come from the cover image, so the rect reflects the still frame. If that
        // frame has no drawable yet, the answer waits for its load listener, and a failed load
        // reports null.
        livePhotoView.livePhotoView.coverView.apply {
            if (drawable != null) {
                callback(getDrawableRect())
            } else {
                setOnLoadListener(object : NTESImageView2.OnLoadListener {
                    override fun onStart() {
                    }

                    override fun onLoadSuccess() {
                        // Posted so that the drawable is read after the success callback has
                        // returned.
                        livePhotoView.livePhotoView.coverView.post {
                            callback(getDrawableRect())
                        }
                    }

                    override fun onLoadFailed() {
                        callback(null)
                    }
                })
            }
        }
    }

    fun isInteractEnabled(): Boolean {
        return enableInteract
    }

    /**
     * The rect starts at the origin and uses the cover drawable's intrinsic size. For example, a
     * 1080x1440 cover gives RectF(0, 0, 1080, 1440). It returns null when there is no drawable.
     */
    fun getDrawableRect(): RectF? {
        return livePhotoView.livePhotoView.coverView.drawable?.let {
            RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
        }
    }
}
