/*
 * Drives every publish entry point through one shared singleton. Each `start…` or `set…` entry
 * point calls `reset`, sets the mode flags and `publishState`, and then launches a picker, editor
 * or publish screen. Picker and editor callbacks write media into `PublishMediaManager` and
 * settings into a `ReaderPublishParam` through `setPublishParam`, then open `PublishNewFragment`.
 * `publish`, `saveDraft` and `saveTempDraft` hand the param to `PublishTaskManager` on a
 * background task, and `handleBackPress` picks an exit dialog from the same flags. `reset` clears
 * the param, flags, caches and picker config but not `publishBean`, so entry points that need
 * fresh bean data also call `newPublishBean` or `obtainPublishBean(true)`.
 */
package com.netease.community.modules.publishnew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditArguments
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditFragment
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.bean.GoPublishNewBean
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.fragment.PublishNewFragment
import com.netease.community.modules.publishnew.longtext.LongTextTemplatePreviewFragment
import com.netease.community.modules.publishnew.picselect.PicSelectFragment
import com.netease.community.modules.publishnew.textimage.TextImagePreviewFragment
import com.netease.community.modules.publishnew.textimage.TextInputFragment
import com.netease.community.sharersp.BeeShareData
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.chat.util.StringUtils
import com.netease.newsreader.common.album.AlbumCallback
import com.netease.newsreader.common.album.AlbumConfig
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.common.album.app.albumnew.AlbumOptions
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import dialog.BooleanAction
import launcher.AlbumPublishIntents
import navigation.FragmentIntents

/**
 * Single-instance holder of the current publish session's state; all callers share one instance
 * through `getInstance`, so any entry point that calls `reset` discards whatever session was in
 * progress.
 */
class PublishFlow private constructor() {

    /**
     * Built by `startPicSelect` and cleared by `reset`; the cancel callbacks of both editors push
     * the restored selection back to the picker through its `onSelectChanged`, which does nothing
     * once this is null.
     */
    private var picSelectConfig: PicSelectFragment.Config? = null
    /**
     * Entry data such as title, content, draft ids and `sessionId`; only `obtainPublishBean(true)`
     * replaces it, and `reset` leaves it untouched.
     */
    private var publishBean = GoPublishNewBean()

    /**
     * The request being assembled. It stays null until a picker, editor or the publish page calls
     * `setPublishParam`, and the picker's back handling and `publishWithDraftType` both branch on
     * that null.
     */
    private var publishParam: ReaderPublishParam? = null

    /**
     * 单例
     */
    companion object {

        @Volatile
        private var instance: PublishFlow? = null

        @JvmStatic
        fun getInstance(): PublishFlow {
            // Double-checked creation: the first null check avoids locking once the instance
            // exists, and the second, inside `synchronized`, stops two racing threads from each
            // creating an instance.
            return instance ?: synchronized(this) {
                instance ?: PublishFlow().also { instance = it }
            }
        }

        //选择发图
        @JvmStatic
        fun openSelectImage(
            context: Context,
            mediaInfoBeanList: List<AlbumFile>,
            i: Int,
            resultAction: AlbumCallback<List<AlbumFile>>,
            removeFile: AlbumCallback<AlbumFile>
        ) {
            // Opens the album with `mediaInfoBeanList` pre-checked. Every check change forwards
            // the whole current result list and returns `true`, each removal is forwarded one file
            // at a time, and `i` is passed through unchanged as the media type.
            AlbumLauncher.open(
                context,
                AlbumOptions(
                    onItemCheckedChangeListener = { _, result ->
                        resultAction.onResult(result)
                        true
                    },
                    onItemRemoveListener = {
                        removeFile.onResult(it)
                    },
                    onCancel = null,
                    onPreview = null,
                    selectedPosition = 0,
                    byNickAPI = true,
                    singleSelect = false,
                    selectMode = 1,
                    mediaType = i,
                    //已选择
                    checkedLists = mediaInfoBeanList,
                    isOriginal = true,
                    mediaChooseNum = AlbumConfig.getMediaChooseNum(),
                    mediaShowType = AlbumConfig.getMediaShowType(),
                    entranceId = "PUBLISH_CONTENT"
                )
            )
        }
    }

    fun getPublishBean(): GoPublishNewBean {
        return publishBean
    }

    fun getPicSelectConfig(): PicSelectFragment.Config? = picSelectConfig
    fun getPublishParam(): ReaderPublishParam? = publishParam
    private var flowType = 0
    /**
     * Set to true only by `startDraftEdit`. It makes `setPublishParam` copy the draft id into
     * `recommendId`, changes the exit dialog label, and skips the simple exit branch in
     * `handleBackPress`.
     */
    private var isDraftEdit = false
    /**
     * Turned on by `startRecommendPublish` or by any param whose `isModify` is 1, and it stays on
     * until `reset`, which is the only place that clears it.
     */
    private var isModifyMode = false
    /**
     * Assigned by the entry points: 3 by `startPhotoSelect`; 4 by `setPublishContent`,
     * `setShareData2` and `buildAlbumIntent`; 5, 6 or 7 by `startDraftEdit`; and 0 by `reset`.
     * `handleBackPress` tests it for 4, 6 and 7.
     */
    private var publishState = 0

    /**
     * With `create` true, replaces the bean before returning it; otherwise returns the current
     * bean unchanged.
     */
    private fun obtainPublishBean(create: Boolean): GoPublishNewBean {
        if (create) publishBean = GoPublishNewBean()
        return publishBean
    }

    /**
     * Rebuilds the long-text images when the param's text is empty or differs from the bean's
     * text, or, when the texts match, when the template id is empty or differs. For example, text
     * "a"/"a" with template "t1"/"t1" keeps the existing media. It then always tries to open the
     * publish page.
     */
    fun refreshLongTextImages(context: Context?) {
        if (publishParam?.requestParams?.text2media?.text.isNullOrEmpty()
            || !TextUtils.equals(publishParam?.requestParams?.text2media?.text, publishBean.text2Media?.text)
        ) {
            initLongTextImages(publishBean.textImageList, "longText2img")
        } else if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.templateId)
            || !TextUtils.equals(publishParam?.requestParams?.text2media?.templateId, publishBean.text2Media?.templateId)
        ) {
            initLongTextImages(publishBean.textImageList, "longText2img")
        }
        openPublishFragment(context)
    }

    /**
     * Rebuilds the header image unless the text, template id and style id all match and are
     * non-empty between param and bean. If the text is empty or differs, the bean's text is first
     * copied into `viewpoint`, and that same case then reaches the final `else` and rebuilds as
     * well.
     */
    fun refreshTextImages(context: Context?) {
        if (publishParam?.requestParams?.text2media?.text.isNullOrEmpty()
            || !TextUtils.equals(publishParam?.requestParams?.text2media?.text, publishBean.text2Media?.text)
        ) {
            publishParam?.requestParams?.viewpoint = publishBean.text2Media?.text
        }
        if (!TextUtils.isEmpty(publishParam?.requestParams?.text2media?.text)
            && TextUtils.equals(
                publishParam?.requestParams?.text2media?.text,
                publishBean.text2Media?.text
            )
        ) {
            // At this point the texts match, so only a template or style difference triggers a
            // rebuild; for example, template "t1"/"t1" with style "s1"/"s2" rebuilds through the
            // second branch.
            if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.templateId)
                || !TextUtils.equals(
                    publishParam?.requestParams?.text2media?.templateId,
                    publishBean.text2Media?.templateId
                )
            ) {
                initTextImage(publishBean.textImage)
            } else if (TextUtils.isEmpty(publishParam?.requestParams?.text2media?.styleId)
                || !TextUtils.equals(
                    publishParam?.requestParams?.text2media?.styleId,
                    publishBean.text2Media?.styleId
                )
            ) {
                initTextImage(publishBean.textImage)
            }
        } else {
            initTextImage(publishBean.textImage)
        }
        openPublishFragment(context)
    }

    fun setTextImageCache(textImageCache: TextImageCacheData?) {
        NTLog.i("PublishFlow", "setTextImageCacheData $textImageCache")
        this.textImageCache = textImageCache
    }

    /**
     * Returns the cache only when `text` is present, equals the cached text exactly, and the cache
     * holds at least one image. For example, a cache for "hi" with 2 images is returned for "hi"
     * but not for "hi ".
     */
    fun getTextImageCacheData(text: String?): TextImageCacheData? {
        // Null text, and any text that `emptyToNull` turns into null, never matches a cache entry.
        if (text == null || StringUtils.emptyToNull(text) == null) return null
        val result =
            if (textImageCache?.text == text && !textImageCache?.images.isNullOrEmpty()) textImageCache else null
        if (result != null) {
            NTLog.i("PublishFlow", "getTextImageCacheData:${result}")
        }
        return result
    }

    /**
     * Read and written by the methods above; `reset` sets it back to null.
     */
    private var textImageCache: TextImageCacheData? = null

    /**
     * 长文带图
     */
    fun setLongTextTemplateCache(textTemplateCache: LongTextTemplateCacheData?) {
        NTLog.i("PublishFlow", "setLongTextTemplateCacheData $textTemplateCache")
        longTextTemplateCache = textTemplateCache
    }

    /**
     * Same matching rule as `getTextImageCacheData`, except it requires a non-empty `templates`
     * list instead of images.
     */
    fun getLongTextTemplateCacheData(text: String?): LongTextTemplateCacheData? {
        if (text == null || StringUtils.emptyToNull(text) == null) return null
        val result =
            if (longTextTemplateCache?.text == text && !longTextTemplateCache?.templates.isNullOrEmpty()) longTextTemplateCache else null
        if (result != null) {
            NTLog.i("PublishFlow", "getLongTextTemplateCacheData:${result}")
        }
        return result
    }

    /**
     * Cleared by `reset` together with the text-image cache.
     */
    private var longTextTemplateCache: LongTextTemplateCacheData? = null


    /**
     * Created once with the singleton; `reset` does not replace it, so it persists across publish
     * sessions.
     */
    private val albumMediaResConfig = AlbumMediaResConfig()

    /**
     * `reset` runs first because it sets `publishState` back to 0; setting the state before the
     * reset would lose it.
     */
    fun startPhotoSelect(context: Context?): PublishFlow {
        reset()
        this.isDraftEdit = false
        publishState = 3
        startPicSelect(context)
        return this
    }

    /**
     * `checkPublishAllowed` returns true when publishing is blocked, so a true result skips
     * opening the page; it has already shown any toast.
     */
    fun openPublishFragment(context: Context?) {
        if (checkPublishAllowed(context)) {
            return
        }
        PublishNewFragment.start(context)
    }

    fun openAlbumEditor(context: Context?, path: String?) {
        LongTextLauncher.openEditor(context, path, true)
    }

    /**
     * `isDraftEdit` is set before `reset`, which clears it to false again; `flowType` survives
     * because `reset` does not touch it.
     */
    fun startAlbumPublish(context: Context?): PublishFlow {
        this.isDraftEdit = false
        this.flowType = 2
        reset()
        newPublishBean()
        LongTextLauncher.launch(context)
        return this
    }

    fun newPublishBean(): GoPublishNewBean {
        return obtainPublishBean(true)
    }

    /**
     * Opens the image editor on the manager's editable images. On done, it stores the edited
     * medias, notifies listeners and opens the publish page. On cancel, it writes the images back
     * as plain medias and syncs the picker's selection.
     */
    private fun openImageEdit(context: Context) {
        val medias = PublishMediaManager.getInstance().getEditImages()
        ImageEditFragment.open(
            context,
            ImageEditArguments(
                medias,
                { images ->
                    val bean = PublishMediaBean.fromEditImages(images)
                    PublishMediaManager.getInstance().updateEditedMedias(bean)
                    PublishMediaManager.getInstance().notifyChanged()
                    openPublishFragment(context)
                },
                { images, clearEdit ->
                    if (clearEdit) {
                        // When `clearEdit` is true, the `editInfo` is stripped before conversion,
                        // so the restored medias carry no edits.
                        for (image in images) {
                            image.editInfo = null
                        }
                    }
                    val bean = PublishMediaBean.fromEditImages(images)
                    PublishMediaManager.getInstance().setMedias(bean)
                    val albumFiles = PublishMediaBean.toAlbumFiles(bean)
                    picSelectConfig?.onSelectChanged?.invoke(albumFiles)
                },
                fromPublish = false
            )
        )
    }

    /**
     * Opens the music-album editor seeded with the editable images, the current music and the
     * cover. A result marks the session as a music album, sets the music on the param (creating
     * one if needed) and opens the publish page; a cancel mirrors `openImageEdit`.
     */
    private fun openMusicEdit(context: Context) {
        MusicAlbumEditFragment.open(
            context,
            MusicAlbumEditArguments(
                data = MusicAlbumData(
                    PublishMediaManager.getInstance().getEditImages(),
                    publishParam?.requestParams?.musicInfo,
                    publishParam?.photosCover?.albumFile,
                ),
                onEditResult = { musicAlbumData ->
                    PublishMediaManager.getInstance().updateEditedMedias(PublishMediaBean.fromEditImages(musicAlbumData.images))
                    PublishMediaManager.getInstance().setMusicAlbum(true)
                    val param = publishParam ?: ReaderPublishParam()
                    param.requestParams.musicInfo = musicAlbumData.musicInfo
                    setPublishParam(param)
                    openPublishFragment(context)
                },
                onEditCancel = { musicAlbumData, clearEdit ->
                    if (clearEdit) {
                        // Same `clearEdit` handling as in `openImageEdit`, applied to the music
                        // album's images.
                        for (image in musicAlbumData.images) {
                            image.editInfo = null
                        }
                    }
                    val bean = PublishMediaBean.fromEditImages(musicAlbumData.images)
                    PublishMediaManager.getInstance().setMedias(bean)
                    val albumFiles = PublishMediaBean.toAlbumFiles(bean)
                    picSelectConfig?.onSelectChanged?.invoke(albumFiles)
                },
                fromPublish = false
            )
        )
    }


    /**
     * Builds the picker callbacks and registers the config in `PicSelectFragment` under its
     * `hashCode`, then starts `ReaderPublishActivity` hosting the picker with that key in the
     * arguments. It does not call `reset` itself; `startPhotoSelect` does that before calling it.
     */
    fun startPicSelect(context: Context?): PublishFlow {
        picSelectConfig = PicSelectFragment.Config(
            { removedFile -> PublishMediaManager.getInstance().removeAlbumFile(removedFile) },
            onSelectResult = { type, albumFiles ->
                PublishMediaManager.getInstance().setSelectedAlbumFiles(albumFiles)
                if (type == 2) {
                    // Selection type 2 goes to the music editor. Otherwise, a first file whose
                    // `mediaType` is 2 skips the image editor and goes straight to the publish
                    // page, and anything else opens the image editor. With a null context, only
                    // the stored selection changes.
                    context?.let { openMusicEdit(it) }
                } else if (context != null) {
                    // Only the first file is checked, so a mixed selection follows the type of the
                    // first item.
                    if (albumFiles.firstOrNull()?.mediaType == 2) {
                        val medias = PublishMediaBean.fromAlbumFiles(albumFiles)
                        PublishMediaManager.getInstance().setMedias(medias)
                        PublishMediaManager.getInstance().notifyChanged()
                        openPublishFragment(context)
                    } else {
                        openImageEdit(context)
                    }
                }
            },
            onSelectDone = { albumFiles, data ->
                if (data != null) {
                    // A non-null `data` is the music-album result: its images become the medias
                    // and `draftType` becomes "musicPhotos".
                    val files = data.images.map { it.albumFile }
                    val medias = PublishMediaBean.fromAlbumFiles(files)
                    PublishMediaManager.getInstance().setMedias(medias)
                    // The cover falls back to the first image, so a result with no cover and
                    // images [A, B] uses A.
                    val cover = data.cover ?: data.images.firstOrNull()?.albumFile
                    val param = publishParam ?: ReaderPublishParam()
                    param.requestParams.draftType = "musicPhotos"
                    param.requestParams.musicInfo = data.musicInfo
                    param.photosCover(cover?.let { PublishMediaBean.fromAlbumFile(it) })
                    setPublishParam(param)
                    PublishMediaManager.getInstance().setMusicAlbum(true)
                } else {
                    // Plain selection: `draftType` comes from the first media, with "image" giving
                    // "img", "video" giving "video" and anything else giving "".
                    val medias = PublishMediaBean.fromAlbumFiles(albumFiles)
                    PublishMediaManager.getInstance().setMedias(medias)
                    PublishMediaManager.getInstance().notifyChanged()
                    val draftType = if (TextUtils.equals("image", medias?.firstOrNull()?.mediaType)) {
                        "img"
                    } else if (TextUtils.equals("video", medias?.firstOrNull()?.mediaType)) {
                        "video"
                    } else {
                        ""
                    }
                    // Clearing the music info and both cover fields keeps values from an earlier
                    // music-album pass from leaking into a plain image or video publish.
                    val param = (publishParam ?: ReaderPublishParam()).mediaInfos(medias).photosCover(null)
                    param.requestParams.musicInfo = null
                    param.requestParams.photosCover = ""
                    param.requestParams.draftType = draftType
                    setPublishParam(param)
                }
                openPublishFragment(context)
            },
            onBack = { activity, selectList, onPositiveClick, onNegativeClick ->
                if (publishParam != null) {
                    // A non-null `publishParam` means the publish page was already reached, so
                    // backing out offers save-draft or give-up instead of a simple discard.
                    val saveDraftText = Core.context().getString(R.string.biz_pc_reader_save_draft)
                    val giveUpText = Core.context().getString(R.string.biz_pc_reader_give_up_edit)
                    PublishUtils.showSelectDialog(
                        activity,
                        "",
                        saveDraftText,
                        giveUpText,
                        {
                            PublishMediaManager.getInstance().setSelectedAlbumFiles(selectList)
                            // The draft is saved only in the callback of `saveMediasToLocal`,
                            // after the selection has been stored and the media saved locally.
                            // `saveDraft` then ends with `finishPublish`, which resets the
                            // session.
                            PublishMediaManager.getInstance().saveMediasToLocal(activity) {
                                saveDraft()
                                onNegativeClick()
                            }
                            false
                        },
                        {
                            // Give-up deletes the temporary draft and leaves without calling
                            // `reset`.
                            deleteTempDraft()
                            onNegativeClick()
                        },
                        null
                    )
                } else {
                    // The first action stays on the picker and the second leaves it.
                    showDiscardConfirm(activity, { onPositiveClick() }, { onNegativeClick() })
                }
            }
        )
        val param = Bundle().apply {
            // The config was assigned just above, so its `hashCode` is the same key used both in
            // the bundle and in `putConfig`.
            putInt("PARAM_CONFIG_KEY", picSelectConfig.hashCode())
        }
        PicSelectFragment.putConfig(picSelectConfig.hashCode(), picSelectConfig!!)

        val intent = FragmentIntents.createIntentWithHost(
            context,
            PicSelectFragment::class.java.name,
            PicSelectFragment::class.java.name,
            param,
            ReaderPublishActivity::class.java
        )
        intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
        FragmentIntents.decorateHost(intent)
        FragmentIntents.decorateWindow(intent)
        if (context != null) {
            // Starting an activity from a non-Activity context requires `FLAG_ACTIVITY_NEW_TASK`;
            // an Activity context starts it in its own task.
            if (context !is Activity) {
                if (!ASMPrivacyUtil.hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        return this
    }

    /**
     * Starts a session from externally supplied content: it resets, fills a new bean, sets state 4
     * so back press offers the save-draft dialog, turns the image list into medias, and opens the
     * publish page.
     */
    fun setPublishContent(
        context: Context?,
        title: String?,
        content: String?,
        imageUrl: String?,
        linkUrl: String?,
        imageBeans: MutableList<ImageBean>?,
        text2ImageBean: Text2MediaInfo?,
        hiveInfo: HiveInfo?,
        sessionId: String?
    ): PublishFlow {
        reset()
        newPublishBean().setTitle(title).setContent(content)
            .setLinkUrl(linkUrl)
            .setTextImage(imageUrl)
            .setTextImageList(imageBeans)
            .setText2Media(text2ImageBean)
            .setHiveInfo(hiveInfo)
            .setSessionId(sessionId)
        this.publishState = 4
        // With a null `text2ImageBean`, the media type is null, so the medias are stored with an
        // empty `mediaFromType` and key.
        initLongTextImages(publishBean.textImageList, text2ImageBean?.mediaType)
        openPublishFragment(context)
        return this

    }

    /**
     * Only prepares state; unlike `setPublishContent`, it opens no screen.
     */
    fun setShareData2(data: BeeShareData) {
        reset()
        newPublishBean().setShareData(data)
        publishState = 4
    }


    /**
     * Opens the text input screen; a non-Activity context receives `FLAG_ACTIVITY_NEW_TASK`, as in
     * `startPicSelect`.
     */
    fun startTextInput(context: Context?, arguments: Bundle?): PublishFlow {
        isDraftEdit = false
        flowType = 1
        reset()
        newPublishBean() //保证publishbean的值是最新创建的
        val intent = FragmentIntents.createIntent(
            context,
            TextInputFragment::class.java.name,
            TextInputFragment::class.java.name,
            arguments
        )
        FragmentIntents.decorate(intent)
        if (context != null) {
            if (context !is Activity) {
                if (!ASMPrivacyUtil.hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
        return this
    }

    /**
     * Resumes a draft after the allowed check. An "edit" of "text2img" opens text input with state
     * 6, an "edit" of "longText2img" opens the long-text launcher with state 7, and every other
     * combination, such as "edit" with "video", opens the publish page with state 5.
     */
    fun startDraftEdit(
        context: Context?, draftId: String?, trueDraftId: String?, editType: String?,
        templateId: String?, templateType: String?
    ) {
        if (checkPublishAllowed(context)) {
            return
        }
        reset()
        // This must follow `reset`, which would otherwise clear the flag back to false.
        isDraftEdit = true
        obtainPublishBean(true).setLocalDraftId(draftId).setDraftId(trueDraftId)
        if (editType == "edit" && "text2img" == templateType) {
            publishState = 6
            TextInputFragment.open(context, templateId ?: "", true, false)
        } else if (editType == "edit" && "longText2img" == templateType) {
            publishState = 7
            // Prefers `trueDraftId`; when `emptyToNull` turns it into null, the local `draftId` is
            // used instead.
            LongTextLauncher.launch(
                context,
                StringUtils.emptyToNull(trueDraftId) ?: draftId
            )
        } else {
            publishState = 5
            PublishNewFragment.start(context)
        }
    }

    /**
     * The modify flag is set after `reset` so it survives; `setPublishParam` then forces
     * `isModify` to 1 on every param in this session.
     */
    fun startRecommendPublish(context: Context?, recommendId: String?) {

        if (checkPublishAllowed(context)) {
            return
        }
        reset()
        obtainPublishBean(true).setRecommendId(recommendId)
        isModifyMode = true
        PublishNewFragment.start(context)
    }

    fun getAlbumMediaResConfig(): AlbumMediaResConfig {
        return albumMediaResConfig
    }

    /**
     * Prepares a session from already chosen album files and returns the intent for the caller to
     * start. It returns null with a toast while a publish is running, and it does not run the mute
     * check that `checkPublishAllowed` performs.
     */
    fun buildAlbumIntent(context: Context?, albumFiles: List<AlbumFile>): Intent? {
        if (PublishUtils.isPublishing()) {
            ToastUtils.showResToast(
                context,
                R.string.biz_reader_publish_publishing
            )
            return null
        }
        reset()
        val bean = PublishMediaBean.fromAlbumFiles(albumFiles)
        PublishMediaManager.getInstance().setMedias(bean)
        PublishMediaManager.getInstance().notifyChanged()
        // The bean is replaced here because the preceding `reset` leaves the old one in place.
        newPublishBean()
        this.publishState = 4
        return AlbumPublishIntents.create(context)

    }

    /**
     * Calls `exit` first, then reopens the editor matching the current content: the text-image
     * preview, the long-text preview, the music-album editor for "musicPhotos" or the image editor
     * for "img". Any other draft type only exits. It always returns false.
     */
    private fun reopenEditorOnExit(
        exit: () -> Unit,
        flow: PublishFlow,
        activity: FragmentActivity
    ): Boolean {
        exit.invoke()
        val ttm = publishParam?.requestParams?.text2media
        if (ttm?.mediaType == "text2img") {//图片
            val text = ttm.text ?: ""
            val templateId = ttm.templateId ?: ""
            val styleId = ttm.styleId ?: ""
            TextImagePreviewFragment.open(activity, text, templateId, styleId, true)
        } else if (ttm?.mediaType == "longText2img") {//长文
            val recTitle: String? = flow.publishParam?.requestParams?.recTitle
            val contentText: String? = ttm.text
            val templateStyleId: String? = ttm.templateId
            val id: String? = flow.publishParam?.requestParams?.recommendId
            // A `recommendId` of "" becomes null through `emptyToNull`, so the id falls back to
            // `localDraftId`.
            val text2ImageId = id?.let { StringUtils.emptyToNull(it) } ?: flow.publishParam?.requestParams?.localDraftId
            LongTextTemplatePreviewFragment.open(
                activity,
                recTitle,
                contentText,
                templateStyleId,
                text2ImageId,
                true,
                true
            )
        } else {
            val dt = flow.publishParam?.requestParams?.draftType
            if (dt == "musicPhotos") {
                MusicAlbumEditFragment.open(
                    activity,
                    MusicAlbumEditArguments(
                        MusicAlbumData(
                            PublishMediaManager.getInstance().getEditImages(),
                            flow.publishParam?.requestParams?.musicInfo,
                            flow.publishParam?.photosCover?.albumFile,
                        ),
                        flow.publishBean.recommendId
                            ?: flow.publishBean.draftId ?: "",
                        true,
                        true,
                        { musicAlbumData ->
                            PublishMediaManager.getInstance()
                                .updateEditedMedias(PublishMediaBean.fromEditImages(musicAlbumData.images))
                            flow.publishParam?.requestParams?.musicInfo = musicAlbumData.musicInfo
                            // Saves a temporary draft (type 30) with the new music before
                            // returning to the publish page; the session state is kept.
                            flow.saveTempDraft()
                            flow.openPublishFragment(activity)
                        },
                        { _, _ ->

                        },
                        { backActivity, changed, backExit ->
                            if (!changed && flow.publishParam?.isModified != true) {
                                backExit()
                            } else {
                                flow.showExitConfirm(backActivity, {
                                    false
                                }, {
                                    flow.finishPublish()
                                    backExit()
                                    false
                                })
                            }
                        },
                        false
                    )
                )
            } else if (flow.publishParam?.requestParams?.draftType == "img") {//图集
                ImageEditFragment.open(
                    activity,
                    ImageEditArguments(
                        PublishMediaManager.getInstance().getEditImages(),
                        { images ->
                            val bean = PublishMediaBean.fromEditImages(images)
                            // This path replaces the medias with `setMedias`, whereas
                            // `openImageEdit` uses `updateEditedMedias`.
                            PublishMediaManager.getInstance().setMedias(bean)
                            PublishMediaManager.getInstance().notifyChanged()
                            flow.openPublishFragment(activity)
                        },
                        { _, _ -> },
                        { backActivity, changed, backExit ->
                            if (!changed && flow.publishParam?.isModified != true) {
                                backExit()
                            } else {
                                flow.showExitConfirm(backActivity, {
                                    false
                                }, {
                                    flow.finishPublish()
                                    backExit()
                                    false
                                })
                            }
                        },
                        true,
                        true,
                        fromPublish = false
                    )
                )
            }
        }
        return false

    }


    // 检查发布

    fun checkPublishAllowed(context: Context?): Boolean {

        if (context == null) return true
        if (ProfileManager.getData().isMuted("publishRec")) {
            ToastUtils.showTextToast(
                context,
                ProfileManager.getData().getMutedMsg("publishRec")
            )
            return true
        }
        if (PublishUtils.isPublishing()) {
            ToastUtils.showResToast(
                context,
                R.string.biz_reader_publish_publishing
            )
            return true
        }
        return false
    }

    /**
     * Chooses the back behaviour from the content type, `publishState` and the mode flags. The
     * dialogs return false after showing; `true` is returned without a dialog for states 6 and 7,
     * after the simple exit, and for an unmodified video draft.
     */
    fun handleBackPress(
        activity: FragmentActivity?,
        exit: () -> Unit
    ): Boolean {
        if (activity == null) return false

        val mediaType = publishParam?.requestParams?.text2media?.mediaType
        // A null `text2media` gives an empty media type, and a null template id differs from "11",
        // so plain image or video sessions take this branch.
        if ((TextUtils.isEmpty(mediaType) || mediaType == "text2img" || mediaType == "longText2img")
            && publishParam?.requestParams?.text2media?.templateId != "11"
        ) {
            // State 4, set by the external-content and album entry points, always asks whether to
            // save a draft.
            if (publishState == 4) {
                showSaveDraftDialog(activity, exit)
                return false
            }
            if (publishState == 7 || publishState == 6) {
                return true
            }
            // A fresh, non-draft and non-modify session exits and then reopens the picker's editor
            // for an image or music-album draft that has no `text2media`.
            if (!isDraftEdit && !isModifyMode) {
                exit()
                if (publishParam?.requestParams?.text2media == null) {
                    if (publishParam?.requestParams?.draftType == "musicPhotos") {
                        openMusicEdit(activity)
                    } else if (publishParam?.requestParams?.draftType == "img") {
                        openImageEdit(activity)
                    }
                }
                return true
            }
            if (publishParam?.requestParams?.draftType == "video") {
                // An unmodified video draft needs no confirmation.
                if (publishParam?.isModified != true) {
                    return true
                }
                showExitConfirm(activity, {
                    cancelNoExit()
                }, {
                    cancelExit(exit)
                })
                return false
            }
            // The first option returns to the matching editor through `reopenEditorOnExit`; the
            // second ends the session and exits.
            PublishUtils.showSelectDialog(
                activity,
                "",
                "返回编辑",
                "直接退出",
                { reopenEditorOnExit(exit, this, activity) },
                { resetAndExit(this, exit) },
                null
            )
            return false
        }
        // A `text2media` of any other type, or template "11", gets the generic exit confirmation,
        // whose exit choice only calls `exit` without resetting.
        showExitConfirm(activity, {
            confirmNoExit()
        }, {
            confirmExit(exit)
        })
        return false
    }

    /**
     * Clears the session before invoking the caller's `exit`.
     */
    private fun resetAndExit(
        flow: PublishFlow,
        exit: () -> Unit
    ): Boolean {
        flow.finishPublish()
        exit()
        return false
    }

    private fun submitPublish(p: ReaderPublishParam, i: Int) {
        PublishTaskManager.getInstance().publish(p, i)
    }


    /**
     * The plain item deletes the temporary draft, ends the session and exits; the confirm item
     * saves a draft (type 10) and exits; cancel does nothing.
     */
    private fun showSaveDraftDialog(
        activity: FragmentActivity?,
        exit: () -> Unit
    ) {
        BottomDialogSimple.Builder()
            .addItem("不保存返回") {
                discardAndExit(this, exit, it)
            }
            .addConfirmItem("保存草稿并退出") {
                saveDraftAndExit(this, exit, it)
            }
            .setOnCancelListener {
                dismissNoop(it)
            }
            .setCancelable(true)
            .setTitle("退出后编辑内容将不保存")
            .show(activity?.supportFragmentManager, "SaveDraftDialog")
    }

    /**
     * The exit label differs only for a draft edit outside modify mode; `onExit` is passed before
     * `onContinue` to match the order of the two labels.
     */
    private fun showExitConfirm(
        activity: FragmentActivity?,
        onContinue: BooleanAction<Boolean>,
        onExit: BooleanAction<Boolean>
    ) {
        DialogUtils.showConfirmDialog(
            activity,
            "确认退出?",
            "退出后内容将不保留",
            if (!isModifyMode && isDraftEdit) "退出草稿" else "退出发布",
            "继续编辑",
            onExit,
            onContinue
        )
    }

    /**
     * `onStay` is paired with the first button label and `onExit` with the second.
     */
    private fun showDiscardConfirm(
        activity: FragmentActivity?,
        onStay: BooleanAction<Boolean>,
        onExit: BooleanAction<Boolean>
    ) {
        DialogUtils.showConfirmDialog(
            activity,
            "都已经选好了，确定要退出发布吗?",
            "",
            "留下",
            "退出",
            onStay,
            onExit
        )
    }

    private fun dismissNoop(
        dialog: Void?
    ) {
        /* no-op */
    }

    /**
     * `saveDraft` already ends with `finishPublish`, so the second call runs the clear again on
     * state that is already reset.
     */
    private fun saveDraftAndExit(
        flow: PublishFlow,
        exit: () -> Unit,
        v: View?
    ) {
        flow.saveDraft()
        flow.finishPublish()
        exit()
    }

    private fun discardAndExit(
        flow: PublishFlow,
        exit: () -> Unit,
        v: View?
    ) {
        flow.deleteTempDraft()
        flow.finishPublish()
        exit()
    }

    /**
     * These four helpers back the dialog actions; each returns false, and the exit variants call
     * `exit` first.
     */
    private fun confirmNoExit(): Boolean {
        return false
    }

    private fun confirmExit(exit: () -> Unit): Boolean {
        exit()
        return false
    }

    private fun cancelNoExit(): Boolean {
        return false
    }

    private fun cancelExit(exit: () -> Unit): Boolean {
        exit()
        return false
    }

    /**
     * 长文带图
     */
    private fun initLongTextImages(data: List<ImageBean?>?, mediaType: String?) {
        data?.let {
            val imageMediaData = ArrayList<PublishMediaBean>()
            for (imageBean in data) {
                if (imageBean == null || imageBean.imgUrl.isNullOrEmpty()) continue

                val imageMedia = PublishMediaBean()
                imageMedia.bgColor = imageBean.bgColor
                // The `!!` follows the `isNullOrEmpty` check on the same field a few lines above.
                imageMedia.mediaUri = Uri.parse(imageBean.imgUrl!!)
                imageMedia.mediaType = "image"
                imageMedia.mediaFromType = mediaType ?: ""
                imageMedia.isNet = PublishUtils.isNetUrl(imageBean.imgUrl)
                imageMedia.needDownload = true
                imageMediaData.add(imageMedia)
            }
            PublishMediaManager.getInstance().setTextImageMedias(mediaType ?: "", imageMediaData)
            PublishMediaManager.getInstance().notifyChanged()
        } ?: NTLog.e("PublishFlow", "initData longTextImg is null!!")
    }

    /**
     * 图文的头图
     */
    private fun initTextImage(textImgFileUri: String?) {
        textImgFileUri?.let {
            val imageMediaData = ArrayList<PublishMediaBean>()
            val imageMedia = PublishMediaBean()
            imageMedia.mediaUri = Uri.parse(textImgFileUri)
            imageMedia.mediaType = "image"
            imageMedia.isNet = PublishUtils.isNetUrl(textImgFileUri)
            imageMedia.needDownload = true
            imageMedia.mediaFromType = "text2img"
            imageMediaData.add(imageMedia)
            PublishMediaManager.getInstance().setTextImageMedias("text2img", imageMediaData)
            PublishMediaManager.getInstance().notifyChanged()
        } ?: NTLog.e("PublishFlow", "initData textImgFileUri is null!!")
    }


    /**
     * 按草稿类型提交发布任务
     */
    fun publishWithDraftType(draftType: Int) {
        PublishMediaManager.getInstance().prepareMedias()
        val p = publishParam
        if (p != null) {
            NTLog.i("PublishFlow", "publishWithDraftType p == null? ${p == null}")
            // Copying into a new `ArrayList` and capturing `p` locally both happen before the task
            // runs, so the `reset` that callers do right afterwards cannot empty what gets
            // submitted.
            p.mediaInfos = ArrayList(PublishMediaManager.getInstance().getMediaList().map {
                it as PublishMediaBean
            })
            p.requestParams.draftType = PublishMediaManager.getInstance().getDraftType()
            Core.task().call {
                submitPublish(p, draftType)
            }.enqueue()
        }
    }

    /**
     * 发布
     */
    fun publish() {
        NTLog.i("PublishFlow", "publish")
        publishWithDraftType(0)
        // Runs after the submit has been queued; the order is submit, then delete the temporary
        // draft, then clear the session.
        deleteTempDraft()
        finishPublish()
    }

    /**
     * 保存成草稿
     */
    fun saveDraft() {
        NTLog.i("PublishFlow", "saveDraft")
        publishWithDraftType(10)
        deleteTempDraft()
        finishPublish()
    }

    /**
     * 保存临时草稿，不删除 temp
     */
    fun saveTempDraft() {
        // Unlike `saveDraft`, this keeps the session and the temporary draft, so editing can
        // continue.
        NTLog.i("PublishFlow", "saveTempDraft")
        publishWithDraftType(30)
    }

    /**
     * 删除临时草稿
     */
    fun deleteTempDraft() {
        NTLog.i("PublishFlow", "deleteTempDraft")
        // Clears both the stored local temp-draft config value and the draft held by the task
        // manager.
        CommonConfigDefault.setLocalDraftHasTemp("")
        PublishTaskManager.deleteTempDraft()
    }

    /**
     * 发布页 setPublishParam
     */
    fun setPublishParam(p: ReaderPublishParam) {

        /**
         *  编辑模式是否开启
         */
        if (p.requestParams.isModify == 1) {
            this.isModifyMode = true
        }
        if (this.isModifyMode) {
            p.requestParams.isModify = 1
        }
        this.publishParam = p
        p.sessionId = getPublishBean().sessionId
        //初始化草稿id
        if (TextUtils.isEmpty(p.requestParams.localDraftId)) {
            p.requestParams.localDraftId = getPublishBean().localDraftId ?: PublishUtils.createLocalDraftId()
        }
        //如果是草稿编辑模式,把recommendId 传递上
        if (isDraftEditMode()) {
            // In draft edit mode, the bean's `draftId`, the `trueDraftId` passed to
            // `startDraftEdit`, becomes the `recommendId`.
            p.requestParams.recommendId = getPublishBean().draftId
        }
    }

    /**
     * 编辑草稿
     */
    fun isDraftEditMode(): Boolean {
        return isDraftEdit
    }

    /**
     * 编辑已经发布
     */
    fun isModifyModeOn(): Boolean {
        return this.isModifyMode
    }

    /**
     * 结束发布流程，相关数据置空
     */
    fun finishPublish() {
        // Clears the publish cache before resetting this session's state.
        PublishUtils.clearPublishCache()
        reset()
    }

    /**
     * 重置发布流程数据
     */
    fun reset() {
        NTLog.i("PublishFlow", "reset")
        PublishMediaManager.getInstance().clear()
        this.textImageCache = null
        this.longTextTemplateCache = null
        this.publishParam = null
        this.isDraftEdit = false
        this.isModifyMode = false
        this.publishState = 0
        this.picSelectConfig = null
    }


}
