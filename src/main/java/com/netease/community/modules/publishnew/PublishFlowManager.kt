/*
 * Runs one publishing session as a process-wide singleton that every publish screen shares. Entry
 * points such as startTextPublish, startMediaSelect, startDraftEdit, startGamePublish and
 * startRecordPublish reset the session, seed publishData and PublishMediaManager's media list, and
 * set publishType or flowStep. They then open a picker, an editor or PublishNewFragment. Editor
 * callbacks write their results back through PublishMediaManager and applyPublishParam, then
 * reopen the publish page. publishNow, saveDraft and saveTempDraft pass publishParam to
 * PublishManager on a background task, and handleExit reads the same flags to choose between
 * closing, prompting and reopening an editor.
 */
package com.netease.community.modules.publishnew

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import functional.Func0
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditArguments
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditFragment
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.card.card_api.bean.GameInfo
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.draft.DraftRequests
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.bean.GoPublishNewBean
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.fragment.PublishNewFragment
import com.netease.community.modules.publishnew.game.GameMakerFragment
import com.netease.community.modules.publishnew.longtext.LongTextTemplatePreviewFragment
import com.netease.community.modules.publishnew.picselect.PicSelectFragment
import com.netease.community.modules.publishnew.textimage.TextImageEditFragment
import com.netease.community.modules.publishnew.textimage.TextImagePreviewFragment
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.sharersp.BeeShareData
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.chat.util.nullIfEmpty
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import config.ConfigHelper
import app.callback2.FragmentIntentHelper
import app.util3.JsonUtils
import android.webkit.URLUtil
import dialog.DialogHelper
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import request.ConfiguredRequest
import request.RequestListener
import volley.VolleyManager
import app.res.ResourceIds
import analytics.GalaxyReporter

/**
 * The private constructor means callers can only reach the instance through getInstance, so
 * whatever one screen writes into these fields is what the next screen reads.
 */
class PublishFlowManager private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: PublishFlowManager? = null

        @JvmStatic
        fun getInstance(): PublishFlowManager {
            // Double-checked creation: the first read skips the lock once the instance exists, and
            // the second read inside synchronized stops two racing threads from each building an
            // instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PublishFlowManager().also { INSTANCE = it }
            }
        }

        /**
         * Launches the album with a PublishAlbumSelector built from the limit, the files already
         * chosen and the two callbacks. It reads and writes none of the session fields.
         */
        @JvmStatic
        fun openAlbum(
            context: Context,
            mediaInfoBeanList: List<AlbumFile>,
            mMaxNum: Int,
            resultAction: Callback2<List<AlbumFile>>,
            removeFile: Callback2<AlbumFile>,
        ) {
            AlbumLauncher.launch(context, PublishAlbumSelector(mMaxNum, mediaInfoBeanList, resultAction, removeFile))
        }
    }

    /**
     * Draft fields for the current session. Only getOrCreatePublishData(true) or createPublishData
     * replaces it; resetState leaves it as it is.
     */
    private var publishData: GoPublishNewBean = GoPublishNewBean()
    /**
     * Request assembled for publishing; null until applyPublishParam or setPublishParam sets it.
     * While it is null, publishDraft and saveLocalDraftAsync queue nothing. resetState sets it
     * back to null.
     */
    private var publishParam: ReaderPublishParam? = null
    /**
     * True after startDraftEdit, editGameDraft or createGameDraftIntent. When set,
     * applyPublishParam copies publishData.draftId into recommendId, and handleExit and
     * showExitConfirmDialog choose different branches.
     */
    private var editing: Boolean = false
    /**
     * Set by startNewDraft, or by applyPublishParam when a param arrives with isModify == 1. Once
     * true, every later param passed to applyPublishParam gets isModify = 1 until resetState
     * clears it.
     */
    private var draftEdit: Boolean = false
    /**
     * Only stored and returned here; the code in this class never reads it.
     */
    private var tempSaved: Boolean = false
    /**
     * Step code written by the game, text and draft entry points. handleExit reads it, and a value
     * of 11 makes it return true without any dialog.
     */
    private var flowStep: Int = 0
    private var flowSource: String? = null
    /**
     * Set by the entry points: 3 by startMediaSelect; 4 by startTextPublish, createPublishIntent
     * and startShareDraft; 5, 6 or 7 by startDraftEdit; 8 by startRecordPublish; 10 by
     * startNewDraft. Only handleExit reads it.
     */
    private var publishType: Int = 0
    /**
     * Only stored and exposed here; resetState sets it back to false.
     */
    private var skipConfirm: Boolean = false
    /**
     * Built once per instance; resetState never replaces it, so its settings last across sessions.
     */
    private val albumConfig: AlbumMediaResConfig = AlbumMediaResConfig()
    /**
     * Text-to-image result cache. getTextImageCache returns it only for the same text list.
     */
    private var textImageCache: TextImageCacheData? = null
    private var longTextCache: LongTextTemplateCacheData? = null
    /**
     * Config of the picker opened most recently by openPicSelect. The image and music editors call
     * its updateSelect to push changed selections back to that picker.
     */
    private var picSelectCallback: PicSelectFragment.PicSelectConfig? = null

    fun getPublishData(): GoPublishNewBean {
        return publishData
    }

    /**
     * With create = false it returns the current bean untouched. With true it first swaps in a
     * new, empty bean, which drops every field set earlier.
     */
    private fun getOrCreatePublishData(create: Boolean = false): GoPublishNewBean {
        if (create) {
            publishData = GoPublishNewBean()
        }
        return publishData
    }

    fun setPublishParam(para: ReaderPublishParam?) {
        this.publishParam = para
    }

    fun getPublishParam(): ReaderPublishParam? {
        return publishParam
    }

    fun getAlbumConfig(): AlbumMediaResConfig {
        return albumConfig
    }

    fun getFlowStep(): Int {
        return flowStep
    }

    fun setFlowStep(step: Int) {
        flowStep = step
    }

    /**
     * The page that started the current flow; GameMakerFragment clears it with the step on close.
     */
    fun setFlowSource(source: String?) {
        flowSource = source
    }

    fun isSkipConfirm(): Boolean {
        return skipConfirm
    }

    fun setSkipConfirm(skip: Boolean) {
        skipConfirm = skip
    }

    fun isEditing(): Boolean {
        return editing
    }

    fun isDraftEdit(): Boolean {
        return draftEdit
    }

    fun isTempSaved(): Boolean {
        return tempSaved
    }

    fun setTempSaved(tempSaved: Boolean) {
        this.tempSaved = tempSaved
    }

    fun getPicSelectConfig(): PicSelectFragment.PicSelectConfig? {
        return picSelectCallback
    }

    fun setTextImageCache(data: TextImageCacheData?) {
        NTLog.i("PublishFlow", "setTextImageCacheData $data")
        this.textImageCache = data
    }

    /**
     * Returns the cache only when textArray equals the cached list, compared element by element in
     * order, and the cached image list is not empty. For example, with a cache for ["a","b"]
     * holding two images, asking for ["a","b"] returns it, while ["a"], an empty image list or a
     * null argument returns null.
     */
    fun getTextImageCache(textArray: List<String>?): TextImageCacheData? {
        if (textArray != null) {
            val cache = if (textImageCache?.textArray == textArray && !textImageCache?.textImageList.isNullOrEmpty()) {
                textImageCache
            } else {
                null
            }
            if (cache != null) {
                NTLog.i("PublishFlow", "getTextImageCacheData:$cache")
                return cache
            }
        }
        return null
    }

    fun setLongTextCache(data: LongTextTemplateCacheData?) {
        NTLog.i("PublishFlow", "setLongTextTemplateCacheData $data")
        this.longTextCache = data
    }

    /**
     * Same matching as getTextImageCache, keyed on one string. The text must also be non-null and
     * pass nullIfEmpty, and the cached templateList must not be empty; otherwise the result is
     * null.
     */
    fun getLongTextCache(text: String?): LongTextTemplateCacheData? {
        if (text != null && nullIfEmpty(text) != null) {
            val cache = if (longTextCache?.text == text && !longTextCache?.templateList.isNullOrEmpty()) {
                longTextCache
            } else {
                null
            }
            if (cache != null) {
                NTLog.i("PublishFlow", "getLongTextTemplateCacheData:$cache")
                return cache
            }
        }
        return null
    }

    /**
     * Always replaces publishData with a new bean and returns it, so callers chain setters onto
     * the result.
     */
    fun createPublishData(): GoPublishNewBean {
        return getOrCreatePublishData(true)
    }

    /**
     * Resets the session, keeps only recommendId in a new bean, and sets publishType 10. Setting
     * draftEdit here makes applyPublishParam later mark the param with isModify = 1. No block
     * check runs here; callers such as startGamePublish run it first.
     */
    fun startNewDraft(context: Context?, recommendId: String?) {
        resetState()
        getOrCreatePublishData(true).setRecommendId(recommendId)
        publishType = 10
        draftEdit = true
        PublishNewFragment.start(context)
    }

    /**
     * A null context counts as blocked, so nothing opens in that case.
     */
    fun openPublishPage(context: Context?) {
        if (checkPublishBlocked(context)) {
            return
        }
        PublishNewFragment.start(context)
    }

    /**
     * Checks run in order: a null context returns true with no toast; then the mute check for
     * "publishRec" and the in-progress check each show a toast and return true. Only when all pass
     * does it return false.
     */
    fun checkPublishBlocked(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        if (ProfileManager.getProfile().isMuted("publishRec")) {
            ToastUtils.showToast(context, ProfileManager.getProfile().getMutedMsg("publishRec"))
            return true
        }
        if (PublishHelper.hasPublishingActivity()) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_reader_publish_publishing)
            return true
        }
        return false
    }

    /**
     * Resets the session, tags it with publishType 3 and opens the picker. publishData is not
     * replaced here. Returns this so calls can be chained.
     */
    fun startMediaSelect(context: Context?): PublishFlowManager {
        resetState()
        editing = false
        publishType = 3
        openPicSelect(context)
        return this
    }

    /**
     * Clears the text fields on the existing bean instead of replacing it. It then resets the
     * session and opens the draft editor without a draft id.
     */
    fun startLongTextEdit(context: Context?): PublishFlowManager {
        editing = false
        flowStep = 2
        getOrCreatePublishData().setText2Media(null)
        getOrCreatePublishData().setTitle(null)
        getOrCreatePublishData().setContent(null)
        resetState()
        PublishNavigator.startDraftEditor(context)
        return this
    }

    /**
     * Chooses the editor from step and text2MediaInfo.mediaType. "edit" with "text2img" gives
     * publishType 6 and the text-image editor with the texts. "edit" with "longText2img" gives 7
     * and the draft editor. "gamePrepare" gives flowStep 11 and resumes the game maker. Anything
     * else gives 5 and the publish page. With skipReset true, the media list, param and caches
     * from before are kept.
     */
    fun startDraftEdit(
        context: Context?,
        localDraftId: String?,
        draftId: String?,
        step: String?,
        text2MediaInfo: Text2MediaInfo?,
        skipReset: Boolean = false,
    ) {
        if (checkPublishBlocked(context)) {
            return
        }
        if (!skipReset) {
            resetState()
        }
        editing = true
        // A new bean holding both ids. Because editing is true, applyPublishParam later copies
        // this draftId into recommendId.
        getOrCreatePublishData(true)
            .setLocalDraftId(localDraftId)
            .setDraftId(draftId)
        when {
            "edit" == step && "text2img" == text2MediaInfo?.mediaType -> {
                publishType = 6
                TextImageEditFragment.launch(context, text2MediaInfo?.texts, null, false)
            }
            "edit" == step && text2MediaInfo?.mediaType == "longText2img" -> {
                publishType = 7
                // Uses draftId unless nullIfEmpty rejects it, and falls back to localDraftId in
                // that case.
                PublishNavigator.startDraftEditor(context, nullIfEmpty(draftId) ?: localDraftId)
            }
            "gamePrepare" == step -> {
                // With a null context only this step code changes and no screen opens.
                flowStep = 11
                if (context != null) {
                    GameMakerFragment.startResume(context)
                }
            }
            else -> {
                publishType = 5
                PublishNewFragment.start(context)
            }
        }
    }

    /**
     * Builds the state for a publish that the caller starts itself, and returns the Intent. It
     * returns null, after a toast, when another publish is running. The mute check in
     * checkPublishBlocked is not run here.
     */
    fun createPublishIntent(context: Context?, albumFiles: List<AlbumFile>): Intent? {
        if (PublishHelper.hasPublishingActivity()) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_reader_publish_publishing)
            return null
        }
        // resetState must run before the list is filled, because it calls
        // PublishMediaManager.clearAll, which would otherwise clear the new list.
        resetState()
        PublishMediaManager.get().replaceMediaList(PublishMediaBean.fromAlbumFiles(albumFiles))
        createPublishData()
        publishType = 4
        return PublishNavigator.createIntent(context)
    }

    /**
     * Fills a new bean with every argument, sets publishType 4 and turns textImageList into media
     * of text2ImageBean's type. With images, it opens the publish page. Without images, it
     * replaces publishData again with the text fields only, which drops text2Media and the image
     * list, and then opens a picker.
     */
    fun startTextPublish(
        context: Context?,
        title: String?,
        content: String?,
        linkUrl: String?,
        imageBeans: List<ImageBean>?,
        text2ImageBean: Text2MediaInfo?,
        hiveInfo: HiveInfo?,
        sessionId: String?,
        selectOnlyForInteractive: Boolean = false,
    ): PublishFlowManager {
        resetState()
        createPublishData().setTitle(title).setContent(content).setLinkUrl(linkUrl).setTextImageList(imageBeans)
            .setText2Media(text2ImageBean).setHiveInfo(hiveInfo).setSessionId(sessionId)
        publishType = 4
        // A null mediaType makes initLongTextData store the media under "longText2img" with an
        // empty mediaFromType.
        initLongTextData(publishData.textImageList, text2ImageBean?.mediaType)
        if (DataUtils.isEmpty(imageBeans)) {
            // getInstance() is this same object, so this call replaces the bean built a few lines
            // above.
            getInstance().createPublishData().setTitle(title).setContent(content).setLinkUrl(linkUrl)
                .setHiveInfo(hiveInfo).setSessionId(sessionId)
            if (selectOnlyForInteractive) {
                openInteractiveImageSelect(context)
            } else {
                openPicSelect(context)
            }
        } else {
            // With images already present, the interactive-only flag has no effect beyond this log
            // line.
            if (selectOnlyForInteractive) {
                NTLog.w("PublishFlow", "selectOnlyForInteractive ignored: images is not empty")
            }
            openPublishPage(context)
        }
        return this
    }

    /**
     * Opens the capped album only when the profile has a gameConfig that is enabled, and sets
     * flowStep 15 in that case. Otherwise it shows a toast and changes no state.
     */
    private fun openInteractiveImageSelect(context: Context?) {
        if (context == null) {
            return
        }
        val gameConfig = ProfileManager.getProfile().gameConfig
        if (gameConfig != null && gameConfig.isEnabled) {
            flowStep = 15
            AlbumLauncher.launch(context, MaxCountAlbumConfig(context))
            return
        }
        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_disable_tip)
    }

    @JvmOverloads
    fun startGamePublish(context: Context?, recommendId: String?, gameInfo: GameInfo? = null) {
        if (checkPublishBlocked(context)) {
            return
        }
        // With a gameId it first asks the server for an existing draft; without one it goes
        // straight to a new draft.
        if (gameInfo?.gameId != null) {
            fetchGameDraft(context, recommendId, gameInfo)
        } else {
            startNewDraft(context, recommendId)
        }
    }

    /**
     * Returns without showing anything when the context is null, recommendId is empty or the
     * context is not a FragmentActivity. Otherwise it shows a progress dialog, requests the draft
     * for recommendId and dismisses the dialog in both callbacks. A draft with gameInfo leads to
     * the re-edit dialog; no gameInfo, or a failed request, starts a new draft.
     */
    private fun fetchGameDraft(context: Context?, recommendId: String?, gameInfo: GameInfo?) {
        if (context == null || recommendId.isNullOrEmpty()) return
        val activity = context as? FragmentActivity ?: return
        DialogHelper.builder()
            .setMessage(activity.getString(ResourceIds.biz_publish_fetch_draft))
            .cancelable(true)
            .dimAmount(0f)
            .show(activity)
        // The anonymous TypeToken subclass keeps the generic arguments of
        // NGBaseDataBean<PublishTargetReqBean>, which erasure would otherwise drop during parsing.
        val request = ConfiguredRequest<NGBaseDataBean<PublishTargetReqBean>>(DraftRequests.requestByRecommendId(recommendId)) { json ->
            JsonUtils.fromJsonToken(json, object : TypeToken<NGBaseDataBean<PublishTargetReqBean>>() {})
        }
        request.setCallback(object : RequestListener<NGBaseDataBean<PublishTargetReqBean>> {
            override fun onSuccess(data: NGBaseDataBean<PublishTargetReqBean>?) {
                DialogHelper.dismiss(activity, NRProgressDialog::class.java)
                val draft = data?.data
                val draftGameInfo = draft?.gameInfo
                if (draftGameInfo != null) {
                    // The draft's isModify value is passed as the dialog's status.
                    showReeditDialog(context, recommendId, draftGameInfo, draft?.isModify)
                } else {
                    startNewDraft(context, recommendId)
                }
            }

            override fun onError() {
                DialogHelper.dismiss(activity, NRProgressDialog::class.java)
                startNewDraft(context, recommendId)
            }
        })
        VolleyManager.addRequest(request)
    }

    /**
     * Picks the success title only when status is exactly 1; null or any other value gives the
     * failed title. The positive button edits the game draft, using recommendId as its draftId.
     * The negative button starts a new draft for the same recommendId.
     */
    private fun showReeditDialog(context: Context, recommendId: String?, gameInfo: GameInfo?, status: Int?) {
        val activity = context as? FragmentActivity ?: return
        val title = if (status == null || status != 1) {
            activity.getString(ResourceIds.biz_game_reedit_failed_title)
        } else {
            activity.getString(ResourceIds.biz_game_reedit_success_title)
        }
        StandardCornerDialog.newBuilder()
            .setTitle(title)
            .setPositiveText(activity.getString(ResourceIds.biz_game_reedit_go_check))
            .setNegativeText(activity.getString(ResourceIds.biz_game_reedit_edit_original))
            .setPositiveListener { _ ->
                editGameDraft(context, recommendId, gameInfo)
                false
            }
            .setNegativeListener { _ ->
                resetState()
                startNewDraft(context, recommendId)
                false
            }
            .setShowCloseButton(false)
            .setCancelable(true)
            .setCancelOnTouch(true)
            .show(activity)
    }

    /**
     * Clears text2Media on the existing bean and writes the title and content into it. It then
     * resets the session and opens the text-image editor with the content.
     */
    fun startTextEdit(context: Context?, content: String?, title: String?): PublishFlowManager {
        editing = false
        flowStep = 1
        getOrCreatePublishData().setText2Media(null)
        getOrCreatePublishData().setTitle(title)
        getOrCreatePublishData().setContent(content)
        resetState()
        TextImageEditFragment.launch(context, null, content, false)
        return this
    }

    /**
     * Only seeds the session with share data and publishType 4; it opens no screen, so the caller
     * must navigate.
     */
    fun startShareDraft(data: BeeShareData) {
        resetState()
        createPublishData().setShareData(data)
        publishType = 4
    }

    /**
     * Blocks and shows a toast while another publish runs. A record with neither images nor video
     * goes to the text-image editor, with publishType left at 0 by the reset, or does nothing if
     * its content is empty. Otherwise the media are loaded, publishType becomes 8 and the publish
     * page opens.
     */
    fun startRecordPublish(context: Context?, record: RecordItem) {
        if (PublishHelper.hasPublishingActivity()) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_reader_publish_publishing)
            return
        }
        resetState()
        createPublishData().setContent(record.content)
        if (DataUtils.isEmpty(record.images) && record.videoInfo == null) {
            if (TextUtils.isEmpty(record.content)) {
                return
            }
            TextImageEditFragment.launch(context, null, record.content, false)
            return
        }
        fillRecordMedia(record)
        publishType = 8
        openPublishPage(context)
    }

    /**
     * A video takes precedence, and images are read only when there is no video. Each image with a
     * non-null url becomes a bean plus an originMedia twin on the same uri. A live photo is built
     * when both url and videoUrl are non-empty: network urls give a NetLivePhoto and local paths
     * give a split LivePhotoInfo. The result replaces the whole media list.
     */
    private fun fillRecordMedia(record: RecordItem) {
        val mediaList = mutableListOf<PublishMediaBean>()
        val videoInfo = record.videoInfo
        if (videoInfo != null) {
            val videoUrl = videoInfo.rvideoUrl
            val bean = PublishMediaBean()
            bean.coverUri = Uri.parse(videoInfo.cover)
            bean.mediaUri = if (videoUrl != null) Uri.parse(videoUrl) else null
            bean.mediaType = "video"
            // URLUtil.isNetworkUrl is true only for http or https urls, so local paths and null
            // give false.
            bean.isNet = URLUtil.isNetworkUrl(videoUrl)
            bean.length = videoInfo.length
            bean.ratio = videoInfo.videoRatio
            mediaList.add(bean)
        } else if (DataUtils.valid(record.images)) {
            for (img in record.images ?: emptyList()) {
                if (img.url == null) continue
                val bean = PublishMediaBean()
                val uri = Uri.parse(img.url)
                bean.mediaUri = uri
                bean.mediaType = "image"
                bean.coverUri = uri
                bean.mediaWidth = img.width
                bean.mediaHeight = img.height
                bean.isNet = URLUtil.isNetworkUrl(img.url)
                if (!img.url.isNullOrEmpty() && !img.videoUrl.isNullOrEmpty()) {
                    if (bean.isNet) {
                        bean.netLivePhoto = NetLivePhoto(img.url ?: "", img.videoUrl ?: "", img.livePhotoId ?: "", img.width, img.height)
                    } else {
                        bean.livePhotoInfo = LivePhotoInfo(isSplit = true, splitImageFilePath = img.url ?: "", splitVideoFilePath = img.videoUrl ?: "")
                    }
                }
                // The twin carries the same live-photo pairing as the bean, but its NetLivePhoto
                // has an empty id and zero size.
                val url = img.url
                val videoUrl = img.videoUrl
                val originBean = PublishMediaBean()
                originBean.mediaUri = uri
                originBean.mediaType = "image"
                originBean.isNet = URLUtil.isNetworkUrl(url)
                if (!url.isNullOrEmpty() && !videoUrl.isNullOrEmpty()) {
                    if (originBean.isNet) {
                        originBean.netLivePhoto = NetLivePhoto(url, videoUrl, "", 0, 0)
                    } else {
                        originBean.livePhotoInfo = LivePhotoInfo(isSplit = true, splitImageFilePath = url, splitVideoFilePath = videoUrl)
                    }
                }
                bean.originMedia = originBean
                mediaList.add(bean)
            }
        }
        PublishMediaManager.get().replaceMediaList(mediaList)
    }

    /**
     * Queues the publish with draftType 0, then deletes the temp draft and clears the session. The
     * queued task already holds the param object, so clearing publishParam afterwards does not
     * drop it.
     */
    fun publishNow() {
        NTLog.i("PublishFlow", "publish")
        publishDraft(0)
        deleteTempDraft()
        clearAllState()
    }

    /**
     * Same order as publishNow, with draftType 10.
     */
    fun saveDraft() {
        NTLog.i("PublishFlow", "saveDraft")
        publishDraft(10)
        deleteTempDraft()
        clearAllState()
    }

    /**
     * Queues draftType 30 and keeps all session state, so editing can carry on after the save.
     */
    fun saveTempDraft() {
        NTLog.i("PublishFlow", "saveTempDraft")
        publishDraft(30)
    }

    /**
     * Reads publishParam only when the task runs, so a reset that happens before then leaves it
     * nothing to save. Unlike publishDraft, it neither cancels uploads nor refreshes the media
     * list.
     */
    fun saveLocalDraftAsync() {
        Core.task().call {
            publishParam?.let { PublishManager.getInstance().publishWithMedia(it, 30) }
        }.enqueue()
    }

    /**
     * Clears the temp-draft marker in config and asks PublishManager to delete the local temp
     * draft in the background.
     */
    fun deleteTempDraft() {
        NTLog.i("PublishFlow", "deleteTempDraft")
        CommonConfigDefault.setLocalDraftHasTemp("")
        PublishManager.clearLocalDraftTempAsync()
    }

    /**
     * Also drops the publish cache; publishData itself is still not replaced.
     */
    fun clearAllState() {
        PublishHelper.clearPublishCache()
        resetState()
    }

    /**
     * Cancels uploads in progress and copies the media list into a new ArrayList, so later changes
     * to the manager's list do not change the queued param. draftType comes from the media mode
     * name, but any gameInfo forces "game". Nothing happens while publishParam is null.
     */
    private fun publishDraft(draftType: Int) {
        PublishMediaManager.get().cancelUploads()
        publishParam?.let {
            NTLog.i("PublishFlow", "publishWithDraftType p == null? ${it == null}")
            it.mediaInfos = ArrayList(PublishMediaManager.get().getMediaList())
            it.requestParams.draftType = PublishMediaManager.get().getModeName()
            if (it.requestParams.gameInfo != null) {
                it.requestParams.draftType = "game"
            }
            Core.task().call {
                PublishManager.getInstance().publishWithMedia(it, draftType)
            }.enqueue()
        }
    }

    /**
     * Clears the media list and every per-session field. publishData, albumConfig and flowSource
     * are left as they are.
     */
    fun resetState() {
        NTLog.i("PublishFlow", "reset")
        PublishMediaManager.get().clearAll()
        textImageCache = null
        longTextCache = null
        publishParam = null
        editing = false
        draftEdit = false
        tempSaved = false
        publishType = 0
        flowStep = 0
        picSelectCallback = null
        skipConfirm = false
    }

    /**
     * Sends the delete request only for a non-empty recommendId, and the result is only logged. An
     * empty id logs a warning and sends nothing.
     */
    fun removeGameDraft(recommendId: String?, localDraftId: String?) {
        if (!recommendId.isNullOrEmpty()) {
            NTLog.i("PublishFlow", "removeGameDraft recommendId=$recommendId, localDraftId=$localDraftId")
            val request = ConfiguredRequest<BaseCodeMsgBean>(DraftRequests.requestByRecommendIdsAndLocalDraftIds(recommendId, "")) { json ->
                JsonUtils.fromJsonClass(json, BaseCodeMsgBean::class.java)
            }
            request.setCallback(object : RequestListener<BaseCodeMsgBean> {
                override fun onSuccess(data: BaseCodeMsgBean?) {
                    NTLog.i("PublishFlow", "removeGameDraft success recommendId=$recommendId, localDraftId=$localDraftId")
                }

                override fun onError() {
                    NTLog.w("PublishFlow", "removeGameDraft failed recommendId=$recommendId, localDraftId=$localDraftId")
                }
            })
            VolleyManager.addRequest(request)
            return
        }
        NTLog.w("PublishFlow", "removeGameDraft recommendId is empty, skip")
    }

    /**
     * Sets flowStep 9 without resetting the session or checking for blocks.
     */
    fun startGameWithImages(context: Context, uris: List<Uri>) {
        GameMakerFragment.startEmptyEditor(context, uris)
        flowStep = 9
    }

    /**
     * Opens the game maker without changing any state; a null gameId becomes "".
     */
    fun openGameEditor(context: Context, gameInfo: GameInfo?, coverUrl: String?) {
        GameMakerFragment.startRecord(context, gameInfo?.gameId ?: "", gameInfo?.versionValue, coverUrl)
    }

    /**
     * After the block check it resets the session, sets editing and flowStep 11 (which makes
     * handleExit return true) and keeps draftId in a new bean. Missing game fields become "" or
     * null before the game maker opens.
     */
    fun editGameDraft(context: Context, draftId: String?, gameInfo: GameInfo?) {
        if (checkPublishBlocked(context)) {
            return
        }
        resetState()
        editing = true
        flowStep = 11
        createPublishData().setDraftId(draftId)
        val id = gameInfo?.gameId ?: ""
        val version = gameInfo?.versionValue
        val cover = gameInfo?.coverInfo?.url
        GameMakerFragment.startRecord(context, id, version, cover)
    }

    /**
     * Sets the same state as editGameDraft, without the block check, and returns the intent for
     * the caller to start.
     */
    fun createGameDraftIntent(context: Context, draftId: String, gameId: String): Intent {
        resetState()
        editing = true
        flowStep = 11
        createPublishData().setDraftId(draftId)
        return GameMakerFragment.buildRecordIntent(context, gameId)
    }

    /**
     * Runs only with a context and a non-empty gameId. It resets the session, sets flowStep 13 and
     * opens the album for exactly imageCount images.
     */
    fun startGameEdit(context: Context?, gameId: String?, version: Int, imageCount: Int) {
        if (context != null && !TextUtils.isEmpty(gameId)) {
            getOrCreatePublishData(true)
            resetState()
            flowStep = 13
            // The album asks for exactly the number of images the game needs.
            AlbumLauncher.launch(context, FixedCountAlbumConfig(imageCount, context, gameId, version))
            // Posted 300 ms later on the main looper, so the toast appears after the album launch
            // call has returned.
            Handler(Looper.getMainLooper()).postDelayed({
                showSelectCountTip(context, imageCount)
            }, 300L)
        }
    }

    private fun showSelectCountTip(context: Context?, imageCount: Int) {
        ToastUtils.showToast(context, "\u9700\u9009\u62e9${imageCount}\u5f20\u56fe\u7247")
    }

    /**
     * Opens the draft editor in the mode set by the final true argument, without touching any
     * session state.
     */
    fun openDraftEditor(context: Context?, draftId: String?) {
        PublishNavigator.startDraftEditor(context, draftId, true)
    }

    /**
     * Rebuilds the long-text media from publishData when the param's text is empty or differs from
     * publishData's. Otherwise it rebuilds when the template id is empty or differs. For example,
     * param text "A" and data text "B" trigger a rebuild. The publish page opens either way.
     */
    fun updateLongText(context: Context?) {
        if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.text) || publishParam?.requestParams?.text2media?.text != publishData.text2Media?.text) {
            initLongTextData(publishData.textImageList, "longText2img")
        } else if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.templateId) || publishParam?.requestParams?.text2media?.templateId != publishData.text2Media?.templateId) {
            initLongTextData(publishData.textImageList, "longText2img")
        }
        openPublishPage(context)
    }

    /**
     * The same pattern, with three checks in order: the text list, then templateId, then styleId.
     * The first mismatch or empty value rebuilds the text2img media.
     */
    fun updateTextImage(context: Context?) {
        if (!DataUtils.valid(publishParam?.requestParams?.text2media?.texts) || publishParam?.requestParams?.text2media?.texts != publishData.text2Media?.texts) {
            initTextImageData(publishData.textImageList)
        } else if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.templateId) || publishParam?.requestParams?.text2media?.templateId != publishData.text2Media?.templateId) {
            initTextImageData(publishData.textImageList)
        } else if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.styleId) || publishParam?.requestParams?.text2media?.styleId != publishData.text2Media?.styleId) {
            initTextImageData(publishData.textImageList)
        }
        openPublishPage(context)
    }

    /**
     * Skips entries whose imgUrl is null or empty and carries each bgColor across. It replaces
     * only the media of the given type. A null list logs an error and leaves the media as they
     * are.
     */
    private fun initLongTextData(pics: List<ImageBean?>?, type: String?) {
        if (pics != null) {
            val beans = mutableListOf<PublishMediaBean>()
            for (pic in pics) {
                if (TextUtils.isEmpty(pic?.imgUrl)) continue
                val bean = PublishMediaBean()
                // The !! operators cannot throw here, because TextUtils.isEmpty returns true for
                // null and so null entries and null urls were skipped above.
                bean.bgColor = pic!!.bgColor
                bean.mediaUri = Uri.parse(pic.imgUrl!!)
                bean.mediaType = "image"
                bean.mediaFromType = type ?: ""
                bean.isNet = URLUtil.isNetworkUrl(pic.imgUrl)
                beans.add(bean)
            }
            PublishMediaManager.get().replaceMediaOfType(type ?: "longText2img", beans)
        } else {
            NTLog.e("PublishFlow", "initData longTextImg is null!!")
        }
    }

    /**
     * Same as initLongTextData, but fixed to "text2img" and without bgColor.
     */
    private fun initTextImageData(pics: List<ImageBean>?) {
        if (pics != null) {
            val beans = mutableListOf<PublishMediaBean>()
            for (pic in pics) {
                if (TextUtils.isEmpty(pic.imgUrl)) continue
                val bean = PublishMediaBean()
                bean.mediaUri = Uri.parse(pic.imgUrl!!)
                bean.mediaType = "image"
                bean.mediaFromType = "text2img"
                bean.isNet = URLUtil.isNetworkUrl(pic.imgUrl)
                beans.add(bean)
            }
            PublishMediaManager.get().replaceMediaOfType("text2img", beans)
        } else {
            NTLog.e("PublishFlow", "initData textImg is null!!")
        }
    }

    /**
     * Keeps isModify in step in both directions: an incoming 1 sets draftEdit, and draftEdit
     * forces 1. For example, after startNewDraft a param with isModify 0 leaves with 1. It also
     * copies sessionId and fills an empty localDraftId from publishData or a newly generated id.
     * In edit mode recommendId takes publishData.draftId, which may be null.
     */
    fun applyPublishParam(param: ReaderPublishParam) {
        if (param.requestParams.isModify == 1) {
            draftEdit = true
        }
        if (draftEdit) {
            param.requestParams.isModify = 1
        }
        publishParam = param
        param.sessionId = publishData.sessionId
        if (TextUtils.isEmpty(param.requestParams.localDraftId)) {
            param.requestParams.localDraftId = publishData.localDraftId ?: PublishHelper.generateLocalDraftId()
        }
        if (editing) {
            param.requestParams.recommendId = publishData.draftId
        }
    }

    private fun openPicSelect(context: Context?): PublishFlowManager {
        val config = PicSelectFragment.PicSelectConfig(
            { removedFile ->
                PublishMediaManager.get().removeMediaFile(removedFile)
            },
            onNext = { type, albumFiles ->
                if (type == 3) {
                    // The limit comes from global config and defaults to 1. For example, with a
                    // limit of 4, three files open the game maker with flowStep 10, five files
                    // show a toast, and zero files do nothing.
                    val maxImgNum = ConfigHelper.getInstance().getGlobalConfig()?.gameConfig?.maxImgNum ?: 1
                    val size = albumFiles.size
                    if (size in 1..maxImgNum) {
                        if (context != null) {
                            flowStep = 10
                            GameMakerFragment.startEmptyEditor(context, albumFiles.map { it.mediaUri })
                        }
                    } else if (albumFiles.size > maxImgNum) {
                        ToastUtils.showToast(context, "\u6700\u591a\u53ef\u9009${maxImgNum}\u5f20\u56fe\u7247")
                    }
                } else {
                    // The selection is stored first, because the music and image editors read it
                    // through getEditItems.
                    PublishMediaManager.get().setAlbumFiles(albumFiles)
                    if (type == 2) {
                        if (context != null) {
                            openMusicAlbumEdit(context)
                        }
                    } else if (context != null) {
                        val file = albumFiles.firstOrNull()
                        // When the first file has mediaType 2, the picker skips the image editor
                        // and opens the publish page directly.
                        if (file != null && file.mediaType == 2) {
                            val mediaList = PublishMediaBean.fromAlbumFiles(albumFiles)
                            PublishMediaManager.get().clearAll()
                            PublishMediaManager.get().replaceMediaList(mediaList)
                            openPublishPage(context)
                        } else {
                            openImageEdit(context)
                        }
                    }
                }
            },
            onResult = { albumFiles, data ->
                if (data != null) {
                    // The data branch takes media from the display images, uses data.cover or else
                    // the first image as cover, sets draftType "musicPhotos" and the musicInfo,
                    // and switches the media mode on.
                    val mediaList = PublishMediaBean.fromAlbumFiles(data.images.map { it.displayImage })
                    PublishMediaManager.get().replaceMediaList(mediaList)
                    val cover = data.cover ?: data.images.firstOrNull()?.displayImage
                    val param = publishParam ?: ReaderPublishParam()
                    param.requestParams.draftType = "musicPhotos"
                    param.requestParams.musicInfo = data.musicInfo
                    param.photosCover(if (cover != null) PublishMediaBean.fromAlbumFile(cover) else null)
                    applyPublishParam(param)
                    PublishMediaManager.get().updateMode(true)
                } else {
                    val mediaList = PublishMediaBean.fromAlbumFiles(albumFiles)
                    PublishMediaManager.get().replaceMediaList(mediaList)
                    val draftType = if (TextUtils.equals("image", mediaList?.first()?.mediaType)) {
                        "img"
                    } else if (TextUtils.equals("video", mediaList?.first()?.mediaType)) {
                        "video"
                    } else {
                        ""
                    }
                    // An existing publishParam is reused, so fields not set here keep their
                    // values. The plain branch derives draftType from the first item: "image"
                    // gives "img", "video" gives "video", and anything else gives "".
                    val param = (publishParam ?: ReaderPublishParam()).mediaInfos(mediaList).photosCover(null).apply {
                        requestParams.musicInfo = null
                        requestParams.photosCover = ""
                        requestParams.draftType = draftType
                    }
                    applyPublishParam(param)
                }
                openPublishPage(context)
            },
            backIntercept = { activity, selectList, onPositiveClick, onNegativeClick ->
                if (publishParam != null) {
                    // With a param already built, the first action stores the selection and opens
                    // the composer, which saves a draft and then calls onNegativeClick. The second
                    // action deletes the temp draft first. Without a param, the plain quit dialog
                    // is shown instead.
                    PublishHelper.showPublishConfirmDialog(
                        activity,
                        "",
                        Core.context().getString(ResourceIds.biz_pc_reader_save_draft),
                        Core.context().getString(ResourceIds.biz_pc_reader_give_up_edit),
                        Func0 {
                            PublishMediaManager.get().setAlbumFiles(selectList)
                            PublishMediaManager.get().openComposer(activity) {
                                saveDraft()
                                onNegativeClick()
                            }
                            false
                        },
                        Func0 {
                            deleteTempDraft()
                            onNegativeClick()
                        },
                        null,
                    )
                } else {
                    showQuitSelectDialog(activity, Func0 { onPositiveClick() }, Func0 { onNegativeClick() })
                }
            },
        )
        // Kept so image and music editors can push selection changes back to the open picker
        // through updateSelect.
        picSelectCallback = config
        // Only the int hash goes into the bundle; PicSelectFragment finds the config object in the
        // registry that putConfig fills.
        val hashCode = config.hashCode()
        val bundle = Bundle()
        bundle.putInt("PARAM_CONFIG_KEY", hashCode)
        PicSelectFragment.putConfig(hashCode, config)
        val intent = FragmentIntentHelper.createIntentWithClass(
            context,
            PicSelectFragment::class.java.name,
            PicSelectFragment::class.java.name,
            bundle,
            ReaderPublishActivity::class.java,
        )
        intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
        FragmentIntentHelper.applyStatusBarType4(intent)
        FragmentIntentHelper.applyTransitionType1(intent)
        // With a null context no activity starts, but the config stays registered and stored in
        // picSelectCallback.
        context?.startActivity(intent)
        return this
    }

    /**
     * Opens the image editor over the current edit items. Finishing clears the manager, writes the
     * edited list and opens the publish page. Cancelling, with editData wiped when reset is true,
     * replaces the list and pushes the selection back to the open picker through updateSelect.
     */
    private fun openImageEdit(context: Context) {
        val list = PublishMediaManager.get().getEditItems()
        ImageEditFragment.launch(
            context,
            ImageEditArguments(
                list,
                { images ->
                    val mediaList = PublishMediaBean.fromEditImages(images)
                    PublishMediaManager.get().clearAll()
                    PublishMediaManager.get().updateMediaList(mediaList)
                    openPublishPage(context)
                },
                { images, reset ->
                    if (reset) {
                        for (image in images) {
                            image.editData = null
                        }
                    }
                    val mediaList = PublishMediaBean.fromEditImages(images)
                    PublishMediaManager.get().replaceMediaList(mediaList)
                    val files = PublishMediaBean.toAlbumFiles(mediaList)
                    picSelectCallback?.updateSelect?.invoke(files)
                },
                fromPublish = false,
            ),
        )
    }

    /**
     * Starts from the existing musicInfo and cover in publishParam, when there is one. The result
     * updates the media and mode, stores musicInfo via applyPublishParam and opens the publish
     * page. Cancelling mirrors openImageEdit but builds the selection with toSelectedAlbumFiles.
     */
    private fun openMusicAlbumEdit(context: Context) {
        val param = publishParam
        val data = MusicAlbumData(
            PublishMediaManager.get().getEditItems(),
            param?.requestParams?.musicInfo,
            param?.photosCover?.albumFile,
        )
        MusicAlbumEditFragment.launch(
            context,
            MusicAlbumEditArguments(
                data,
                onResult = { musicAlbumData ->
                    val mediaList = PublishMediaBean.fromEditImages(musicAlbumData.images)
                    PublishMediaManager.get().updateMediaList(mediaList)
                    PublishMediaManager.get().updateMode(true)
                    val newParam = publishParam ?: ReaderPublishParam()
                    newParam.requestParams.musicInfo = musicAlbumData.musicInfo
                    applyPublishParam(newParam)
                    openPublishPage(context)
                },
                onCancel = { musicAlbumData, reset ->
                    if (reset) {
                        for (image in musicAlbumData.images) {
                            image.editData = null
                        }
                    }
                    val mediaList = PublishMediaBean.fromEditImages(musicAlbumData.images)
                    PublishMediaManager.get().replaceMediaList(mediaList)
                    val files = PublishMediaBean.toSelectedAlbumFiles(mediaList)
                    picSelectCallback?.updateSelect?.invoke(files)
                },
                fromPublish = false,
            ),
        )
    }

    /**
     * The text branch applies when mediaType is empty, "text2img" or "longText2img" and the
     * templateId is not "11". Inside it, checks run in order: publishType 8 shows the exit dialog;
     * 4 shows the save sheet; 6 or 7 return true; flowStep 11 returns true. A new session exits
     * and reopens its editor. Edits that are not video or game get the return-or-exit dialog.
     */
    fun handleExit(activity: FragmentActivity?, exit: () -> Unit): Boolean {
        if (activity == null) {
            return false
        }
        val mediaType = publishParam?.requestParams?.text2media?.mediaType
        val isTextMedia = TextUtils.isEmpty(mediaType) ||
            publishParam?.requestParams?.text2media?.mediaType == "text2img" ||
            publishParam?.requestParams?.text2media?.mediaType == "longText2img"
        if (isTextMedia && publishParam?.requestParams?.text2media?.templateId != "11") {
            val type = publishType
            if (type == 8) {
                showExitConfirmDialog(activity, Func0 { false }, Func0 { exit(); false })
                return false
            }
            if (type == 4) {
                showSaveDraftBottomDialog(activity, exit)
                return false
            }
            if (type == 7 || type == 6) {
                return true
            }
            if (flowStep == 11) {
                return true
            }
            // A new, non-draft session closes first and then reopens the editor that produced the
            // media, so the user lands back in it. Text-to-media sessions reopen nothing here.
            if (!editing && !draftEdit) {
                exit()
                val param = publishParam
                if (param?.requestParams?.text2media == null) {
                    if (param?.requestParams?.draftType == "musicPhotos") {
                        openMusicAlbumEdit(activity)
                    } else if (publishParam?.requestParams?.draftType == "img") {
                        openImageEdit(activity)
                    }
                }
                return true
            }
            if (publishParam?.requestParams?.draftType != "video" && publishParam?.requestParams?.draftType != "game") {
                PublishHelper.showPublishConfirmDialog(
                    activity,
                    "",
                    "\u8fd4\u56de\u7f16\u8f91",
                    "\u76f4\u63a5\u9000\u51fa",
                    Func0 { returnToEdit(exit, activity) },
                    Func0 {
                        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9000\u51fa\u9009\u62e9_\u76f4\u63a5\u9000\u51fa")
                        clearAllState()
                        exit()
                        false
                    },
                    null,
                )
                return false
            }
            // For video and game edits, the dialog appears only when the param reports changes;
            // otherwise the screen exits directly.
            if (publishParam?.isModified == true) {
                showExitConfirmDialog(activity, Func0 { false }, Func0 { exit(); false })
                return false
            }
            exit()
            return false
        }
        // Outside the text branch, an unmodified edit returns true and anything else asks for
        // confirmation first.
        if (editing && publishParam?.isModified == false) {
            return true
        }
        showExitConfirmDialog(activity, Func0 { false }, Func0 { exit(); false })
        return false
    }

    /**
     * Reports the choice, closes the current screen and relaunches the matching editor in its
     * re-edit mode. The choice depends on the text2media type first, then on the draftType
     * "musicPhotos" or "img". The method always returns false.
     */
    private fun returnToEdit(exit: () -> Unit, activity: FragmentActivity): Boolean {
        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9000\u51fa\u9009\u62e9_\u8fd4\u56de\u7f16\u8f91")
        exit()
        val text2media = publishParam?.requestParams?.text2media
        if (text2media?.mediaType == "text2img") {
            TextImagePreviewFragment.launch(
                activity,
                text2media?.texts,
                text2media?.templateId ?: "",
                text2media?.styleId ?: "",
                true,
            )
        } else if (text2media?.mediaType == "longText2img") {
            // The long-text preview is keyed by recommendId, or by localDraftId when nullIfEmpty
            // rejects recommendId.
            val draftKey = publishParam?.requestParams?.recommendId?.let { nullIfEmpty(it) }
                ?: publishParam?.requestParams?.localDraftId
            LongTextTemplatePreviewFragment.launch(
                activity,
                publishParam?.requestParams?.recTitle,
                text2media?.text,
                text2media?.templateId,
                draftKey,
                true,
                true,
            )
        } else if (publishParam?.requestParams?.draftType == "musicPhotos") {
            val param = publishParam
            val data = MusicAlbumData(
                PublishMediaManager.get().getEditItems(),
                param?.requestParams?.musicInfo,
                param?.photosCover?.albumFile,
            )
            // Prefers recommendId, then draftId, and uses "" when both are null.
            val draftId = publishData.recommendId ?: publishData.draftId ?: ""
            MusicAlbumEditFragment.launch(
                activity,
                MusicAlbumEditArguments(
                    data,
                    draftId,
                    true,
                    true,
                    { musicAlbumData ->
                        PublishMediaManager.get().updateMediaList(PublishMediaBean.fromEditImages(musicAlbumData.images))
                        publishParam?.requestParams?.musicInfo = musicAlbumData.musicInfo
                        // A temp save keeps the session, unlike saveDraft, so the publish page
                        // that opens next still has its state.
                        saveTempDraft()
                        openPublishPage(activity)
                    },
                    { _, _ -> },
                    { editActivity, force, exitEdit ->
                        if (!force && publishParam?.isModified != true) {
                            // The back handler leaves without asking only when the exit is not
                            // forced and the param does not report changes. Otherwise it confirms
                            // and clears the session before leaving.
                            exitEdit()
                        } else {
                            showExitConfirmDialog(editActivity, Func0 { false }, Func0 {
                                clearAllState()
                                exitEdit()
                                false
                            })
                        }
                    },
                    false,
                ),
            )
        } else if (publishParam?.requestParams?.draftType == "img") {
            ImageEditFragment.launch(
                activity,
                ImageEditArguments(
                    PublishMediaManager.get().getEditItems(),
                    { images ->
                        PublishMediaManager.get().replaceMediaList(PublishMediaBean.fromEditImages(images))
                        openPublishPage(activity)
                    },
                    { _, _ -> },
                    { editActivity, force, exitEdit ->
                        if (!force && publishParam?.isModified != true) {
                            exitEdit()
                        } else {
                            showExitConfirmDialog(editActivity, Func0 { false }, Func0 {
                                clearAllState()
                                exitEdit()
                                false
                            })
                        }
                    },
                    true,
                    true,
                    fromPublish = false,
                ),
            )
        }
        return false
    }

    /**
     * Public entry to the same bottom sheet that handleExit shows for publishType 4.
     */
    fun showSaveDraftDialog(activity: FragmentActivity?, exit: () -> Unit) {
        showSaveDraftBottomDialog(activity, exit)
    }

    private fun showSaveDraftBottomDialog(activity: FragmentActivity?, exit: () -> Unit) {
        // Both buttons clear all state before exit(). Only the negative one saves a draft; the
        // other deletes the temp draft.
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setPositiveButton("\u4e0d\u4fdd\u5b58\u8fd4\u56de") { _ ->
                deleteTempDraft()
                clearAllState()
                exit()
            }
            .setNegativeButton("\u4fdd\u5b58\u8349\u7a3f\u5e76\u9000\u51fa") { _ ->
                saveDraft()
                clearAllState()
                exit()
            }
            .setShowCancel(true)
            .setTitle("\u9000\u51fa\u540e\u7f16\u8f91\u5185\u5bb9\u5c06\u4e0d\u4fdd\u5b58")
            .show(activity?.supportFragmentManager, "SaveDraftDialog")
    }

    /**
     * The confirm label depends on the flags: editing without draftEdit picks one text, and every
     * other case picks the other. posFun is passed before negFun, matching the order
     * showConfirmDialog takes.
     */
    private fun showExitConfirmDialog(activity: FragmentActivity, negFun: Func0<Boolean>, posFun: Func0<Boolean>) {
        DialogUtils.showConfirmDialog(
            activity,
            "\u786e\u8ba4\u9000\u51fa?",
            "\u9000\u51fa\u540e\u5185\u5bb9\u5c06\u4e0d\u4fdd\u7559",
            if (!draftEdit && editing) "\u9000\u51fa\u8349\u7a3f" else "\u9000\u51fa\u53d1\u5e03",
            "\u7ee7\u7eed\u7f16\u8f91",
            posFun,
            negFun,
        )
    }

    /**
     * Confirms leaving the picker; posFunc and negFunc come straight from the picker's back
     * handler.
     */
    private fun showQuitSelectDialog(activity: FragmentActivity?, posFunc: Func0<Boolean>, negFunc: Func0<Boolean>) {
        DialogUtils.showConfirmDialog(
            activity,
            "\u90fd\u5df2\u7ecf\u9009\u597d\u4e86\uff0c\u786e\u5b9a\u8981\u9000\u51fa\u53d1\u5e03\u5417?",
            "",
            "\u7559\u4e0b",
            "\u9000\u51fa",
            posFunc,
            negFunc,
        )
    }
}
