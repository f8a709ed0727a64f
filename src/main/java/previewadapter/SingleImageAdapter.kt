package previewadapter

import android.view.View
import com.netease.community.view.zoompreview.ImagePreviewBiz
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.community.view.zoompreview.host.ImagePreviewHost
import com.netease.newsreader.common.base.view.image.NTESImageView2

/**
 * Preview page of one image (written from its caller, ui.imagepreview.ImageViewHolder): a long
 * press reports the point to the holder's listener when interaction is on, and opens the
 * operation menu (save, QR code) when the image may be downloaded.
 */
class SingleImageAdapter(
    private val imageView: NTESImageView2,
    private val pointListener: OnPointMoveListener?,
    private val url: String,
    private val enableIntercept: Boolean,
    private val downloadUrl: ImagePreviewOperationHelper.ImageDownloadUrl?
) : ImagePreviewHost.Adapter {

    private val operationHelper = ImagePreviewOperationHelper(imageView.context, { imageView }, { downloadUrl })

    override fun getContentView(): View = imageView

    override fun onLongPress(x: Float, y: Float) {
        if (enableIntercept) {
            pointListener?.onPointMove(x, y)
        }
        if (downloadUrl != null) {
            operationHelper.onLongPress(ImagePreviewBiz.REC)
        }
    }
}
