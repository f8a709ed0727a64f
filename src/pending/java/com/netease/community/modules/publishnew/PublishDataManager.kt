/*
 * Loads the starting state of the publish screen and hands it to the caller as a
 * ReaderPublishParam. fetchData picks one source in a fixed order: a param already stored in
 * PublishFlow, a server draft, a local draft, a recommend detail, or the incoming
 * GoPublishNewBean. Fetched drafts pass through applyDraftResult, which rebuilds the
 * PublishMediaManager media list and stores the param in PublishFlow. Other paths go through
 * applyPublishParam, which merges the go-bean into the param, may resolve hive info on a
 * background task, and may wait for ShareSdkManager to prepare media. Fetch failures show a retry
 * dialog whose cancel button runs exit.
 */
package com.netease.community.modules.publishnew

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cache.CacheStore
import callback.Func
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.bean.GoPublishNewBean
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.sharesdk.ShareSdkManager
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import draft.DraftFetchCallback
import draft.DraftFetcher
import draft.LocalDraftFetcher
import editor.EditItem
import recommend.RecommendFetcher

class PublishDataManager(val currentActivity: FragmentActivity) {
    /**
     * Read once at construction; later calls write localDraftId, linkUrl and hiveInfo into this
     * same instance.
     */
    val goPublishBean: GoPublishNewBean = PublishFlow.getInstance().getPublishBean()
    /**
     * The fetchers are kept in fields so the retry button in the failure dialog can call fetch
     * again on the same fetcher.
     */
    private var draftFetcher: DraftFetcher? = null
    private var localDraftFetcher: LocalDraftFetcher? = null
    private var recommendFetcher: RecommendFetcher? = null

    /**
     * Only set when the go-bean carries shareData; release and notifyShareSdk do nothing while it
     * is null.
     */
    private var shareSdkManager: ShareSdkManager? = null

    /**
     * Connects the share SDK to the publish flow: on success the SDK's media replaces the current
     * list and the param is applied; on error exit runs and applyFun is never called.
     */
    private class ShareCallback(
        private val applyFun: (ReaderPublishParam) -> Unit,
        private val param: ReaderPublishParam,
        private val exit: () -> Unit
    ) : ShareSdkManager.Callback {
        override fun onMediaReady(mediaInfos: List<PublishMediaBean>) {
            // The list is replaced before updateMediaKind is called, and applyFun runs only after
            // both.
            PublishMediaManager.getInstance().replaceMediaList(mediaInfos)
            PublishMediaManager.getInstance().updateMediaKind()
            applyFun.invoke(param)
        }

        override fun onError() {
            exit.invoke()
        }
    }

    /**
     * Rebuilds the media list from a fetched bean, and a video wins over images. The list is
     * replaced only when something was built, so a bean with neither video nor usable images
     * leaves the current list in place.
     */
    private fun syncMediaFromBean(bean: PublishTargetReqBean) {
        val mediaList = arrayListOf<PublishMediaBean>()
        // 同步视频
        if (!TextUtils.isEmpty(bean.video)) {
            val url = bean.video
            val mediaBean = PublishMediaBean()
            // A non-empty videoInfo.cover is preferred over videoCover; if both are missing,
            // coverUri stays null.
            val coverPath = if (bean.videoInfo != null && !TextUtils.isEmpty(bean.videoInfo.cover)) {
                bean.videoInfo.cover
            } else {
                bean.videoCover
            }
            mediaBean.coverUri = coverPath?.let { Uri.parse(it) }
            mediaBean.mediaUri = Uri.parse(url)
            mediaBean.mediaType = "video"
            mediaBean.isNet = PublishUtils.isNetUrl(url)
            // Without videoInfo the length is 0 and the ratio is 0f.
            mediaBean.length = bean.videoInfo?.length ?: 0L
            mediaBean.ratio = bean.videoInfo?.ratio ?: 0f
            mediaList.add(mediaBean)

            // Called here before the list is replaced at the end of the method.
            PublishMediaManager.getInstance().updateMediaKind()
        } else if (DataUtils.valid(bean.images)) {
            for (item in bean.images) {
                // Images with a null url are dropped, so the list can be shorter than bean.images.
                if (item?.url == null) {
                    continue
                }

                val mediaBean = PublishMediaBean()
                mediaBean.bgColor = item.bgColor
                mediaBean.mediaUri = Uri.parse(item.url)
                mediaBean.mediaType = "image"
                mediaBean.mediaFromType = item.mediaType
                mediaBean.coverUri = Uri.parse(item.url)
                mediaBean.mediaWidth = item.width
                mediaBean.mediaHeight = item.height
                mediaBean.isNet = PublishUtils.isNetUrl(item.url)

                // 同步 实况照片
                if (!item.url.isNullOrEmpty() && !item.videoUrl.isNullOrEmpty()) {
                    // isNet chooses the form of the live photo: a NetLivePhoto with id and size
                    // for URLs, or a LivePhotoInfo holding the two local paths.
                    if (mediaBean.isNet) {
                        // 网络
                        mediaBean.netLivePhoto = NetLivePhoto(item.url ?: "", item.videoUrl ?: "", item.livePhotoId ?: "", item.width, item.height)
                    } else {
                        // 本地
                        mediaBean.livePhotoInfo = LivePhotoInfo(null, null, 0L, 0L, true, item.url, item.videoUrl)
                    }
                }

                // Both origin paths switch together on originUrl. With originUrl empty, url
                // "a.jpg" and videoUrl "a.mp4", the origin becomes "a.jpg" plus "a.mp4". With
                // originUrl set but originVideoUrl null, the origin gets no live photo.
                val originPath = if (!item.originUrl.isNullOrEmpty()) item.originUrl else item.url
                val originVideoPath = if (!item.originUrl.isNullOrEmpty()) item.originVideoUrl else item.videoUrl
                val editData = item.editData

                val originMediaBean = PublishMediaBean()
                originMediaBean.mediaUri = Uri.parse(originPath)
                originMediaBean.mediaType = "image"
                originMediaBean.mediaFromType = item.mediaType
                originMediaBean.isNet = PublishUtils.isNetUrl(originPath)
                if (!originPath.isNullOrEmpty() && !originVideoPath.isNullOrEmpty()) {
                    if (originMediaBean.isNet) {
                        // The origin copy has no live photo id and reports a size of 0 by 0.
                        originMediaBean.netLivePhoto = NetLivePhoto(originPath ?: "", originVideoPath ?: "", "", 0, 0)
                    } else {
                        // 本地
                        originMediaBean.livePhotoInfo = LivePhotoInfo(null, null, 0L, 0L, true, originPath, originVideoPath)
                    }
                }
                mediaBean.originMedia = originMediaBean
                // Ties the origin file, the saved edit data and the edited file together so the
                // edit can be reopened.
                mediaBean.editItem = EditItem(originMediaBean.albumFile, editData, mediaBean.albumFile)
                mediaList.add(mediaBean)
            }
        }

        if (mediaList.isNotEmpty()) {
            PublishMediaManager.getInstance().replaceMediaList(mediaList)
        }
    }

    /**
     * Starts from the stored param or a fresh one. It reconciles text2media, strips voice unless
     * the media kind is image, and applies the go-bean once. It then either defers applyFun to the
     * share SDK or calls it at once.
     */
    private fun applyPublishParam(applyFun: (ReaderPublishParam) -> Unit, applyHiveInfoFun: (HiveInfo?) -> Unit, exit: () -> Unit) {
        val param = PublishFlow.getInstance().getPublishParam() ?: ReaderPublishParam()
        // If the go-bean's text2Media differs from the param's and its text differs too, the flag
        // is reset so the block below rebuilds recTitle, viewpoint and hive info from the go-bean.
        // If the text is equal, only the object is swapped in.
        if (goPublishBean.text2Media != null && param.requestParams.text2media != goPublishBean.text2Media) {
            if (!TextUtils.equals(param.requestParams.text2media?.text, goPublishBean.text2Media?.text)) {
                param.isApplyGoBean = false
            } else {
                param.requestParams.text2media = goPublishBean.text2Media
            }
        }

        // 只有发图文才有语音
        if (!TextUtils.equals(PublishMediaManager.getInstance().mediaKindName, "img")) {
            if (param.requestParams.voiceInfo != null) {
                // The "[语音]" marker is removed from viewpoint only when voice info was present,
                // and voiceInfo is then cleared in every case.
                param.requestParams.viewpoint = param.requestParams.viewpoint.replace("[语音]", "")
            }
            param.requestParams.voiceInfo = null
        }

        // isApplyGoBean keeps the go-bean from overwriting a param more than once; the flag is set
        // first.
        if (!param.isApplyGoBean) {
            param.isApplyGoBean = true

            // The text is built in a fixed order. For example, content "hi" with topic "cats"
            // gives viewpoint "hi#cats ", and the shared content is appended after that.
            val viewpoint = StringBuilder()
            val recTitle = StringBuilder()
            recTitle.append(goPublishBean .title ?: "")
            viewpoint.append(goPublishBean.content ?: "")
            if (!TextUtils.isEmpty(goPublishBean.topicBean?.title)) {
                viewpoint.append("#").append(goPublishBean.topicBean?.title)
                        .append(' ')
            }
            goPublishBean.shareData?.let { share ->
                recTitle.append(share.data.title)
                viewpoint.append(share.data.content)
                if (share.data.link.isNotEmpty()) {
                    goPublishBean.linkUrl = share.data.link
                }
            }
            param.requestParams.recTitle = recTitle.toString()
            param.requestParams.viewpoint = viewpoint.toString()
            param.requestParams.text2media = goPublishBean.text2Media

            // No hiveCode clears the hive. A code that comes with both name and icon is used as
            // is. A bare code is resolved from the cached hive list.
            if (!TextUtils.isEmpty(goPublishBean.hiveInfo?.hiveCode)) {
                if (!TextUtils.isEmpty(goPublishBean.hiveInfo?.name) && !TextUtils.isEmpty(goPublishBean.hiveInfo?.icon)) {
                    param.requestParams.hiveInfo = goPublishBean.hiveInfo
                } else {
                    val joinedHives = ConfigDefault.getJoinedHives()
                    // The joined hive codes are stored as one space-separated string.
                    val joinedHiveCodes = joinedHives.split(" ")
                    // applyFun below does not wait for this task, so the resolved hive, or null if
                    // none matches, is delivered separately through applyHiveInfoFun.
                    Core.task()
                        .call {
                            val allHiveList = CacheStore.get(
                                Core.context(),
                                "all_hive_data_cache_key"
                            ) as? List<HiveInfo>

                            val joinedIveList = arrayListOf<HiveInfo?>().apply {
                                joinedHiveCodes.forEach { code ->
                                    val item = allHiveList?.firstOrNull {
                                        // A match must be a joined code, equal the go-bean's code,
                                        // and have hiveUserStatus 1, so every added item shares
                                        // that one code.
                                        it.hiveCode == code && it.hiveCode == goPublishBean.hiveInfo?.hiveCode && it.hiveUserStatus == 1
                                    }
                                    if (item != null) {
                                        add(item)
                                    }
                                }
                            }
                            param.requestParams.hiveInfo = joinedIveList.firstOrNull()
                            goPublishBean.hiveInfo = param.requestParams.hiveInfo

                            applyHiveInfoFun.invoke(param.requestParams.hiveInfo)
                        }
                        .enqueue()
                }
            } else {
                param.requestParams.hiveInfo = null
            }
            // The param is saved in PublishFlow only when the go-bean was applied during this
            // call.
            PublishFlow.getInstance().setPublishParam(param)
        }

        // With share data, applyFun runs later from ShareCallback.onMediaReady, or not at all if
        // the SDK reports an error.
        if (goPublishBean.shareData != null) {
            shareSdkManager = ShareSdkManager(
                currentActivity,
                goPublishBean.shareData,
                ShareCallback(applyFun, param, exit)
            )
            shareSdkManager?.start()
        } else {
            applyFun.invoke(param)
        }
    }

    /**
     * The dialog cannot be cancelled, closed, or dismissed by touching outside it, so the user
     * must choose retry or cancel. Each button returns the Boolean result of its Func.
     */
    private fun showRetryDialog(activity: FragmentActivity?, title: String, retry: String, cancel: String, positive: Func<Boolean>, negative: Func<Boolean>) {
        val builder = StandardCornerDialog.builder()
                .title(title)
                .positiveTextColor(R.color.bee_Orange)
                .positiveText(retry)
                .negativeText(cancel)
                .onPositiveClick { positive.call() }
                .onNegativeClick { negative.call() }
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .closeable(false)
        builder.show(activity)
    }

    /**
     * Takes a fetched draft. The local draft id is formatted, or newly created when the draft has
     * none. Media is rebuilt and the draft becomes the request params, already marked as applied
     * so a later applyPublishParam leaves it alone.
     */
    fun applyDraftResult(resultBean: PublishTargetReqBean, applyFun: (ReaderPublishParam) -> Unit) {
        goPublishBean.localDraftId = resultBean.localDraftId?.let { ChatUtils.formatId(it) } ?: PublishUtils.createLocalDraftId()
        syncMediaFromBean(resultBean)
        val param = ReaderPublishParam()
        param.isApplyGoBean = true
        param.requestParams = resultBean
        // For a cover album, photosCover is kept as a separate media only when it differs from the
        // first image's url; otherwise it is cleared on both the bean and the param.
        // updateMediaKind then gets true.
        if (TextUtils.equals(resultBean.draftType, "musicPhotos") || (!TextUtils.isEmpty(resultBean.photosCover))) {
            // 封面相册类型或者封面相册类型的相册转视频需特殊处理
            if (resultBean.photosCover != null && resultBean.photosCover != resultBean.images.firstOrNull()?.url) {
                param.photosCover = PublishMediaBean()
                param.photosCover.mediaUri = Uri.parse(resultBean.photosCover)
                param.photosCover.isNet = PublishUtils.isNetUrl(resultBean.photosCover)
            }   else {
                resultBean.photosCover = null
                param.photosCover = null
            }
            PublishMediaManager.getInstance().updateMediaKind(true)
        }else {
            PublishMediaManager.getInstance().updateMediaKind()
        }
        // Stored before applyFun so a later fetchData takes the stored-param branch instead of
        // fetching again.
        PublishFlow.getInstance().setPublishParam(param)

        applyFun.invoke(param)
    }

    fun release() {
        shareSdkManager?.release()
    }

    /**
     * The first matching source wins. In draft edit mode with neither draftId nor localDraftId,
     * none of the callbacks is ever called.
     */
    fun fetchData(applyFun: (ReaderPublishParam) -> Unit, applyHiveInfoFun: (HiveInfo?) -> Unit, exit: () -> Unit) {
        if (PublishFlow.getInstance().getPublishParam() != null) {
            applyPublishParam(applyFun, applyHiveInfoFun, exit)
        } else if (PublishFlow.getInstance().isDraftEditMode) {
            if (!TextUtils.isEmpty(goPublishBean.draftId)) {
                // 草稿
                draftFetcher = DraftFetcher(currentActivity, object : DraftFetchCallback {
                    override fun onDraftFetchFailed() {
                        showDraftFetchFailed(currentActivity, {
                            // draftId was checked non-empty before the fetcher was created, which
                            // is what the !! assertion relies on.
                            draftFetcher?.fetch(goPublishBean.draftId!!)
                        }, exit)
                    }

                    override fun onDraftFetched(resultBean: PublishTargetReqBean) {
                        applyDraftResult(resultBean, applyFun)
                    }
                })
                draftFetcher?.fetch(goPublishBean.draftId!!)
            } else if (!TextUtils.isEmpty(goPublishBean.localDraftId)) {
                // 本地草稿
                localDraftFetcher = LocalDraftFetcher(currentActivity, object : DraftFetchCallback {
                    override fun onDraftFetchFailed() {
                        showDraftFetchFailed(currentActivity, {
                            localDraftFetcher?.fetch(goPublishBean.localDraftId!!)
                        }, exit)
                    }

                    override fun onDraftFetched(resultBean: PublishTargetReqBean) {
                        applyDraftResult(resultBean, applyFun)
                    }
                })
                localDraftFetcher?.fetch(goPublishBean.localDraftId!!)
            }
        } else if (PublishFlow.getInstance().isModifyModeOn && !TextUtils.isEmpty(goPublishBean.getRecommendId())) {
            // 推荐
            recommendFetcher = RecommendFetcher(currentActivity, goPublishBean, object : DraftFetchCallback {
                override fun onDraftFetchFailed() {
                    showDetailFetchFailed(currentActivity, {
                        recommendFetcher?.fetch()
                    }, exit)
                }

                override fun onDraftFetched(resultBean: PublishTargetReqBean) {
                    applyDraftResult(resultBean, applyFun)
                }
            })
            recommendFetcher?.fetch()
        } else {
            // With no stored param, no draft mode and no recommend target, the screen starts from
            // the go-bean alone.
            applyPublishParam(applyFun, applyHiveInfoFun, exit)
        }
    }

    fun notifyShareSdk(success: Boolean) {
        // Forwards the share outcome to the active share manager, if there is one.
        shareSdkManager?.onShareResult(success)
    }

    fun showDraftFetchFailed(activity: FragmentActivity?, call: () -> Unit, exit: () -> Unit) {
        val text = Core.context().getString(R.string.biz_pc_reader_get_draft_failed)
        val retryStr = Core.context().getString(R.string.biz_pc_reader_get_draft_retry)
        val cancelStr = Core.context().getString(R.string.biz_pc_reader_get_draft_cancel)
        // Retry calls the fetch again and returns false to the dialog; cancel runs exit and
        // returns true.
        showRetryDialog(activity, text, retryStr, cancelStr, {
            call.invoke()
            false
        }, {
            exit.invoke()
            true
        })
    }

    /**
     * Same as showDraftFetchFailed, but with the detail-failed title and used for the recommend
     * fetch.
     */
    fun showDetailFetchFailed(activity: FragmentActivity?, call: () -> Unit, exit: () -> Unit) {
        val text = Core.context().getString(R.string.biz_pc_reader_get_detail_failed)
        val retryStr = Core.context().getString(R.string.biz_pc_reader_get_draft_retry)
        val cancelStr = Core.context().getString(R.string.biz_pc_reader_get_draft_cancel)
        showRetryDialog(activity, text, retryStr, cancelStr, {
            call.invoke()
            false
        }, {
            exit.invoke()
            true
        })
    }

    companion object
}
