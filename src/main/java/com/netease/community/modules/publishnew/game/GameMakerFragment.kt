/*
 * Hosts a React Native page for building interactive games and keeps the shared publish flow's
 * draft in step with what that page reports. Companion starters check the profile's game config,
 * pack the page mode, image URIs and game ids into a Bundle, and open this fragment inside a
 * publish activity, where onCreate unpacks them. initRNHost starts the page only once a publish
 * param is available, loading one through PublishNewPresenter when needed, and passes a router URL
 * built from the unpacked fields. The GameCreateListener callbacks then write game id, version and
 * cover into PublishFlowManager's request params, save, delete or remove drafts, and close the
 * activity according to the current flow step. Game status arrives separately through a cache
 * listener that is active from onViewCreated to onDestroyView and is kept in a companion field.
 */
package com.netease.community.modules.publishnew.game

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.card.card_api.bean.GameInfo
import com.netease.community.modules.publish.api.bean.CoverInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishActivity
import com.netease.community.modules.publishnew.TransparentPublishActivity
import com.netease.community.multiplatform.rn.NtesRNFragment
import com.netease.newsreader.chat.notify.ExtraInfo
import com.netease.newsreader.chat.notify.QuameNiaBean
import com.netease.newsreader.chat.notify.QuameNiaContentBean
import com.netease.newsreader.chat.notify.InteractiveGameNotifyBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import config.ConfigHelper
import gamelistener.GameCreateListener
import quamenia.QuameNiaManager
import app.util3.JsonUtils
import app.res.ColorRes2
import app.res.ResourceIds
import app.res.StyleIds
import app.callback2.FragmentIntentHelper

class GameMakerFragment : NtesRNFragment(), GameCreateListener {

    private var imageUri: String? = null
    private var page: String? = null
    private var gameId: String? = null
    private var coverUrl: String? = null
    private var sourceGameId: String? = null
    private var sourceVersion: Int = 0
    private var imageNum: Int = 0
    private var version: Int = 0

    /**
     * Stays -1 unless initRNHost opens a draft for draft editing while not editing, in which case
     * it holds that draft's game version; onGameCreateCancel compares a completed version against
     * it to choose between removing and saving the game draft.
     */
    private var pendingVersion = -1

    /**
     * True only for startResume launches; it lets initRNHost start the page without an existing
     * publish param and adds resume=1 to the router URL.
     */
    private var resume = false

    companion object {
        private const val ARGS_PAGE = "args_page"
        private const val ARGS_IMAGE_URI = "args_image_uri"
        private const val ARGS_GAME_ID = "args_game_id"
        private const val ARGS_COVER_URL = "args_cover_url"
        private const val ARGS_SOURCE_GAME_ID = "args_source_game_id"
        private const val ARGS_SOURCE_VERSION = "args_source_version"
        private const val ARGS_IMAGE_NUM = "args_image_num"
        private const val ARGS_RESUME = "args_resume"

        private const val PAGE_LITE = "lite"
        private const val PAGE_WITH_IMAGE = ""
        private const val PAGE_RECORD = "record"

        /**
         * Companion state, so it is shared by every instance: whether the publish param had
         * gameInfo when the page started, passed to startDraftEdit in onGamePublish and set to
         * true after a publish.
         */
        private var hasGameInfo = false

        /**
         * Companion state holding the last status notified for the current gameId; onGameCreate
         * and onGameCreateCancel reset it to null, and isGameStatusFailed and onGamePageClose read
         * it.
         */
        private var gameStatus: Int? = null


        /**
         * Checks disabled, then generating, then limited; the first match shows its toast and
         * returns. A null gameConfig passes all three checks because each comparison against null
         * is false. The page opens in TransparentPublishActivity with a transparent background.
         */
        fun startLiteEditor(
            context: Context,
            imageUris: List<Uri>,
            sourceGameId: String,
            sourceVersion: Int,
            imageNum: Int
        ) {
            if (ProfileManager.getProfile().gameConfig?.isEnabled == false) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_disable_tip)
                return
            }
            if (ProfileManager.getProfile().gameConfig?.isGenerating == true) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generating_tip)
                return
            }
            if (ProfileManager.getProfile().gameConfig?.isLimited == true) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_limit_tip)
                return
            }

            val args = Bundle().apply {
                // URIs are joined with "|" (two URIs a and b give "a|b"); buildRouterUrl splits on
                // the same separator before encoding.
                putString(ARGS_IMAGE_URI, imageUris.joinToString("|") { it.toString() })
                putString(ARGS_PAGE, PAGE_LITE)
                putString(ARGS_SOURCE_GAME_ID, sourceGameId)
                putInt(ARGS_SOURCE_VERSION, sourceVersion)
                putInt(ARGS_IMAGE_NUM, imageNum)
            }
            startWithIntent(context, args, ColorRes2.transparent, true)
        }

        /**
         * Uses the same three gates as startLiteEditor but passes no source ids and opens
         * ReaderPublishActivity with no background colour.
         */
        fun startEmptyEditor(
            context: Context, imageUris: List<Uri>
        ) {

            if (ProfileManager.getProfile().gameConfig?.isEnabled == false) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_disable_tip)
                return
            }
            if (ProfileManager.getProfile().gameConfig?.isGenerating == true) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generating_tip)
                return
            }
            if (ProfileManager.getProfile().gameConfig?.isLimited == true) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_limit_tip)
                return
            }

            val args = Bundle().apply {
                putString(ARGS_IMAGE_URI, imageUris.joinToString("|") { it.toString() })
                putString(ARGS_PAGE, PAGE_WITH_IMAGE)
            }
            startWithIntent(context, args, null, false)
        }

        /**
         * Skips the profile gates. The cover URL is stored only when non-empty, so otherwise the
         * fragment's coverUrl stays null until a callback sets it.
         */
        fun startRecord(
            context: Context,
            gameId: String,
            version: Int?,
            coverUrl: String?
        ) {
            val args = Bundle().apply {
                putString(ARGS_PAGE, PAGE_RECORD)
                putString(ARGS_GAME_ID, gameId)
                if (!TextUtils.isEmpty(coverUrl)) {
                    putString(ARGS_COVER_URL, coverUrl)
                }
            }
            startWithIntent(context, args, null, false)
        }

        /**
         * Builds the same Bundle as startRecord but returns the Intent, so the caller decides how
         * to launch it.
         */
        fun buildRecordIntent(
            context: Context,
            gameId: String,
            coverUrl: String? = null
        ): Intent {
            val args = Bundle().apply {
                putString(ARGS_PAGE, PAGE_RECORD)
                putString(ARGS_GAME_ID, gameId)
                if (!TextUtils.isEmpty(coverUrl)) {
                    putString(ARGS_COVER_URL, coverUrl)
                }
            }
            return createIntent(context, args, null, false)
        }

        /**
         * Only the resume flag is set, so page, ids and images stay unset and the router URL
         * carries just the id, imageMaxNum and resume=1.
         */
        fun startResume(context: Context) {
            val args = Bundle().apply {
                putBoolean(ARGS_RESUME, true)
            }
            startWithIntent(context, args, null, false)
        }

        private fun startWithIntent(
            context: Context,
            args: Bundle,
            bgColorRes: Int?,
            isTransparentActivity: Boolean
        ) {
            val intent = createIntent(
                context = context,
                args = args,
                bgColorRes = bgColorRes,
                isTransparentActivity = isTransparentActivity
            )
            context.startActivity(intent)
        }

        private fun createIntent(
            context: Context,
            args: Bundle,
            bgColorRes: Int?,
            isTransparentActivity: Boolean
        ): Intent {
            // The activity class depends on isTransparentActivity; both choices get the
            // bottom-to-top theme, status bar type 4 and transition type 1.
            return FragmentIntentHelper.createIntentWithClassAndTheme(
                context,
                GameMakerFragment::class.java.name,
                GameMakerFragment::class.java.name,
                args,
                if (isTransparentActivity) {
                    TransparentPublishActivity::class.java
                } else {
                    ReaderPublishActivity::class.java
                },
                StyleIds.ActivityTheme_BottomToTop
            ).also {
                FragmentIntentHelper.applyStatusBarType4(it)
                FragmentIntentHelper.applyTransitionType1(it)
                if (bgColorRes != null) {
                    FragmentIntentHelper.putActivityBgColor(
                        it,
                        bgColorRes
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default. getInt returns 0 for an absent key, so
        // sourceVersion and imageNum then stay 0 and buildRouterUrl leaves them out.
        val args = arguments ?: return
        imageUri = args.getString(ARGS_IMAGE_URI)
        page = args.getString(ARGS_PAGE)
        gameId = args.getString(ARGS_GAME_ID)
        coverUrl = args.getString(ARGS_COVER_URL)
        sourceGameId = args.getString(ARGS_SOURCE_GAME_ID)
        sourceVersion = args.getInt(ARGS_SOURCE_VERSION)
        imageNum = args.getInt(ARGS_IMAGE_NUM)
        resume = args.getBoolean(ARGS_RESUME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered only while the view exists; status notices sent outside that
        // span do not reach gameStatus.
        Support.getInstance().cacheProvider.addListener("KEY_INTERACTIVE_GAME", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Support.getInstance().cacheProvider.removeListener("KEY_INTERACTIVE_GAME", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (key == "KEY_INTERACTIVE_GAME") {
            val bean = value as? InteractiveGameNotifyBean
            // If the cast fails, bean?.gameId is null, which matches only when gameId is also
            // null, and gameStatus then becomes null.
            if (bean?.gameId == gameId) {
                gameStatus = bean?.status
            }
        }
    }

    /**
     * Reads the shared companion status; a null status, meaning no notice yet or a reset, counts
     * as not failed.
     */
    fun isGameStatusFailed(): Boolean {
        // 生成失败
        val status = gameStatus
        return status == GameInfo.STATUS_FAILED
    }

    /**
     * There are two paths. When a publish param exists or this is a resume launch, the host starts
     * at once, with version taken from gameInfo or 0. Otherwise PublishNewPresenter loads the
     * params and the host starts inside applyFun, and its exit callback closes the activity. Only
     * the first path can set pendingVersion.
     */
    override fun initRNHost(contentView: ViewGroup, moduleName: String, url: String) {
        if (PublishFlowManager.getInstance().getPublishParam() != null || resume) {
            val publishParam = PublishFlowManager.getInstance().getPublishParam()
            version = publishParam?.requestParams?.gameInfo?.version ?: 0
            if (PublishFlowManager.getInstance().isDraftEdit() && !PublishFlowManager.getInstance().isEditing()) {
                pendingVersion = version
            }

            val params = PublishFlowManager.getInstance().getPublishParam()

            hasGameInfo = params?.requestParams?.gameInfo != null

            super.initRNHost(contentView, "rn-note-game-creator", buildRouterUrl())
        } else {
            val activity = activity ?: return
            val presenter = PublishNewPresenter(activity)
            presenter.startPublish(
                applyFun = { params ->
                    version = params.requestParams.gameInfo?.version ?: 0
                    hasGameInfo = params.requestParams.gameInfo != null

                    super.initRNHost(contentView, "rn-note-game-creator", buildRouterUrl())
                },
                applyHiveInfoFun = {},
                exit = {
                    closeActivity()
                }
            )
        }
    }

    /**
     * Adds each optional query part only when it is non-empty or positive. Example: page lite,
     * sourceVersion 2, sourceGameId g1, one image and imageNum 3 with no configured maximum give
     * ...?id=rn-note-game-creator&page=lite&sourceVersion=2&sourceGameId=g1&imageUrl=<encoded>&imageNum=3&imageMaxNum=1.
     */
    private fun buildRouterUrl(): String {
        val builder = java.lang.StringBuilder("id=rn-note-game-creator")
        if (!page.isNullOrEmpty()) {
            builder.append("&page=${page!!}")
        }
        if (!gameId.isNullOrEmpty()) {
            builder.append("&gameId=${gameId!!}")
        }
        if (version > 0) {
            builder.append("&version=$version")
        }
        if (sourceVersion > 0) {
            builder.append("&sourceVersion=$sourceVersion")
        }
        if (!sourceGameId.isNullOrEmpty()) {
            builder.append("&sourceGameId=${sourceGameId!!}")
        }
        if (!imageUri.isNullOrEmpty()) {
            // Each URI is encoded on its own and then rejoined with a raw "|". Uri.encode escapes
            // any "|" or "&" inside a URI, so only the separators stay literal.
            builder.append("&imageUrl=${imageUri!!.split("|").joinToString("|") { Uri.encode(it) }}")
        }
        if (imageNum > 0)
            builder.append("&imageNum=$imageNum")

        // 最大图片数，未配置时为 1
        val bean = ConfigHelper.getInstance().getGlobalConfig()
        // imageMaxNum is always sent, falling back to 1 when the global config has no gameConfig
        // or no value.
        val maxImgNum = bean?.gameConfig?.maxImgNum ?: 1
        builder.append("&imageMaxNum=$maxImgNum")

        if (resume) {
            builder.append("&resume=1")
        }
        val routerUrl = "ntescommunity://nc/page?$builder"
        NTLog.i("GameMakerFragment", "routerUrl: $routerUrl")
        return routerUrl
    }

    /**
     * Records the new game and deletes the temp draft. It marks the profile as generating, clears
     * the old status, and makes sure the publish param has gameInfo and coverInfo holding the new
     * id, version and cover. It then switches draftType to game and saves the local draft in the
     * background.
     */
    override fun onGameCreate(gameId: String, coverUrl: String, version: Int) {
        this.gameId = gameId
        this.coverUrl = coverUrl
        this.version = version

        NTLog.i(
            "GameMakerFragment",
            "onGameCreate gameId=$gameId, coverUrl=$coverUrl, version=$version"
        )

        clearPublishState()

        ProfileManager.getProfile().gameConfig?.startGenerate()
        gameStatus = null

        val papp = PublishFlowManager.getInstance()
        if (papp.getPublishParam() == null) {
            papp.setPublishParam(ReaderPublishParam())
        }

        val targetBean: PublishTargetReqBean =
            papp.getPublishParam()?.requestParams ?: PublishTargetReqBean()

        if (targetBean.gameInfo == null) {
            targetBean.gameInfo = GameInfo()
        }
        targetBean.gameInfo?.gameId = this.gameId
        targetBean.gameInfo?.gameUrl = ""
        targetBean.gameInfo?.version = version

        // 封面兜底
        if (targetBean.coverInfo == null) {
            targetBean.coverInfo = CoverInfo()
        }
        targetBean.coverInfo?.url = coverUrl
        targetBean.coverInfo?.type = "game"

        // An image draft being edited is marked temp-saved before draftType changes; a later
        // non-completed onGameCreateCancel checks this flag to save the draft again instead of
        // removing it.
        if (papp.isEditing() && targetBean.draftType == "img") {
            papp.setTempSaved(true)
        }
        targetBean.draftType = "game"
        papp.saveLocalDraftAsync()
    }

    override fun onGamePublish(gameId: String) {
        NTLog.i("GameMakerFragment", "onGamePublish gameId=$gameId")
        // Callbacks for any game other than the one this page tracks are ignored.
        if (!TextUtils.equals(this.gameId, gameId)) {
            return
        }
        val pfm = PublishFlowManager.getInstance()
        val step = pfm.getFlowStep()
        // Unlike the other callbacks, this prefers the publish data's draftId and falls back to
        // recommendId only when that is empty, then to "".
        val draftId = pfm.getPublishData().draftId.emptyToNull()
            ?: pfm.getPublishParam()?.requestParams?.recommendId ?: ""

        // Steps 9, 10, 13 and 15 finish the publish activities, reopen the draft editor and close
        // this page; step 11 reopens the editor and keeps this page; steps 12 and 14 only close;
        // any other step does nothing here.
        when (step) {
            9, 10, 13, 15 -> {
                PublishHelper.finishPublishActivities()
                PublishFlowManager.getInstance()
                    .startDraftEdit(context, null, draftId, null, null, hasGameInfo)
                closeActivity()
            }

            11 -> {
                PublishFlowManager.getInstance()
                    .startDraftEdit(context, null, draftId, null, null, hasGameInfo)
            }

            12 -> closeActivity()
            14 -> closeActivity()
        }

        // 同步 flowStep
        pfm.setFlowStep(step)
        hasGameInfo = true
    }


    /**
     * Always deletes the temp draft first. For steps 9, 10, 13 and 15 it resets flow source and
     * step to 0 and closes the page; it shows a delayed failure notice and clears all state on
     * failure, clears state on success, and keeps state otherwise.
     */
    override fun onGamePageClose() {
        NTLog.i("GameMakerFragment", "onGamePageClose")
        clearPublishState()
        val pfm = PublishFlowManager.getInstance()
        when (pfm.getFlowStep()) {
            9, 10, 13, 15 -> {
                val draftId =
                    pfm.getPublishParam()?.requestParams?.recommendId ?: pfm.getPublishData().draftId ?: ""
                pfm.setFlowSource(null)
                pfm.setFlowStep(0)
                closeActivity()
                // A failure notice needs a known gameId, since the notice link is built from it
                // and the draftId.
                if (!gameId.isNullOrEmpty() && isGameStatusFailed()) {
                    showNotifyDelayed(
                        "互动内容生成失败",
                        "可在「我的-草稿箱」查看",
                        "ntescommunity://nc/aiGame?gameId=${gameId}&draftId=${draftId}",
                        false
                    )
                    pfm.clearAllState()
                } else if (gameStatus == GameInfo.STATUS_SUCCESS) {
                    pfm.clearAllState()
                }
            }

            11 -> {
                // With a publish param and skip-confirm set, handleExit runs first, and state is
                // cleared and the page closed only inside its callback.
                if (pfm.getPublishParam() != null && pfm.isSkipConfirm()) {
                    PublishFlowManager.getInstance().handleExit(activity) {
                        PublishFlowManager.getInstance().clearAllState()
                        closeActivity()
                    }
                } else {
                    closeActivity()
                }
            }
            // Steps 12 and 14 always close the page, but clear flow state only after a successful
            // generation.
            12, 14 -> if (gameStatus == GameInfo.STATUS_SUCCESS) {
                pfm.clearAllState()
                closeActivity()
            } else {
                closeActivity()
            }
            else -> closeActivity()
        }
    }

    /**
     * Updates only an existing gameInfo, since each write is null-safe, and replaces coverInfo
     * with a fresh one for the new cover. It then notifies key_publish_modify_game_change so other
     * listeners can refresh, and saves the local draft only while editing.
     */
    override fun onGameSwitchVersion(gameId: String, coverUrl: String, version: Int) {
        NTLog.i(
            "GameMakerFragment",
            "onGameSwitchVersion gameId=$gameId coverUrl=$coverUrl version=$version"
        )
        this.gameId = gameId
        this.version = version

        val ppm = PublishFlowManager.getInstance()
        val params = ppm.getPublishParam()
        val target = params?.requestParams

        target?.gameInfo?.gameId = this.gameId
        target?.gameInfo?.version = this.version
        target?.gameInfo?.status = 1

        target?.coverInfo = CoverInfo()
        target?.coverInfo?.url = coverUrl
        target?.coverInfo?.type = "game"

        val draftId: String? =
            if (params == null || target == null || target.recommendId == null) {
                ppm.getPublishData().draftId
            } else {
                target.recommendId
            }
        Support.getInstance().cacheProvider.notifyKeyChange<Any>("key_publish_modify_game_change")

        if (ppm.isEditing()) {
            ppm.saveLocalDraftAsync()
        }
    }

    override fun onGameCreateEnd(coverUrl: String?) {
        NTLog.i("GameMakerFragment", "onGameCreateEnd")
        // Keeps the earlier cover when the argument is null or emptyToNull yields null, so the
        // delayed notice below still has a cover to show.
        this.coverUrl = coverUrl?.let { it.emptyToNull() } ?: this.coverUrl
        val pfm = PublishFlowManager.getInstance()
        val draftId: String? =
            pfm.getPublishParam()?.requestParams?.recommendId ?: pfm.getPublishData().draftId
        PublishHelper.finishPublishActivities()
        closeActivity()
        // The in-progress notice covers steps 9, 10, 12, 13 and 15, but not 11 or 14; it runs
        // after closeActivity because showNotifyDelayed posts it 100 ms later.
        if (pfm.getFlowStep() == 9 || pfm.getFlowStep() == 10 || pfm.getFlowStep() == 13 || pfm.getFlowStep() == 12 || pfm.getFlowStep() == 15) {
            showNotifyDelayed(
                "互动内容生成中",
                "可前往「我的-草稿箱」查看",
                "",
                true
            )
        }
    }

    /**
     * Loads the publish params through PublishNewPresenter and returns the stored game draft
     * content, with "" for missing content or on exit. With no activity the callback is never
     * called.
     */
    override fun onGetGameDraft(callback: (String) -> Unit) {
        activity?.let {
            val presenter = PublishNewPresenter(it)
            presenter.startPublish(
                applyFun = {
                    val content = it.requestParams.gameDraftInfo?.content
                    NTLog.i("GameMakerFragment", "onGetGameDraft content=${content}")

                    if (TextUtils.isEmpty(content)) {
                        callback("")
                    } else {
                        callback(content ?: "")
                    }
                },
                applyHiveInfoFun = {},
                exit = {
                    callback("")
                }
            )
        }
    }

    override fun onSetGameDraft(coverUrl: String, content: String) {
        NTLog.i("GameMakerFragment", "onSetGameDraft coverUrl=${coverUrl} content=${content}")
        val pfm = PublishFlowManager.getInstance()
        if (pfm.getPublishParam() == null) {
            pfm.setPublishParam(ReaderPublishParam())
        }
        // The publish param is set just above, so this return is reached only if setPublishParam
        // did not keep it.
        val pp = pfm.getPublishParam() ?: return
        // 将游戏草稿的内容设置到originalText中给编辑使用
        val info = GameDraftInfo(coverUrl, content)
        // The same GameDraftInfo is stored twice, as JSON text here and as an object on the
        // request params below.
        pp.originalText = JsonUtils.toJson(info)


        val targetReqBean = pp.requestParams
        targetReqBean?.gameDraftInfo = info
        targetReqBean?.step = "gamePrepare"

        // This temp draft is the one deleted by clearPublishState in onGameCreate and
        // onGamePageClose.
        pfm.saveTempDraft()

    }


    private fun clearPublishState() {
        PublishFlowManager.getInstance().deleteTempDraft()
    }

    fun closeActivity() {
        activity?.finish()
    }

    private fun showNotifyDelayed(
        title: String,
        subTitle: String,
        url: String,
        isDoing: Boolean
    ) {
        // Runs 100 ms later on the main thread and reads coverUrl at that moment, not when it was
        // scheduled. isDoing picks both the tracking label and whether the version with a draft
        // action, which needs a context, is used.
        Handler(Looper.getMainLooper()).postDelayed({
            QuameNiaContentBean(
                coverUrl,
                title,
                subTitle,
                "去查看",
                url
            ).apply {
                QuameNiaBean(
                    1,
                    this,
                    "aiGame",
                    ExtraInfo(if (isDoing) "互动内容发布提示_发布中" else "互动内容发布提示_生成失败")
                ).let {
                    if (isDoing)
                        QuameNiaManager.showWithDraftAction(context, it)
                    else QuameNiaManager.show(it)
                }
            }
        }, 100)
    }

    /**
     * 创建完成/取消，status 为 completed 时表示完成
     */
    override fun onGameCreateCancel(gameId: String, coverUrl: String, status: String, version: Int) {
        NTLog.i("GameMakerFragment", "onGameCreateCancel gameId=$gameId coverUrl=$coverUrl status=$status mGameId=${this.gameId} version=$version")

        // Takes on the id and version from the page even if they differ from the tracked ones, and
        // resets status.
        this.gameId = gameId
        this.version = version
        gameStatus = null

        val papp = PublishFlowManager.getInstance()
        val params = papp.getPublishParam()
        val target: PublishTargetReqBean? = params?.requestParams

        val draftId: String =
            params?.requestParams?.recommendId ?: papp.getPublishData().draftId ?: ""

        if (ProfileManager.getProfile().gameConfig == null) {

        } else ProfileManager.getProfile().gameConfig!!.cancelGenerate()
        // A completed game writes its id, version and new cover into the request params. If the
        // version equals pendingVersion, the game draft is removed instead of saved: a draft
        // opened with version 3 gives pendingVersion 3, so completing at 3 removes it and
        // completing at 4 saves it.
        if (status == "completed") {
            target?.gameInfo?.gameId = this.gameId
            target?.gameInfo?.version = this.version
            target?.gameInfo?.status = 1
            target?.coverInfo = CoverInfo().apply {
                this.url = coverUrl
                this.type = "game"
            }

            if (pendingVersion == version) {
                papp.removeGameDraft(draftId, "")
            } else {
                papp.saveLocalDraftAsync()
            }

        } else {
            target?.gameInfo = null
            target?.coverInfo = null
            target?.draftType = "img"

            if (papp.isTempSaved()) {
                papp.saveLocalDraftAsync()
            } else {
                PublishFlowManager.getInstance().removeGameDraft(draftId, "")
            }
        }
    }

}
