/*
 * Adapts a live photo view to the preview interaction contract. Touch and long press are forwarded
 * only while interaction is enabled, and long presses go to an operation helper that works on the
 * cover image. Showing asks the view to auto-play if it is visible, and hiding may start playback
 * depending on playOnShow. Bounds come from the cover drawable and are deferred until its load
 * ends when it is absent.
 */
package media.preview

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.view.zoompreview.ImagePreviewBiz
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.newsreader.common.base.view.image.NTESImageView2

class LivePhotoInteraction(
    private val livePhotoView: LivePhotoWithSwitchView,
    private val livePhotoData: LivePhotoData,
    private val interactCallback: OnPointMoveListener?,
    private var interactEnabled: Boolean,
    private val downloadUrl: ImagePreviewOperationHelper.ImageDownloadUrl?,
    private val biz: ImagePreviewBiz,
) : PreviewInteraction {

    /**
     * The helper's image is the inner cover view, not the outer live photo view returned by
     * getView.
     */
    private val operationHelper =
        ImagePreviewOperationHelper(
            context = livePhotoView.context,
            getImageView = { livePhotoView.livePhotoView.coverView },
            getUrl = { downloadUrl },
        )
    /**
     * Read only in onHide. Nothing here sets it, so it stays false unless a caller changes it.
     */
    var playOnShow: Boolean = false
    override fun getView(): View = livePhotoView
    override fun onTouchAt(x: Float, y: Float) {
        if (isInteractEnabled()) interactCallback?.onPointMove(x, y)
    }

    override fun onShow() {
        livePhotoView.autoPlayIfVisible()
    }

    override fun onHide() {
        // Playback starts on hide only when playOnShow is set and the inner view is not already
        // playing, which avoids a second play call.
        if (playOnShow && !livePhotoView.livePhotoView.isPlaying) {
            livePhotoView.play()
        }
    }

    override fun onLongPress() {
        if (isInteractEnabled()) operationHelper.onLongPress(biz)
    }

    override fun requestDrawableBounds(callback: (RectF?) -> Unit) {
        val d = livePhotoView.livePhotoView.coverView.drawable
        if (d != null) {
            callback(
                RectF(
                    0f,
                    0f,
                    d.intrinsicWidth.toFloat(),
                    d.intrinsicHeight.toFloat(),
                ),
            )
        } else {
            // The listener goes on the cover view. On success the cover bounds are re-read after a
            // post to that view, and on failure null is reported.
            livePhotoView.livePhotoView.coverView.setOnLoadListener(object : NTESImageView2.LoadCallback {
                override fun onStart() {}

                override fun onLoadSuccess2() {
                    livePhotoView.livePhotoView.coverView.post { notifyBounds(callback) }
                }

                override fun onLoadFailed2() {
                    callback(null)
                }
            })
        }
    }

    fun isInteractEnabled(): Boolean = interactEnabled
    private fun notifyBounds(callback: (RectF?) -> Unit) {
        callback(getDrawableBounds())
    }

    fun getDrawableBounds(): RectF? {
        val d: Drawable? = livePhotoView.livePhotoView.coverView.drawable
        return d?.let {
            RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
        }
    }
}
