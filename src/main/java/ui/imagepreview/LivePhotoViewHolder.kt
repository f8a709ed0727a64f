/*
 * Shows a live photo inside a zoomable preview host. setData2 builds a LivePhotoPreviewAdapter
 * around the LivePhotoWithSwitchView, binds the live photo data to that view and then binds
 * annotation markers. It mirrors ImageViewHolder, but its download config also carries
 * NetLivePhoto data.
 */
package ui.imagepreview

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import app.res.ViewIds
import res.AppLayouts
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper.ImageDownloadUrl
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.community.view.zoompreview.OnPreviewChangedListener
import com.netease.community.view.zoompreview.host.ImagePreviewHost
import glide.mediastore.ImageSession
import previewadapter.LivePhotoPreviewAdapter

class LivePhotoViewHolder(
        requestManager: ImageSession?, parent: ViewGroup?,
        private val previewStateChangeCallback: OnPreviewChangedListener?,
        private val previewInteractCallback: OnPointMoveListener?
) : BaseViewHolder<ImagesBean>(requestManager, parent, AppLayouts.biz_live_photo_item) {
    private val annotationHelper: AnnotationBinder by lazy { AnnotationBinder() }
    /**
     * Looked up once at construction and reused for every bind; getLivePhotoView exposes the same
     * instance to callers.
     */
    private val livePhotoView: LivePhotoWithSwitchView = itemView.findViewById(ViewIds.live_photo_item)

    override fun setData2(itemData: ImagesBean?) {
        super.setData2(itemData)
        // Items that are null or not live photos return before anything is rebound, so the views
        // keep whatever the previous bind set.
        if (itemData == null || !itemData.isLivePhoto()) {
            return
        }
        val livePhotoData: LivePhotoData? = itemData.getLivePhotoData()
        val previewHost = findView(ViewIds.zoom_host) as ImagePreviewHost
        previewHost.setStateChangeCallback(previewStateChangeCallback)
        val livePhotoView: LivePhotoWithSwitchView = this.livePhotoView
        val longPressHandler: OnPointMoveListener? = previewInteractCallback
        val enableIntercept = previewInteractCallback != null
        var operationConfig: ImageDownloadUrl? = null

        if (itemData.isAllowDownload()) {
            // The cast yields null when the live photo data is not a NetLivePhoto.
            operationConfig = ImageDownloadUrl(
                    true,
                    itemData.getUrl(),
                    itemData.getLivePhotoData() as? NetLivePhoto,
                    itemData.getDocId(),
                    true
            )
        }

        // The !! throws NullPointerException if a live photo item has no LivePhotoData; the same
        // data feeds both the adapter and bindLivePhoto.
        previewHost.setAdapter(LivePhotoPreviewAdapter(livePhotoView, livePhotoData!!, longPressHandler, enableIntercept, operationConfig))
        livePhotoView.bindLivePhoto(livePhotoData)
        annotationHelper.bindAnnotations(previewHost, itemData)
    }

    fun getLivePhotoView(): LivePhotoWithSwitchView {
        return livePhotoView
    }
}
