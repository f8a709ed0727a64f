/*
 * Shows a live-photo image entry inside a zoomable preview item. bind does nothing unless the bean
 * is flagged as a live photo. Otherwise it hands the state callback to the zoom host and builds a
 * LivePhotoPreviewAdapter from the view, the live-photo data and the interaction callback. It
 * installs that adapter on the host, binds the data into the view, and finally marks users on the
 * host.
 */
package com.netease.community.biz.reader.detail.views.images

import android.view.ViewGroup
import imageloader.RequestManager
import app.R
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.InteractCallback
import com.netease.community.view.zoompreview.StateChangeCallback
import com.netease.community.view.zoompreview.host.ImagePreviewHost
import previewadapter.LivePhotoPreviewAdapter
import app.card.holder.BaseViewHolder as CommentViewHolder

internal class ImageBrowseLivePhotoHolder(
    requestManager: RequestManager?,
    parent: ViewGroup?,
    previewStateChangeCallback: StateChangeCallback?,
    previewInteractCallback: InteractCallback?
) : CommentViewHolder<ImagesBean>(requestManager, parent, R.layout.biz_live_photo_item) {

    /**
     * Looked up once when the holder is built and kept for every later bind.
     */
    val livePhotoView: LivePhotoWithSwitchView = itemView.findViewById(R.id.live_photo_item)
    private val stateChangeCallback = previewStateChangeCallback
    private val interactCallback = previewInteractCallback
    private val markUserController: MarkUserController by lazy { MarkUserController() }

    override fun bind(data: ImagesBean?) {
        super.bind(data)
        // Null data, a null flag and a false flag all end the bind here.
        if (data?.isLivePhoto != true) {
            return
        }
        val livePhotoData = data.livePhotoData
        val zoomHost = getView(R.id.zoom_host) as ImagePreviewHost
        zoomHost.setStateChangeCallback(stateChangeCallback)
        val livePhotoPreviewAdapter = LivePhotoPreviewAdapter(
            livePhotoView,
            livePhotoData,
            interactCallback,
            interactCallback != null,
            data.takeIf { it.isAllowDownload }?.let {
                // Built only when the bean allows downloads. The safe cast gives null when the
                // live-photo data is not a NetLivePhoto.
                ImagePreviewOperationHelper.ImageDownloadUrl(isLivePhoto = true, imageUrl = data.url, livePhoto = data.livePhotoData as? NetLivePhoto, docId = data.docId)
            }
        )
        zoomHost.setAdapter(livePhotoPreviewAdapter)
        livePhotoView.bindData(livePhotoData)
        // The controller is created on the first bind and reused by later binds of this holder.
        markUserController.mark(zoomHost, data)
    }
}
