/*
 * Restores the publish screen from a server draft, a local draft or a recommend draft, or builds a
 * fresh publish parameter from the shared publish data, then hands the result to a callback from
 * the caller. startPublish picks the source. A parameter already stored in PublishFlowManager
 * wins, then a draftId, a localDraftId, a recommendId, and finally the current publishBean. Loaded
 * drafts go through applyDraftFromServer, which rebuilds PublishMediaManager's media list with
 * buildMediaList, stores the parameter in PublishFlowManager and only then calls applyFun. Fresh
 * publishes go through prepareParamAndApply, which merges text, topic, share and hive data, and
 * waits for ShareSdkManager when share data exists.
 */
package com.netease.community.modules.publishnew

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.imageedit.ImageEditItem
import app.publish.DraftFetcher
import app.publish.PublishTargetCallback
import app.publish.PublishTargetLoader
import app.res.ColorRes2
import app.res.ResourceIds
import cache.ObjectCache
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateData
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.ImageLayoutItem
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.sharesdk.ShareSdkManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import publish.draft.DraftLoader
import functional.Func0

/**
 * Holds the loaders and the share manager in fields, so that retry lambdas and the cancel methods
 * reach the same instance that started the work.
 */
class PublishNewPresenter(val activity: FragmentActivity) {
    /**
     * Loader for the recommend path. The class names of these three loaders differ from their
     * field names.
     */
    private var recommendLoader: DraftLoader? = null
    /**
     * Set only when prepareParamAndApply finds share data. Until then stopShareSdk and
     * cancelShareSdk do nothing.
     */
    private var shareSdkManager: ShareSdkManager? = null
    private var draftLoader: DraftFetcher? = null
    private var localDraftLoader: PublishTargetLoader? = null
    /**
     * Read once at construction from the PublishFlowManager singleton and then changed in place:
     * localDraftId, linkUrl and hiveInfo are written here.
     */
    val publishBean = PublishFlowManager.getInstance().getPublishData()

    /**
     * A video takes priority over images, so a draft with both yields only the video entry. The
     * manager's list is replaced only when at least one entry was built, so an empty draft leaves
     * the current list untouched.
     */
    private fun buildMediaList(draftFromServer: PublishTargetReqBean) {
        val mediaList: MutableList<PublishMediaBean> = mutableListOf()
        if (!TextUtils.isEmpty(draftFromServer.video)) {

            val videoUrl = draftFromServer.video
            val mediaBean = PublishMediaBean()
            // The cover is chosen in this order: coverInfo.url, then videoInfo.cover, then
            // videoCover. The ratio comes from the same source, and the last fallback is
            // videoInfo's ratio or 0.
            if (null != draftFromServer.coverInfo && !TextUtils.isEmpty(draftFromServer.coverInfo!!.url)) {
                mediaBean.coverUri = Uri.parse(draftFromServer.coverInfo!!.url)
                mediaBean.coverRatio = draftFromServer.coverInfo!!.ratio
            } else if (null != draftFromServer.videoInfo && !TextUtils.isEmpty(draftFromServer.videoInfo!!.cover)) {
                mediaBean.coverUri = Uri.parse(draftFromServer.videoInfo!!.cover)
                mediaBean.coverRatio = draftFromServer.videoInfo!!.ratio
            } else {
                mediaBean.coverUri =
                    if (null != draftFromServer.videoCover) Uri.parse(draftFromServer.videoCover) else null
                mediaBean.coverRatio = draftFromServer.videoInfo?.ratio ?: 0F
            }
            mediaBean.mediaUri = Uri.parse(videoUrl)
            mediaBean.mediaType = "video"
            // isNet comes from PublishHelper.isUrlLengthValid on the URL. For images it also
            // selects the network or the local live-photo form below.
            mediaBean.isNet = PublishHelper.isUrlLengthValid(videoUrl)
            mediaBean.length = draftFromServer.videoInfo?.length ?: 0
            mediaBean.ratio = draftFromServer.videoInfo?.ratio ?: 0F
            mediaList.add(mediaBean)
            // The mode is updated here, before replaceMediaList runs at the end of the method.
            PublishMediaManager.get().updateMode()
        } else if (DataUtils.valid(draftFromServer.images)) {
            draftFromServer.images.forEach {
                // Images whose url is null are skipped, so the list can have fewer entries than
                // draftFromServer.images.
                if (null != it?.url) {
                    val mediaBean = PublishMediaBean()
                    mediaBean.bgColor = it.bgColor
                    mediaBean.mediaUri = Uri.parse(it.url)
                    mediaBean.mediaType = "image"
                    mediaBean.mediaFromType = it.mediaType
                    mediaBean.coverUri = Uri.parse(it.url)
                    mediaBean.mediaWidth = it.width
                    mediaBean.mediaHeight = it.height
                    mediaBean.isNet = PublishHelper.isUrlLengthValid(it.url)
                    // An image becomes a live photo only when both url and videoUrl are non-empty.
                    // The network form keeps livePhotoId, width and height; the local form is
                    // built from the two paths.
                    if (!it.url.isNullOrEmpty() && !it.videoUrl.isNullOrEmpty()) {
                        if (mediaBean.isNet) {
                            mediaBean.netLivePhoto = NetLivePhoto(
                                it.url ?: "",
                                it.videoUrl ?: "",
                                it.livePhotoId ?: "", it.width, it.height
                            )
                        } else {
                            mediaBean.livePhotoInfo = LivePhotoInfo(
                                null, "",
                                0, 0, true, it.url!!, it.videoUrl!!
                            )
                        }
                    }
                    // Both origin URLs follow whether originUrl is empty, not originVideoUrl. If
                    // originUrl is "", the origin uses url and videoUrl. If originUrl is set, it
                    // uses originVideoUrl even when that is null, which then leaves the origin
                    // without a live photo.
                    val isOriginEmpty = it.originUrl.isNullOrEmpty()
                    val curUrl = if (!isOriginEmpty) it.originUrl else it.url
                    val curVideoUrl = if (!isOriginEmpty) it.originVideoUrl else it.videoUrl
                    val editData = it.editData

                    // The origin bean carries no size or bgColor, and its network live photo gets
                    // an empty id and zero width and height.
                    val originMediaBean = PublishMediaBean()
                    originMediaBean.mediaUri = if (curUrl != null) Uri.parse(curUrl) else null
                    originMediaBean.mediaType = "image"
                    originMediaBean.mediaFromType = it.mediaType
                    originMediaBean.isNet = PublishHelper.isUrlLengthValid(curUrl)
                    if (!curUrl.isNullOrEmpty() && !curVideoUrl.isNullOrEmpty()) {
                        if (originMediaBean.isNet) {
                            originMediaBean.netLivePhoto = NetLivePhoto(
                                curUrl ?: "",
                                curVideoUrl ?: "",
                                "", 0, 0
                            )
                        } else {
                            originMediaBean.livePhotoInfo = LivePhotoInfo(
                                null, "",
                                0, 0, true, curUrl, curVideoUrl
                            )
                        }
                    }

                    mediaBean.originMedia = originMediaBean

                    // Each image in a collage layout becomes a bean carrying its pos.
                    // ImageLayoutData is built from those beans' albumFile and pos, so an empty
                    // images list still produces layout data with no items.
                    val layoutImages = it.layoutData
                    var layoutData: ImageLayoutData? = null
                    if (null != layoutImages) {
                        val layoutMediaList = mutableListOf<PublishMediaBean>()
                        if (DataUtils.valid(layoutImages.images)) {
                            for (item in layoutImages.images) {
                                val mediaBeanItem = PublishMediaBean().apply {
                                    mediaUri = if (item.url != null) Uri.parse(item.url) else null
                                    isNet = PublishHelper.isUrlLengthValid(item.url)
                                    pos = item.pos
                                    if (!item.url.isNullOrEmpty() && !item.videoUrl.isNullOrEmpty()) {
                                        if (isNet) {
                                            netLivePhoto = NetLivePhoto(
                                                item.url ?: "",
                                                item.videoUrl ?: "",
                                                "", 0, 0
                                            )
                                        } else {
                                            livePhotoInfo = LivePhotoInfo(
                                                null, "",
                                                0, 0, true, item.url!!, item.videoUrl!!
                                            )
                                        }
                                    }
                                }
                                layoutMediaList.add(mediaBeanItem)
                            }
                        }
                        // The beans are kept on the media as layoutOriginMedias so they stay with
                        // the item after publishing.
                        mediaBean.layoutOriginMedias = layoutMediaList

                        layoutData = ImageLayoutData(
                            layoutImages.templateId,
                            layoutImages.templateType,
                            layoutMediaList.map { media -> ImageLayoutItem(media.albumFile, media.pos) }
                        )
                    }

                    // Built the same way as the layout above, except that pos is not copied from
                    // the template item. Each ImageLayoutItem therefore gets the bean's default
                    // pos.
                    var imgTemplate: ImageTemplateData? = null
                    val templateBean = it.templateBean
                    if (null != templateBean) {
                        val layoutMediaList = mutableListOf<PublishMediaBean>()
                        if (DataUtils.valid(templateBean.images)) {
                            for (item in templateBean.images) {
                                val mediaBeanItem = PublishMediaBean().apply {
                                    mediaUri = if (item.url != null) Uri.parse(item.url) else null
                                    isNet = PublishHelper.isUrlLengthValid(item.url)
                                    if (!item.url.isNullOrEmpty() && !item.videoUrl.isNullOrEmpty()) {
                                        if (isNet) {
                                            netLivePhoto = NetLivePhoto(
                                                item.url ?: "",
                                                item.videoUrl ?: "",
                                                "", 0, 0
                                            )
                                        } else {
                                            livePhotoInfo = LivePhotoInfo(
                                                null, "",
                                                0, 0, true, item.url!!, item.videoUrl!!
                                            )
                                        }
                                    }
                                }
                                layoutMediaList.add(mediaBeanItem)
                            }
                        }
                        mediaBean.imageTemplateOriginMedias = layoutMediaList
                        imgTemplate = ImageTemplateData(
                            templateBean.categoryId,
                            templateBean.templateId,
                            layoutMediaList.map { media ->
                                ImageLayoutItem(
                                    media.albumFile,
                                    media.pos
                                )
                            }
                        )

                    }

                    // Ties the origin file, the saved editData and the current file together.
                    // Editability follows the origin file's isSupportEdit, not the edited one.
                    mediaBean.editItem = ImageEditItem(
                        originMediaBean.albumFile, editData,
                        mediaBean.albumFile, isEditable = originMediaBean.albumFile.isSupportEdit,
                        layoutData = layoutData,
                        templateData = imgTemplate
                    )
                    mediaList.add(mediaBean)
                }

            }
        }

        if (mediaList.isNotEmpty()) {
            PublishMediaManager.get().replaceMediaList(mediaList)
        }
    }

    /**
     * The draft's localDraftId is kept unless emptyToNull turns it into null; in that case a new
     * id is generated, so publishBean always ends up with one. The media is built before the
     * parameter so that PublishMediaManager already holds it when applyFun runs.
     */
    fun applyDraftFromServer(resultBean: PublishTargetReqBean, applyFun: (param: ReaderPublishParam) -> Unit) {
        publishBean.localDraftId = resultBean.localDraftId?.emptyToNull()
            ?: PublishHelper.generateLocalDraftId()
        buildMediaList(resultBean)
        val param = ReaderPublishParam()
        // Marks the parameter as already filled. When startPublish later finds this stored
        // parameter, prepareParamAndApply skips rebuilding title, content and hive from
        // publishBean.
        param.isApplyGoBean = true
        param.requestParams = resultBean
        // The photo-cover path is entered for a musicPhotos draft type, a non-empty photosCover,
        // or a coverInfo of type musicPhotos. coverInfo takes priority, and its ratio falls back
        // to 0.75.
        if (resultBean.draftType == "musicPhotos" || !TextUtils.isEmpty(resultBean.photosCover) || resultBean.coverInfo?.type == "musicPhotos") {
            if (null != resultBean.coverInfo && resultBean.coverInfo!!.type == "musicPhotos") {
                val mediaBean = PublishMediaBean()
                param.photosCover = mediaBean
                mediaBean.mediaUri =
                    if (null != resultBean.coverInfo && null != resultBean.coverInfo!!.url) Uri.parse(resultBean.coverInfo!!.url) else null
                param.photosCover!!.ratio = resultBean.coverInfo?.ratio ?: 0.75F
                param.photosCover!!.coverRatio = param.photosCover!!.ratio
                param.photosCover!!.isNet = PublishHelper.isUrlLengthValid(resultBean.coverInfo?.url)
            } else if (null != resultBean.photosCover && resultBean.photosCover != resultBean.images.firstOrNull()?.url) {
                val mediaBean = PublishMediaBean()
                param.photosCover = mediaBean
                mediaBean.mediaUri = if (resultBean.photosCover != null) Uri.parse(resultBean.photosCover) else null
                param.photosCover!!.ratio = 0.75F
                param.photosCover!!.coverRatio = param.photosCover!!.ratio
                param.photosCover!!.isNet = PublishHelper.isUrlLengthValid(resultBean.photosCover)
            } else {
                resultBean.photosCover = null
                param.photosCover = null
            }
            // The photo-cover path passes true to updateMode; the plain path below calls it with
            // no argument. Both store the parameter before calling applyFun, so the callback can
            // read it back from PublishFlowManager.
            PublishMediaManager.get().updateMode(true)
            PublishFlowManager.getInstance().applyPublishParam(param)
            applyFun(param)
            return
        }
        PublishMediaManager.get().updateMode()
        PublishFlowManager.getInstance().applyPublishParam(param)
        applyFun(param)
    }

    /**
     * Cancels with false, unlike cancelShareSdk, which passes the caller's flag through.
     */
    fun stopShareSdk() {
        shareSdkManager?.cancel(false)
    }

    /**
     * Order of checks: a stored parameter, then editing (draftId before localDraftId), then a
     * recommend draft, then a fresh build. Only the stored and fresh paths use applyHiveInfoFun
     * and share data; the draft paths go through applyDraftFromServer instead.
     */
    fun startPublish(applyFun: (param: ReaderPublishParam) -> Unit, applyHiveInfoFun: (hiveInfo: HiveInfo?) -> Unit, exit : () -> Unit) {
        val param = PublishFlowManager.getInstance().getPublishParam()
        if (null != param) {
            prepareParamAndApply(applyFun, applyHiveInfoFun, exit)
            return
        }
        if (PublishFlowManager.getInstance().isEditing()) {
            if(!TextUtils.isEmpty(publishBean.draftId)) {
                // On a missing draft the dialog's retry calls fetchDraft again on this same
                // fetcher, and its cancel calls exit. A successful load is applied exactly like a
                // local draft.
                draftLoader = DraftFetcher(activity, object :
                    PublishTargetCallback {
                    override fun onTargetMissing() {
                        showDraftLoadError(activity, { ->
                            draftLoader?.fetchDraft(publishBean.draftId!!)
                        }, exit)
                    }

                    override fun onTargetLoaded(resultBean: PublishTargetReqBean) {
                        applyDraftFromServer(resultBean, applyFun)
                    }
                })
                // draftId was checked as non-empty just above. The retry lambda reads draftId
                // again when the button is pressed.
                draftLoader?.fetchDraft(publishBean.draftId!!)
            }else if(!TextUtils.isEmpty(publishBean.localDraftId)) {
                localDraftLoader = PublishTargetLoader(activity, object :
                    PublishTargetCallback {
                    override fun onTargetMissing() {
                        showDraftLoadError(activity, { ->
                            localDraftLoader?.loadDraft(publishBean.localDraftId!!)
                        }, exit)
                    }

                    override fun onTargetLoaded(resultBean: PublishTargetReqBean) {
                        applyDraftFromServer(resultBean, applyFun)
                    }
                })
                localDraftLoader?.loadDraft(publishBean.localDraftId!!)
            }
        } else if (PublishFlowManager.getInstance().isDraftEdit() && !TextUtils.isEmpty(publishBean.recommendId)) {
            // Taken only when isDraftEdit is true and recommendId is set. DraftLoader receives
            // publishBean itself, so loadDraft needs no id argument, and a failure shows the
            // detail-load dialog instead.
            recommendLoader = DraftLoader(activity, publishBean, object :
                PublishTargetCallback {
                override fun onTargetMissing() {
                    showDetailLoadError(activity, { ->
                        recommendLoader?.loadDraft()
                    }, exit)
                }

                override fun onTargetLoaded(resultBean: PublishTargetReqBean) {
                    applyDraftFromServer(resultBean, applyFun)
                }

            })
            recommendLoader?.loadDraft()
        } else {
            prepareParamAndApply(applyFun, applyHiveInfoFun, exit)
        }
    }

    private fun prepareParamAndApply(applyFun: (param: ReaderPublishParam) -> Unit,
                                     applyHiveInfoFun: (hiveInfo: HiveInfo?) -> Unit,
                                     exit : () -> Unit) {
        // Reuses the parameter stored in PublishFlowManager, or starts a new one.
        val param = PublishFlowManager.getInstance().getPublishParam() ?: ReaderPublishParam()
        // When publishBean holds a different text2Media object: if text and texts match, the
        // parameter simply adopts publishBean's object. Otherwise isApplyGoBean is cleared, so the
        // full rebuild below runs from publishBean.
        if (null != publishBean.text2Media
            && param.requestParams.text2media != publishBean.text2Media
        ) {
            if (param.requestParams.text2media?.text == publishBean.text2Media?.text
                && param.requestParams.text2media?.texts == publishBean.text2Media?.texts
            ) {
                param.requestParams.text2media = publishBean.text2Media
            } else {
                param.isApplyGoBean = false;
            }
        }
        // Outside "img" mode, voice data is dropped, and the "[语音]" marker is removed from the
        // viewpoint only if a voice was attached. Example: "hi[语音]" becomes "hi".
        if (PublishMediaManager.get().getModeName() != "img") {
            if (null != param.requestParams.voiceInfo) {
                param.requestParams.viewpoint =
                    param.requestParams.viewpoint.replace("[语音]", "")
            }
            param.requestParams.voiceInfo = null

        }
        // Rebuild order: title is publishBean.title followed by the share title; content is
        // publishBean.content, then "#topic ", then the share content. Example: content "Nice",
        // topic "Cats", share content "x" gives "Nice#Cats x".
        if (!param.isApplyGoBean) {
            param.isApplyGoBean = true
            val contentBuilder = StringBuilder()
            val titleBuilder = StringBuilder()
            titleBuilder.append(publishBean.title ?: "")
            contentBuilder.append(publishBean.content ?: "")
            if (!TextUtils.isEmpty(publishBean.topicBean?.title)) {
                contentBuilder.append("#" + publishBean.topicBean?.title + " ")
            }
            val shareData = publishBean.shareData
            if (null != shareData) {
                titleBuilder.append(shareData.data.title)
                contentBuilder.append(shareData.data.content)
                if (shareData.data.link.length > 0) {
                    publishBean.linkUrl = shareData.data.link
                }
            }

            param.requestParams.recTitle = titleBuilder.toString()
            param.requestParams.viewpoint = contentBuilder.toString()
            param.requestParams.text2media = publishBean.text2Media
            // With no hiveCode the hive is cleared. With name or icon missing, the full data is
            // looked up asynchronously. Otherwise publishBean's hive is used only when
            // hiveUserStatus is 1, else null.
            if (TextUtils.isEmpty(publishBean.hiveInfo?.hiveCode)) {
                param.requestParams.hiveInfo = null
            } else {
                if (TextUtils.isEmpty(publishBean.hiveInfo?.name) || TextUtils.isEmpty(publishBean.hiveInfo?.icon)) {
                    // The joined hives string is split on spaces. Each code is matched against the
                    // cached hive list for the selected code with status 1, and the first match
                    // wins. The result is the selected hive only if it is joined, cached and has
                    // status 1; otherwise it is null.
                    val joinedHives = ConfigDefault.getJoinedHives()
                    val hiveCodes = joinedHives.split(" ");
                    // The task is enqueued, so it writes into the same param object and
                    // publishBean when it runs. That can be after applyPublishParam and applyFun
                    // below, which is why applyHiveInfoFun reports the result separately.
                    Core.task().call {
                        val allHivesDataCache = ObjectCache.getObject(
                            Core.context(),
                            "all_hive_data_cache_key"
                        )
                        // A missing cache, or a cached object that is not a List, gives null here,
                        // so no hive matches and hiveInfo becomes null.
                        val hiveInfoListAll = allHivesDataCache as? List<*>
                        val hiveStatusList: MutableList<HiveInfo> = mutableListOf()
                        for (hiveCode in hiveCodes) {
                            // a joined hive that is the selected one and that the user belongs to
                            val detailHiveInfo = hiveInfoListAll?.firstOrNull { item ->
                                val hive = item as HiveInfo
                                hive.hiveCode == hiveCode
                                    && hive.hiveCode == publishBean.hiveInfo?.hiveCode
                                    && hive.hiveUserStatus == 1
                            } as HiveInfo?
                            if (null != detailHiveInfo) {
                                hiveStatusList.add(detailHiveInfo)
                            }
                        }
                        val hiveInfo = hiveStatusList.firstOrNull()
                        param.requestParams.hiveInfo = hiveInfo
                        publishBean.hiveInfo = hiveInfo
                        applyHiveInfoFun(hiveInfo)
                        return@call
                    }.enqueue()
                } else {
                    param.requestParams.hiveInfo = publishBean.hiveInfo.takeIf {
                        it?.hiveUserStatus == 1
                    }
                }
            }

            // Stored only after a rebuild. Otherwise the parameter stays as it is in
            // PublishFlowManager.
            PublishFlowManager.getInstance().applyPublishParam(param)
        }
        // With share data, applyFun is deferred. ShareResultCallback replaces the media list with
        // the fetched share media and then applies the parameter, or calls exit on error. The
        // manager is kept in its field so stopShareSdk and cancelShareSdk can cancel the fetch.
        if (null != publishBean.shareData) {
            shareSdkManager = ShareSdkManager(activity, publishBean.shareData!!, ShareResultCallback(applyFun, param, exit))
            shareSdkManager!!.fetchShareData()
        } else {
            applyFun(param)
        }
    }

    fun cancelShareSdk(cancelByUser: Boolean) {
        shareSdkManager?.cancel(cancelByUser)
    }

    /**
     * Retry runs call and cancel runs exit. The dialog is used for both server and local draft
     * failures.
     */
    fun showDraftLoadError(context: FragmentActivity?, call: () -> Unit, exit: () -> Unit) {
        val title = Core.context().getString(ResourceIds.biz_pc_reader_get_draft_failed)
        val posText = Core.context().getString(ResourceIds.biz_pc_reader_get_draft_retry)
        val negText = Core.context().getString(ResourceIds.biz_pc_reader_get_draft_cancel)
        showDraftErrorDialog(context, title, posText, negText, { call(); false }, { exit(); false })
    }

    /**
     * Same buttons as the draft dialog, with the detail-failed title. It is used by the
     * recommend-draft path.
     */
    fun showDetailLoadError(activity: FragmentActivity?, call: () -> Unit, exit: () -> Unit) {
        val title = Core.context().getString(ResourceIds.biz_pc_reader_get_detail_failed)
        val posText = Core.context().getString(ResourceIds.biz_pc_reader_get_draft_retry)
        val negText = Core.context().getString(ResourceIds.biz_pc_reader_get_draft_cancel)
        showDraftErrorDialog(activity, title, posText, negText, { call(); false }, { exit(); false })
    }

    /**
     * setCancelable(false), setCancelOnTouch(false) and no close button leave retry and cancel as
     * the two ways out. Each listener returns the Boolean from its Func0. The context may be null
     * and is passed straight to show.
     */
    private fun showDraftErrorDialog(
        context: FragmentActivity?, title: String, posText: String,
        negText: String, posFunc: Func0<Boolean>, negFunc: Func0<Boolean>
    ) {
        val options =
            StandardCornerDialog.newBuilder()
        options.setTitle(title)
        options.setCustomTextColor(ColorRes2.bee_Orange)
            .setPositiveText(posText)
            .setNegativeText(negText)
            .setPositiveListener { v: View? -> posFunc.call() }
            .setNegativeListener { v ->
                negFunc.call()
            }
            .setCancelable(false)
            .setCancelOnTouch(false)
            .setShowCloseButton(false)
            .show(context)
    }

    /**
     * Replaces the media list with the share media before calling applyFun, so the callback sees
     * the shared content. On error it calls exit without applying the parameter.
     */
    class ShareResultCallback(private val applyFun: (param: ReaderPublishParam) -> Unit, private val param: ReaderPublishParam, val exit : () -> Unit) :
        ShareSdkManager.ShareCallback {
        override fun onMediaInfoReady(mediaInfos: List<PublishMediaBean>) {
            PublishMediaManager.get().replaceMediaList(mediaInfos)
            applyFun(param)
        }

        override fun onError() {
          exit()
        }
    }

    companion object
}
