/*
 * Turns a group album publish bean into uploaded files and a server publish request, and reports
 * its progress and outcome. submit flattens each media item into one shared URL list with per-item
 * image and video indexes, stores the bean, and calls uploadFiles. Local entries go to
 * NtesUploader, whose callback swaps them for the returned URLs before buildPublishRequest sends
 * the album request through Volley. The manager is itself an UploadListener: each callback updates
 * the stored bean and forwards to the registered listeners, and a failure shows a retry dialog
 * unless a listener on the foreground activity takes it.
 */
package app.groupchat

import analytics.GalaxyReporter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.community.CommunityDefaultConfig
import app.lifecycle.ActivityTracker
import app.news.permission.NumberUtils
import request2.Request2
import app.res.ResourceIds
import app.upload.TaskListener
import com.android.volley.DefaultRetryPolicy
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publish.api.bean.UploadBean
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.album.publish.bean.GroupAlbumPublishBean
import com.netease.newsreader.chat.album.publish.bean.PublishContent
import com.netease.newsreader.chat.album.publish.bean.PublishImageInfo
import com.netease.newsreader.chat.album.publish.bean.PublishRequestBody
import com.netease.newsreader.chat.album.publish.bean.PublishVideoInfo
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.thunderuploader.bean.FileProgress
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min
import volley.VolleyManager

/**
 * 发布上传管理器，负责：文件上传、任务连接、发布
 */
class GroupAlbumPublishManager : UploadListener {

    /**
     * Pending publish tasks keyed by bean.id. Callbacks look their bean up here, so a bean must be
     * stored before its upload starts; cancelUpload, which also runs after success, drops it.
     */
    private val publishBeans = HashMap<String, GroupAlbumPublishBean>()
    
    /**
     * 已上传文件的Map
     * 避免重复上传
     */
    private val uploadedUrlMap = HashMap<String, String>()

    /**
     * Receivers of every UploadListener event this manager gets, called in the order they were
     * added.
     */
    private val listeners = mutableListOf<UploadListener>()

    private fun putBean(bean: GroupAlbumPublishBean) {
        publishBeans[bean.id] = bean
    }
    
    private fun uploadFiles(bean: GroupAlbumPublishBean) {
        // The task-updated event is posted to the main thread, while the rest of this method runs
        // on the caller's thread.
        Handler(Looper.getMainLooper()).post {
            onTaskUpdated(bean.id, bean.groupId)
        }
        val updateUrlList = bean.updateUrlList
        // array holds the final URL for each updateUrlList position and is handed to the publish
        // request, so its positions must match the imageIndex and videoIndex values set in submit.
        val array = arrayOfNulls<String>(updateUrlList?.size ?: 0)
        val uploadArr = mutableListOf<Uri>()
        if (!updateUrlList.isNullOrEmpty()) {
            for (i in updateUrlList.indices) {
                val path = updateUrlList[i]
                // There are three cases per entry. A path that passes isUrlLengthValid is used as
                // is. A path uploaded earlier is replaced by its cached remote URL in both array
                // and updateUrlList. Anything else stays a local path in array and is queued in
                // uploadArr.
                if (PublishHelper.isUrlLengthValid(path)) {
                    array[i] = path
                } else if (!TextUtils.isEmpty(uploadedUrlMap[path])) {
                    array[i] = uploadedUrlMap[path]
                    updateUrlList[i] = uploadedUrlMap[path]!!
                } else {
                    array[i] = path
                    uploadArr.add(Uri.parse(path))
                }
            }
        }
        // When nothing is left to upload, for example on a retry after every file was uploaded but
        // the publish request failed, publishing starts at once without the uploader.
        if (uploadArr.isEmpty()) {
            buildPublishRequest(bean, array)
        } else {
            //批量上传
            val callback = createUploadCallback(bean, array, bean.updateIndexList as ArrayList<UploadBean>)
            // The returned task id is kept on the bean so cancelUpload can stop this batch.
            bean.nosUploadTaskId = NtesUploader.getInstance().upload(
                uploadArr,
                CommunityDefaultConfig.getInstance(),
                callback, false, NtesUploader.UPLOADER_MODULE_IM_ALBUM
            )
        }
    }

    /**
     * 上传完成后，发送最终请求，通知服务器
     */
    private fun buildPublishRequest(bean: GroupAlbumPublishBean, urls: Array<String?>) {
        // indexList and mediaInfos are read at the same position i. submit builds exactly one
        // UploadBean per media item, which keeps the two lists aligned.
        val indexList = bean.updateIndexList as ArrayList<UploadBean>
        val contentList = mutableListOf<PublishContent>()
        if (indexList.isNotEmpty()) {
            for (i in indexList.indices) {
                val item = indexList[i]
                val mediaInfo = bean.mediaInfos?.get(i)
                // 大图+livephoto 或者 视频
                val publishContent = PublishContent()
                // contentType comes from two checks: a live photo image becomes albumLive, any
                // other image becomes albumImg, and everything else, including a null mediaInfo,
                // becomes albumVideo.
                val isImg = mediaInfo?.mediaType == "image"
                publishContent.contentType = if (isImg) {
                    // 大图
                    if (mediaInfo?.isLivePhoto == true) {
                        // livephoto
                        "albumLive"
                    } else {
                        "albumImg"
                    }
                } else {
                    "albumVideo"
                }
                // isImg can only be true when mediaInfo is non-null, which is why the lines below
                // use mediaInfo without safe calls.
                if (isImg) {
                    val imageInfo = PublishImageInfo()
                    val imageIndex = item.imageIndex
                    // An index outside urls, such as one submit never assigned, gives an empty URL
                    // instead of an exception.
                    val imageUrl = if (imageIndex in 0..<urls.size) {
                        urls[imageIndex]
                    } else ""
                    imageInfo.url = imageUrl

                    // Dimensions come from the album file when it is present, and otherwise from
                    // the media's own width and height, converted to Int.
                    val albumFile = mediaInfo.albumFile
                    if (albumFile != null) {
                        imageInfo.width = albumFile.width.toInt()
                        imageInfo.height = albumFile.height.toInt()
                    } else {
                        imageInfo.width = mediaInfo.mediaWidth.toInt()
                        imageInfo.height = mediaInfo.mediaHeight.toInt()
                    }

                    // A live photo carries both its still image URL and, through videoIndex, the
                    // URL of its motion clip.
                    if (mediaInfo.isLivePhoto) {
                        val videoIndex = item.videoIndex
                        val videoUrl = if (videoIndex in 0..<urls.size) {
                            urls[videoIndex]
                        } else ""
                        imageInfo.videoUrl = videoUrl
                    }

                    publishContent.imageInfo = imageInfo

                } else {
                    val videoInfo = PublishVideoInfo()
                    // For a video, imageIndex points at the cover that submit added after the
                    // clip, so cover stays empty when there was no cover URI.
                    val videoIndex = item.videoIndex
                    val videoUrl = if (videoIndex in 0..<urls.size) {
                        urls[videoIndex]
                    } else ""
                    videoInfo.url = videoUrl

                    val imageIndex = item.imageIndex
                    val imgUrl = if (imageIndex in 0..<urls.size) {
                        urls[imageIndex]
                    } else ""
                    videoInfo.cover = imgUrl

                    publishContent.videoInfo = videoInfo
                }

                contentList.add(publishContent)
            }
        }

        // An empty content list is reported as a failure through getActivity on the main thread,
        // and no request is sent.
        if (contentList.isEmpty()) {
            Handler(Looper.getMainLooper()).post {
                getActivity(bean.id, bean.groupId, "文件不能为空")
            }
            NTLog.e("GroupAlbumPublishManagerpublish", "fileId : " + bean.id + "上传文件 空")
            return
        }

        val body = PublishRequestBody()
        body.groupId = bean.groupId
        body.title = bean.title
        body.uploadType = bean.uploadType
        body.contentList = contentList
        body.requestId = bean.id
        val request = ChatRequestApi.createAlbumPublishRequest(body)
        sendPublishRequest(request, bean.id, bean.groupId)
    }

    /**
     * GroupAlbumLauncher wraps the request with this manager passed in. Volley gets a retry policy
     * that uses the request's own timeout, zero retries and a backoff multiplier of 1.
     */
    private fun sendPublishRequest(request: Request2, id: String, groupId: String?) {
        // canUpload reduces to ASMPrivacyUtil.isSdkEnabled(). When that is false, the failure path
        // runs with the net_err string.
        if (!canUpload()) {//网络不可用，直接结束
            Handler(Looper.getMainLooper()).post {
                getActivity(id, groupId, Core.context().getString(ResourceIds.net_err))
            }
            return
        }
        val request1 = (GroupAlbumLauncher.createUploadRequest(
            this, request, id, groupId
        ))
        request1.setRetryPolicy(DefaultRetryPolicy(
            request.timeout, 0, 1.0f
        ))
        VolleyManager.addRequest(request1)
    }

    /**
     * 取消上传，移除发布任务
     */
    fun cancelUpload(id: String?, groupId: String?) {
        // nosUploadTaskId is null if the files never went through the uploader. The bean is
        // removed and listeners get onUploadDismissed either way.
        NtesUploader.getInstance()
            .cancel(getBean(id)?.nosUploadTaskId, NtesUploader.UPLOADER_MODULE_IM_ALBUM)
        publishBeans.remove(id)
        onUploadDismissed(id, groupId)
    }

    fun removeListener(listener: UploadListener) {
        listeners.remove(listener)
    }

    /**
     * Runs uploadFiles again on the stored bean; an unknown id does nothing.
     */
    fun retryUpload(id: String?) {
        // 获取原始uri重新上传
        val bean = getBean(id) ?: return
        uploadFiles(bean)
    }

    /**
     * Offers a choice between giving up, which calls cancelUpload, and retrying, which calls
     * retryUpload. Nothing is shown for an empty id or when the current activity is not a
     * FragmentActivity.
     */
    fun showRetryDialog(id: String?, groupId: String?) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        val build = StandardCornerDialog.newBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_group_chat_publish_error))
            .setNegativeText(Core.context().getString(ResourceIds.biz_pc_reader_give_up))
            .setPositiveText(Core.context().getString(ResourceIds.app_retry))
            .setCancelable(true)
            .setNegativeListener { v: View? ->
                cancelUpload(id, groupId)
                false
            }
            .setPositiveListener { v: View? ->
                retryUpload(id!!)
                false
            }
            .setCancelOnTouch(false)
        val activity = ActivityTracker.getCurrentActivity() as? FragmentActivity ?: return
        build.show(activity)

    }

    override fun onUploadProgress(id: String?, groupId: String?, progress: Float) {
        getBean(id)?.let {
            it.state = 3
        }
        // Progress is clamped to the range 0 to 0.999, so only onUploadSucceeded can reach 1. For
        // example, 0.5 stays 0.5, 1.2 becomes 0.999 and -0.1 becomes 0. NaN, which 0/0 gives for
        // an empty batch, becomes 0.
        val curProgress: Float = if (progress.isNaN()) 0f else min(max(progress, 0f), 0.999f)
        NTLog.i("GroupAlbumPublishManager.onUpdateProgress", "Id : " + id + " progress: " + curProgress)
        getBean(id)?.let {
            it.progress = curProgress
        }
        for (listener in listeners) {
            listener.onUploadProgress(id, groupId, curProgress)
        }
    }

    /**
     * The uploader callback's onTaskCancel also lands here and sets state 6.
     */
    override fun onUploadStarted(id: String?, groupId: String?) {
        NTLog.i("GroupAlbumPublishManageronStop", "Id : " + id)
        getBean(id)?.let {
            it.state = 6
        }
        for (listener in listeners) {
            listener.onUploadStarted(id, groupId)
        }
    }

    /**
     * Serves as the failure report: it sets state 5, stores the message and asks every listener
     * for its activity, even after one has matched. If no listener returns the current foreground
     * activity, the retry dialog is shown. The return value is always null.
     */
    override fun getActivity(id: String?, groupId: String?, message: String?): FragmentActivity? {
        NTLog.e("GroupAlbumPublishManageronSuccess", "Id : " + id + " message: " + message)

        getBean(id)?.let {
            it.state = 5
        }
        getBean(id)?.let {
            it.errorMsg = message
        }
        var handledByListener = false
        for (listener in listeners) {
            val activity = listener.getActivity(id, groupId, message)
            if (activity != null && activity == ActivityTracker.getCurrentActivity()) {
                handledByListener = true
            }
        }
        if (!handledByListener) {
            showRetryDialog(id, groupId)
        }
        return null
    }

    /**
     * Sets state 2. Reached from uploadFiles and from the uploader's onTaskUploadStart.
     */
    override fun onTaskUpdated(id: String?, groupId: String?) {
        NTLog.i("GroupAlbumPublishManageronStart", "Id : " + id)
        getBean(id)?.let {
            it.state = 2
        }
        for (listener in listeners) {
            listener.onTaskUpdated(id, groupId)
        }
    }

    override fun onUploadSucceeded(id: String?, groupId: String?, responseInfo: GroupUploadRecordInfo?) {
        NTLog.i("GroupAlbumPublishManageronSuccess", "Id : " + id)
        getBean(id)?.let {
            it.state = 4
        }
        // Only this path sets progress to 1, since onUploadProgress caps it at 0.999.
        getBean(id)?.progress = 1f
        for (listener in listeners) {
            listener.onUploadSucceeded(id, groupId, responseInfo)
        }

        // The album count is raised by the number of items the server returned. For example, an
        // albumContentNum of 10 and a contentList of 3 dispatch 13. A missing view model or count
        // starts from 0.
        val group = GroupChatViewModel.getInstance(getBean(id)?.groupId ?: "")
        val originNum = group?.state?.value?.groupChatHome?.albumContentNum ?: 0L

        val contentListSize = responseInfo?.contentList?.size ?: 0
        val total = originNum + contentListSize
        // The bean is read here, before cancelUpload below removes it. Moving that call earlier
        // would turn groupId1 into an empty string.
        val groupId1 = getBean(id)?.groupId ?: ""
        GroupChatViewModel.getInstance(groupId1)?.dispatch(GroupChatAction.UpdateAlbumNum(total))

        // 成功后自动移除
        cancelUpload(id, groupId)
    }

    override fun onUploadDismissed(id: String?, groupId: String?) {
        for (listener in listeners) {
            listener.onUploadDismissed(id, groupId)
        }
    }

    fun addListener(listener: UploadListener) {
        listeners.add(listener)
    }

    /**
     * Picks the DecimalFormat pattern for a size in megabytes: an empty pattern under 1024 bytes,
     * three decimals under 10240 bytes, and two otherwise. For example, 5000 bytes gives .000 and
     * 2 MB gives .00.
     */
    private fun getDecimalPattern(sizeByByte: Long): String {
        if (sizeByByte < 1024) return ""
        if (sizeByByte < 1024 * 10) return ".000"
        return ".00"
    }

    /**
     * Builds the uploader callback for one bean. It writes returned URLs back into urlArray in
     * place and reports statistics for uploadBeans once the batch finishes.
     */
    private fun createUploadCallback(
        bean: GroupAlbumPublishBean,
        urlArray: Array<String?>,
        uploadBeans: List<UploadBean?>,
    ): TaskListener {
        val fileId = bean.id
        return object : TaskListener() {

            /**
             * Set in onTaskUploadStart and read by reportUploadStats to measure elapsed time.
             */
            private var startTime: Long = 0
            override fun onProgress(
                taskTotalSize: Long,
                taskUploadSize: Long,
                fileProgresses: List<FileProgress>,
                changedFileIndex: Int,
            ) {
                // Gives the fraction of bytes sent across the whole batch, for example 3,000,000
                // of 4,000,000 gives 0.75. onUploadProgress handles a zero total.
                onUploadProgress(fileId,bean.groupId, taskUploadSize.toFloat() / taskTotalSize)
                NTLog.i(
                    "GroupAlbumPublishManager.update",
                    "fileId : " + fileId + "; progress = " + taskUploadSize + "; total = " + taskTotalSize
                )
            }

            override fun onTaskCancel() {
                onUploadStarted(fileId,bean.groupId)
                NTLog.i("GroupAlbumPublishManager.cancel", "fileId : " + fileId)
            }

            override fun onTaskFailed(message: String) {
                getActivity(fileId,bean.groupId, Core.context().getString(ResourceIds.biz_group_chat_album_publish_net_error))
                NTLog.i("GroupAlbumPublishManager.error", "failure : " + message)
            }

            override fun onTaskFinish(allFileFinish: Boolean, urls: List<String>, finishFileIndex: Int) {
                // Callbacks for a single finished file are ignored; work starts only when the
                // whole batch is done.
                if (!allFileFinish) return

                if (urls.isNotEmpty()) {
                    NTLog.i(
                        "GroupAlbumPublishManager.success",
                        "fileId : " + fileId
                    )
                    // s walks the returned urls while i walks urlArray, and each entry failing
                    // isUrlLengthValid takes the next returned URL. For this to work, the count
                    // and order of those entries must match uploadArr. With urlArray [remote,
                    // local1, local2] and urls [u1, u2], local1 gets u1 and local2 gets u2, and
                    // both pairs are cached in uploadedUrlMap, which persists across beans and
                    // retries.
                    var s = 0
                    for (i in urlArray.indices) {
                        if (!PublishHelper.isUrlLengthValid(urlArray[i])) {
                            val returnUrlNew = urls[s]
                            uploadedUrlMap[urlArray[i] as String] = returnUrlNew
                            urlArray[i] = returnUrlNew
                            s++
                        }
                    }
                    buildPublishRequest(bean, urlArray)
                    for (i in urls.indices) {
                        NTLog.i("GroupAlbumPublishManager.success", " urls = " + urls[i])
                    }
                    // 上传统计
                    reportUploadStats()
                } else {
                    // An empty URL list after a full finish is treated as a network failure
                    // through onTaskFailed.
                    val error = Core.context().getString(ResourceIds.biz_pc_reader_publish_fail_check_network)
                    onTaskFailed(error)
                }

            }
            
            /**
             * Reports one statistic per upload bean, each using the whole batch's elapsed time
             * since onTaskUploadStart.
             */
            private fun reportUploadStats() {
                for (uploadBean in uploadBeans) {
                    if (uploadBean == null) continue
                    val fileSize: Long = uploadBean.fileSize
                    // Converts bytes to megabytes, for example 5,242,880 bytes gives 5.0.
                    var fileSizeM: Float = fileSize / 1024f / 1024f
                    val sizeByByte: Long = uploadBean.fileSize
                    val decimalPattern = getDecimalPattern(sizeByByte)
                    // Only beans with a videoIndex of 0 or more report their duration; the others
                    // report 0.
                    val videoDuration = if (uploadBean.videoIndex >= 0) uploadBean.videoDuration else 0L
                    val spendTime = System.currentTimeMillis() - startTime
                    // A non-empty pattern formats the size, for example 2.3456 MB with .00 gives
                    // 2.35. The result is parsed back with NumberUtils, with the unrounded value
                    // passed as its second argument.
                    if (DataUtils.valid(decimalPattern)) {
                        val df = DecimalFormat(decimalPattern)
                        fileSizeM = NumberUtils.parseFloat(df.format(fileSizeM), fileSizeM)
                    }
                    GalaxyReporter.reportPublishUpload(
                        spendTime, videoDuration, fileSizeM, Build.MODEL
                    )
                }
            }

            override fun onTaskUploadStart() {
                // The start time is recorded before listeners are told, so the statistics measure
                // from this point.
                startTime = System.currentTimeMillis()
                onTaskUpdated(fileId,bean.groupId)
                NTLog.i("GroupAlbumPublishManager.start", "fileId : " + fileId)
            }
        }
    }

    fun getBean(id: String?): GroupAlbumPublishBean? {
        return publishBeans[id]
    }

    /**
     * Returns the first match in HashMap iteration order, which is not insertion order. With
     * several tasks for one group, which one comes back is not fixed.
     */
    fun getBeanByGroupId(groupId: String?): GroupAlbumPublishBean? {
        for (bean in publishBeans.values) {
            if (bean.groupId == groupId) {
                return bean
            }
        }
        return null
    }

    /**
     * This is not necessarily the earliest submitted bean, since HashMap keeps no insertion order.
     */
    fun getFirstBean(): GroupAlbumPublishBean? {
        return publishBeans.values.firstOrNull()
    }

    /**
     * For null or empty mediaInfos nothing happens: no bean is stored and no upload starts.
     */
    fun submit(param: GroupAlbumPublishBean) {
        // 先上传本地文件
        val urlList = param.mediaInfos != null && param.mediaInfos!!.isNotEmpty()
        if (urlList) {
            val urls = mutableListOf<String>()
            val uploadBeans = mutableListOf<UploadBean>()
            // pathIndex is the next free position in urls. For example, an image, a video with a
            // cover and a local live photo give: image 0; video 1 with cover 2; live photo image 3
            // and video 4.
            var pathIndex = 0
            for (i in param.mediaInfos!!.indices) {
                val info = param.mediaInfos!![i]
                val uploadBean = UploadBean()
                uploadBean.fileSize = info.mediaSize
                if (TextUtils.equals(info.mediaType, "image")) {
                    val albumFile = info.albumFile
                    // livePhoto类型
                    if (info.isLivePhoto) {
                        // A network live photo always adds two entries and sets both indexes,
                        // using an empty string for a null URL. A local live photo adds only the
                        // parts that exist.
                        if (albumFile.isNet) {
                            uploadBean.imageIndex = pathIndex
                            val picUrl = albumFile.netLivePhoto.url ?: ""
                            urls.add(picUrl)
                            pathIndex += 1
                            uploadBean.videoIndex = pathIndex
                            val videoUrl = albumFile.netLivePhoto.videoUrl ?: ""
                            urls.add(videoUrl)
                            pathIndex += 1
                        } else {
                            val image = info.livePhotoImage
                            if (image != null) {
                                uploadBean.imageIndex = pathIndex
                                urls.add(image.toString())
                                pathIndex += 1
                            }
                            val video = info.livePhotoVideo
                            if (video != null) {
                                uploadBean.videoIndex = pathIndex
                                urls.add(video.toString())
                                pathIndex += 1
                            }
                        }
                    } else {
                        uploadBean.imageIndex = pathIndex
                        urls.add(info.mediaUri.toString())
                        pathIndex += 1
                    }

                } else if (TextUtils.equals(info.mediaType, "video")) {
                    uploadBean.videoIndex = pathIndex
                    urls.add(info.mediaUri.toString())
                    pathIndex += 1
                    // mediaDuration is divided by 1000 before it is stored.
                    uploadBean.videoDuration = info.mediaDuration / 1000
                    uploadBean.videoRatio = info.ratio
                    // The cover is added after the clip, so its index is one past the video's.
                    if (info.coverUri != null) {
                        urls.add(info.coverUri.toString())
                        uploadBean.imageIndex = pathIndex
                        pathIndex += 1
                    }
                }
                uploadBeans.add(uploadBean)
            }
            // These lists must be set before putBean and uploadFiles, which read them through the
            // bean.
            param.updateIndexList = uploadBeans
            param.updateUrlList = urls
            putBean(param)
            uploadFiles(param)
        }
    }

    companion object {
        /**
         * A single shared manager, so publishBeans, uploadedUrlMap and listeners are all held by
         * this one instance.
         */
        private val instance: GroupAlbumPublishManager = GroupAlbumPublishManager()

        fun getInstance(): GroupAlbumPublishManager {
            return instance
        }

        private fun canUpload(): Boolean {
            return hasNetwork()
        }

        private fun hasNetwork(): Boolean {
            return ASMPrivacyUtil.isSdkEnabled()
        }
    }
}
