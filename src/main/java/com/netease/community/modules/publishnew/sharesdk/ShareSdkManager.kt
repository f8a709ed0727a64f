/*
 * Turns incoming share data into local media that can be published, and reports how the share
 * ended. fetchShareData shows a cancelable progress dialog, resolves the images (or, if there are
 * none, the single video) to local Uris on the IO dispatcher, and downloads remote files when
 * needed. Back on the main thread it closes the dialog. It then either reports an error result and
 * calls onError, or passes the media that passed the size filter to onMediaInfoReady. A shared
 * shareStarted flag makes share and cancel report at most once, and an error in fetchShareData
 * also blocks them.
 */
package com.netease.community.modules.publishnew.sharesdk

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.R
import app.res.md5
import com.netease.cm.core.Core
import com.netease.cm.core.call.Priority
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.sharersp.BeeShareData
import com.netease.newsreader.common.album.app.albumnew.AlbumUtils
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.framework.downloader.DownloadManager
import dialog.DialogHelper
import app.io.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import bee.share.BeeShareRspUtils
import bee.share.ShareResultCode

class ShareSdkManager(
    val mContext: Context,
    val shareData: BeeShareData,
    private val callback: ShareCallback
) {
    /**
     * Set by the first call to share or cancel, or by a fetch error; once it is true, share and
     * cancel report nothing.
     */
    private var shareStarted = false

    fun share() {
        if (!shareStarted) {
            shareStarted = true
            // Passes false, where cancel(true) passes true to the same call.
            BeeShareRspUtils.onShareFinished(shareData, false)
        }
    }

    fun fetchShareData() {
        // Without a FragmentActivity there is no dialog and no lifecycle scope, and neither
        // callback is ever called.
        if (mContext !is FragmentActivity) return
        DialogHelper
            .progressDialog()
            .message(R.string.biz_publish_fetch_draft)
            .cancelable(true)
            .dismissListener { finishOnDismiss() }
            .dimAmount(0.0f)
            .show(mContext)
        (mContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // Images take precedence, and images that fail to resolve are dropped. A share with 3
            // images where one fails yields a 2-item list.
            val mediaList = if (shareData.data.imageInfo != null && shareData.data.imageInfo.images.isNotEmpty()) {
                shareData.data.imageInfo.images
                    .mapNotNull { url ->
                        resolveMediaUri(url, "image")?.let {
                            PublishMediaBean().apply {
                                mediaUri = it
                                mediaType = "image"
                                isNet = false
                                mediaSize = (
                                    AlbumUtils.getUriFileSize(
                                        Core.context(),
                                        it
                                    )
                                )
                            }
                        }
                    }
            } else {
                val videoInfo = shareData.data.videoInfo
                val videoUri = resolveMediaUri(videoInfo?.video.orEmpty(), "video")
                videoUri?.let {
                    PublishMediaBean().apply {
                        mediaUri = it
                        mediaType = "video"
                        isNet = false
                        mediaSize = (AlbumUtils.getUriFileSize(Core.context(), it))
                        // The cover is resolved as an image and is left null if it is missing or
                        // fails to resolve.
                        coverUri = resolveMediaUri(videoInfo?.cover.orEmpty(), "image")
                    }
                }.let { listOf(it) }.filterNotNull()
            }

            withContext(Dispatchers.Main) {
                DialogHelper.dismiss(mContext, NRProgressDialog::class.java)
                // An empty list means no media resolved at all, which is reported differently from
                // media that fails the size rules below.
                if (mediaList.isEmpty()) {
                    BeeShareRspUtils.reportShareResult(shareData, ShareResultCode.dataProcessError)
                    shareStarted = true
                    callback.onError()
                    return@withContext
                }

                val checkedList = PublishHelper.filterOversizedMedia(mediaList)
                if (checkedList.isEmpty()) {
                    BeeShareRspUtils.reportShareResult(shareData, ShareResultCode.invalidPublishRule)
                    shareStarted = true
                    callback.onError()
                    return@withContext
                }

                callback.onMediaInfoReady(checkedList)
            }
        }
    }

    /**
     * A cancel made by the user reports a finished share with true; any other cancel reports the
     * share as succeeded.
     */
    fun cancel(cancelByUser: Boolean) {
        if (shareStarted) return
        shareStarted = true
        if (cancelByUser) {
            BeeShareRspUtils.onShareFinished(shareData, true)
        } else {
            BeeShareRspUtils.onShareSucceeded(shareData)
        }
    }

    // Returns a local Uri for the media; remote files are taken from the cache or downloaded first.
    private fun resolveMediaUri(url: String, mediaType: String): Uri? {
        // A missing video or cover arrives here as an empty string and yields null.
        if (url.isEmpty()) {
            return null
        }
        // Any string not starting with "http" is treated as already local and parsed as it is.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return Uri.parse(url)
        }

        // Images use the image loader's disk cache or a download; every other type goes through
        // DownloadManager.
        val mediaFile = when (mediaType) {
            "image" -> {
                Core.image()
                    .findDiskCache(url)
                    ?.takeIf { it.exists() }
                    ?: Core.image()
                        .load(url)
                        .priority(Priority.HIGH)
                        .download()
                        .execute()
            }

            else -> {
                DownloadManager.getInstance().getCacheFile(url)?.takeIf { it.exists() }
                    ?: run {
                        // Naming the file by the URL's md5 maps the same URL to the same file in
                        // the "publish" cache folder.
                        val targetFileName = "${url.md5()}.mp4"
                        val targetFile = File(
                            Core.context().externalCacheDir?.absolutePath + File.separator + "publish",
                            targetFileName
                        )
                        targetFile.parentFile?.mkdirs()
                        DownloadManager.getInstance().getFileForPart(url, targetFile.absolutePath, 101)
                    }
            }
        }?.takeIf { it.exists() }

        return mediaFile?.let(FileUtil::toUri)
    }

    /**
     * Registered only in fetchShareData after the FragmentActivity check, so closing the progress
     * dialog ends the activity.
     */
    private fun finishOnDismiss() {
        (mContext as FragmentActivity).finish()
    }

    /**
     * Each fetch that reaches the main-thread step calls exactly one of these.
     */
    interface ShareCallback {
        fun onMediaInfoReady(mediaInfos: List<PublishMediaBean>)
        fun onError()
    }
}
