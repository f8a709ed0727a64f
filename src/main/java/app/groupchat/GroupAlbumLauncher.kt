/*
 * Opens a multi-select album picker and builds the request that uploads a group album.
 * openPublishAlbum pre-checks the media held in the shared SelectedMediaManager state and launches
 * the picker. When the user picks, onAlbumSelected writes the picked media back as both the
 * selected and the preview list, then tells the caller whether the result is empty.
 * createUploadRequest wraps a Request2 in a BodyRequest that parses the JSON body with a
 * TypeToken. UploadResponseCallback then sends the result to an UploadListener: code "0" goes to
 * onUploadSucceeded, and every other outcome goes to getActivity with a message.
 */
package app.groupchat

import android.content.Context
import album.builder.MultiAlbumBuilder
import album.media.MediaConverter
import album.media.SelectedMediaManager
import app.net.volley.ResponseListener
import app.res.ResourceIds
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.common.album.AlbumFactory
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import widget.AlbumWidget
import request.BodyRequest
import request.ConfiguredRequest
import request2.Request2

class GroupAlbumLauncher {

    /**
     * Carries the task id and group id into every listener call so that listeners can ignore other
     * groups' tasks. The listener may be null, in which case only the success toast is still
     * shown.
     */
    private class UploadResponseCallback(
        private val listener: UploadListener?,
        private val id: String,
        private val groupId: String?
    ) : ResponseListener<NGBaseDataBean<GroupUploadRecordInfo>> {
        /**
         * Network errors are reported with the generic net_err string, not the Volley error's
         * details.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            listener?.getActivity(id, groupId, Core.context().getString(ResourceIds.net_err))
        }

        override fun onResponse(
            requestId: Int,
            response: NGBaseDataBean<GroupUploadRecordInfo>?
        ) {
            // A null response, for example when the parser returned nothing, is reported the same
            // way as a network error.
            if (response == null) {
                listener?.getActivity(id, groupId, Core.context().getString(ResourceIds.net_err))
                return
            }

            // Putting "0" on the left means a null code is not equal and falls through to the
            // failure path below.
            if ("0" == response.code) {
                listener?.onUploadSucceeded(id, groupId, response.data)
                ToastUtils.showToast(Core.context(), "相册上传成功了")
                return
            }

            // For any non-"0" code the server's msg is forwarded as it is, and it may be null.
            listener?.getActivity(id, groupId, response.msg)
        }

    }

    companion object {

        /**
         * maxNum and maxVideNum go to setCountLimits. The callback receives true when the stored
         * selection is judged empty.
         */
        fun openPublishAlbum(
            context: Context,
            maxNum: Int,
            maxVideNum: Int,
            callback: (Boolean) -> Unit
        ) {
            // Seeding the picker with the previous preview list keeps earlier picks checked when
            // the picker is reopened.
            val mediaStates = SelectedMediaManager.getInstance().previewMedia
            AlbumFactory.createPreviewLoader(context).createMultiple().apply {
                setChecked(MediaConverter.toAlbumFiles(mediaStates))
                setColumnCount(3)
                setCameraEnabled2(true)
                setMediaResConfig(SelectedMediaManager.getInstance().albumConfig)
                setCountLimits(maxNum, maxVideNum)
                setColumnCount2(maxNum)
                setAllowCapture(true)
                setCameraEnabled(true)
                setMode(1)
                setDuration(AlbumPicker.getSingleVideoDurationLimitForIMAlbum())
                setMaxSize(AlbumPicker.getSingleVideoSizeForIMAlbum())
                setThumbnailSize(AlbumPicker.getSingleImgSizeForIMAlbum())
                setMaxFileSize(AlbumPicker.getTotalImgSizeForIMAlbum())
                setStorage(AlbumWidget.getDefault(context))
                setResultCallback(Callback2<List<AlbumFile>> { obj: List<AlbumFile>? ->
                    onAlbumSelected(
                        callback,
                        obj
                    )
                })
                // The cancel payload is not used; cancelling only triggers the selection-limit
                // check.
                setCancelCallback(Callback2 { data: String ->
                    checkEmptySelection(data)
                })
                setTitle("PUBLISH_CONTENT")
            }.startAlbum()
        }

        /**
         * The same list is stored as both selected and preview media, so the next openPublishAlbum
         * starts from this pick. The callback gets the negation of DataUtils.valid(items).
         */
        private fun onAlbumSelected(callback: (Boolean) -> Unit, obj: List<AlbumFile>?) {
            val items = MediaConverter.toMediaInfoList(obj)
            SelectedMediaManager.getInstance().selectedMedia = items
            SelectedMediaManager.getInstance().previewMedia = items
            callback.invoke(!DataUtils.valid(items))
        }

        /**
         * On cancel, the selection limit is reset to 1 only when no media is currently selected.
         * An existing selection leaves the limit unchanged.
         */
        private fun checkEmptySelection(data: String) {
            if (!DataUtils.valid(SelectedMediaManager.getInstance().selectedMedia)) {
                SelectedMediaManager.getInstance().selectionLimit = 1
            }
        }

        /**
         * The anonymous TypeToken subclass keeps the nested generic type at runtime, so the parser
         * can build NGBaseDataBean<GroupUploadRecordInfo> rather than a raw type.
         */
        private fun parseUploadResponse(text: String): NGBaseDataBean<GroupUploadRecordInfo>? {
            return JsonUtils.fromJsonToken(
                text,
                object : TypeToken<NGBaseDataBean<GroupUploadRecordInfo>>() {})
        }

        /**
         * Only builds the request and does not send it. Each request gets its own callback bound
         * to this id and groupId.
         */
        fun createUploadRequest(
            mLocalListener: UploadListener?,
            request: Request2,
            id: String,
            groupId: String?
        ): ConfiguredRequest<*> {
            return BodyRequest(
                request, { text: String ->
                    parseUploadResponse(
                        text
                    )
                }, UploadResponseCallback(mLocalListener, id, groupId)
            )
        }
    }
}
