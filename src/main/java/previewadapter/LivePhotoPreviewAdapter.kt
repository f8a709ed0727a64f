package previewadapter

import android.view.View
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.view.zoompreview.ImagePreviewBiz
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.community.view.zoompreview.host.ImagePreviewHost

/**
 * Preview page of one live photo (written from its caller, ui.imagepreview.LivePhotoViewHolder):
 * a long press reports the point to the holder's listener when interaction is on, and opens the
 * operation menu on the cover when the live photo may be downloaded.
 */
class LivePhotoPreviewAdapter(
    private val livePhotoView: LivePhotoWithSwitchView,
    private val livePhotoData: LivePhotoData,
    private val pointListener: OnPointMoveListener?,
    private val enableIntercept: Boolean,
    private val downloadUrl: ImagePreviewOperationHelper.ImageDownloadUrl?
) : ImagePreviewHost.Adapter {

    private val operationHelper = ImagePreviewOperationHelper(livePhotoView.context,
        { livePhotoView.livePhotoView.coverView }, { downloadUrl })

    override fun getContentView(): View = livePhotoView

    override fun onLongPress(x: Float, y: Float) {
        if (enableIntercept) {
            pointListener?.onPointMove(x, y)
        }
        if (downloadUrl != null) {
            operationHelper.onLongPress(ImagePreviewBiz.REC)
        }
    }
}
