/*
 * Adapts a single image view to the preview interaction contract. Touches and long presses pass
 * through only while interaction is enabled, and long presses go to an operation helper built over
 * this view and download URL. Bounds come from the drawable's intrinsic size, reported at once or
 * after the image finishes loading.
 */
package media.preview

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import com.netease.community.view.zoompreview.ImagePreviewBiz
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.newsreader.common.base.view.image.NTESImageView2

open class ImagePreviewInteraction(
    private val imageView: NTESImageView2,
    private val downloadUrl: ImagePreviewOperationHelper.ImageDownloadUrl?,
    private val interactCallback: OnPointMoveListener?,
    private var interactEnabled: Boolean,
    private val biz: ImagePreviewBiz,
) : PreviewInteraction {

    private val operationHelper =
        ImagePreviewOperationHelper(
            context = imageView.context,
            getImageView = { imageView },
            getUrl = { downloadUrl },
        )

    override fun getView(): View = imageView
    override fun onTouchAt(x: Float, y: Float) {
        if (isInteractEnabled()) interactCallback?.onPointMove(x, y)
    }

    override fun onShow() {}

    override fun onHide() {}

    override fun onLongPress() {
        if (isInteractEnabled()) operationHelper.onLongPress(biz)
    }

    override fun requestDrawableBounds(callback: (RectF?) -> Unit) {
        val d = imageView.drawable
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
            // Without a drawable the answer is deferred to the load listener: success reads the
            // bounds later and failure reports null.
            imageView.setOnLoadListener(object : NTESImageView2.LoadCallback {
                override fun onStart() {}

                override fun onLoadSuccess2() {
                    // Bounds are read on a later turn of the view's message queue.
                    // getDrawableBounds returns null if the drawable is still absent at that
                    // point.
                    imageView.post { notifyBounds(callback) }
                }

                override fun onLoadFailed2() {
                    callback(null)
                }
            })
        }
    }

    /**
     * Being open, this lets a subclass change the gating of both onTouchAt and onLongPress.
     */
    open fun isInteractEnabled(): Boolean = interactEnabled
    private fun notifyBounds(callback: (RectF?) -> Unit) {
        callback(getDrawableBounds())
    }

    open fun getDrawableBounds(): RectF? {
        val d: Drawable? = imageView.drawable
        return d?.let {
            RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
        }
    }
}
