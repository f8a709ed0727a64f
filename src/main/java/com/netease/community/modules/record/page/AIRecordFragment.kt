/*
 * Runs the AI record page: a RecyclerView joins a header, a card list and a load-more footer in
 * one ConcatAdapter, and the view model drives everything else. Three flows from the view model
 * are each collected in their own coroutine tied to the view lifecycle with the STARTED state:
 * page state, toast events and publish-queue state. Page state picks the cards shown, the two
 * looping animations, the authorization dialog or the storage permission request. Card callbacks
 * go back to the view model or open the editor or the photo preview. The footer is added or
 * removed only after the card list has been committed.
 */
package com.netease.community.modules.record.page

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.RecordPageBinding
import app.R
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.record.edit.RecordPublishEditFragment
import com.netease.community.modules.record.publish.PublishQueueDetailDialog
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import kotlinx.coroutines.launch
import recordpublish.RecordPublishData
import app.theme.ThemeSetter

/**
 * AI 随心记页面
 */
class AIRecordFragment : BaseVDBFragment<RecordPageBinding>(), RecordCardAdapter.CardActionListener {

    /**
     * Scoped to this fragment, so the state outlives view recreation but not the fragment itself.
     */
    private val viewModel by viewModels<AIRecordViewModel>()
    /**
     * These four adapters are created in setupRecycler; renderUiState and updateFooterState reach
     * them, so nothing may render before onViewCreated has run.
     */
    private lateinit var headerAdapter: RecordHeaderAdapter
    private lateinit var cardAdapter: RecordCardAdapter
    private lateinit var footerAdapter: LoadMoreAdapter
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * Built the first time a RefreshingState arrives, reused after that, and released in
     * onDestroyView.
     */
    private var authorizationDialog: AIRecordAuthorizationDialog? = null

    override fun getLayoutId3(): Int = R.layout.fragment_ai_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate rather than onViewCreated, so it runs once per fragment instance and
        // not again when only the view is recreated.
        viewModel.recheckPermission()
    }

    /**
     * Order matters: setupRecycler must run before observeUiState, because rendering touches the
     * lateinit adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        bindClickListeners()
        observeUiState()
    }

    private fun setupRecycler() {
        headerAdapter = RecordHeaderAdapter()
        cardAdapter = RecordCardAdapter(this)
        // The footer's load-more action is forwarded straight to the view model.
        footerAdapter = LoadMoreAdapter { viewModel.loadMore() }

        concatAdapter = ConcatAdapter(
            headerAdapter,
            cardAdapter,
            footerAdapter
        )

        // Change animations are turned off so that an updated card is rebound in place without the
        // default cross-fade.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = concatAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    private fun bindClickListeners() {
        binding.themeImage.setOnClickListener {
            // The theme image acts as a back button and finishes the hosting activity.
            activity?.finish()
        }

        binding.sectionTwoBinding.root.setOnClickListener {
            viewModel.retry()
        }

        binding.sectionFive.root.setOnClickListener {
            // 埋点：随心记_发布管理
            GalaxyReporter.reportEntrance("随心记_发布管理")
            PublishQueueDetailDialog.show(activity)
        }

        // 自己记录入口
        val editClickListener = View.OnClickListener {
            // 埋点：随心记_自己记录
            GalaxyReporter.reportEntrance("随心记_自己记录")
            openRecordEditor()
        }
        // One listener is shared by three views, so each of them reports the same entrance and
        // opens a blank editor.
        binding.title.setOnClickListener(editClickListener)
        binding.sectionOneBinding.labelText.setOnClickListener(editClickListener)
        binding.sectionFour.subtitleText.setOnClickListener(editClickListener)

        binding.sectionFour.titleText.setOnClickListener {
            // 埋点：随心记_开启随心记
            GalaxyReporter.reportEntrance("随心记_开启随心记")
            // Tapping this title tells the view model that storage permission was granted
            // directly, without any permission request from this fragment.
            viewModel.onStoragePermissionGranted()
        }
    }

    private fun observeUiState() {
        // 收集 UI 状态流
        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow has its own launch because collect suspends, so one collector in a single
            // coroutine would block the others.
            repeatOnState(this@AIRecordFragment, Lifecycle.State.STARTED) {
                viewModel.uiStateFlow
                    .collect { uiState -> renderUiState(uiState) }
            }
        }

        // 收集事件流 Toast
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnState(this@AIRecordFragment, Lifecycle.State.STARTED) {
                viewModel.events.collect { event -> showEventToast(event) }
            }
        }

        // 收集发布队列状态
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnState(this@AIRecordFragment, Lifecycle.State.STARTED) {
                viewModel.footerStateFlow.collect { uploadState -> updatePublishQueueBar(uploadState) }
            }
        }
    }

    /**
     * 根据 CardListState 渲染页面
     */
    private fun renderUiState(uiState: CardListState) {
        // 更新模板绑定
        binding.page = uiState

        // Both flags are computed for every state, so any state not listed here switches the
        // matching animation off.
        setGuideVisible(uiState is CardListState.NoMoreState)
        setLoadingVisible(uiState is CardListState.IdleState || uiState is CardListState.LoadingState)

        // NormalState is the only branch that submits cards. RefreshingState opens the
        // authorization dialog and LoadingMoreState starts the storage permission check. Every
        // other state removes the footer at once, not posted as in updateFooterState.
        when (uiState) {
            is CardListState.NormalState -> submitCards(uiState)// 同步卡片列表（唯一调用 submitList 的位置）
            is CardListState.RefreshingState -> showAuthorizationDialog()
            is CardListState.LoadingMoreState -> requestStoragePermission()
            else -> concatAdapter.removeAdapter(footerAdapter)
        }
    }

    private fun updatePublishQueueBar(uploadState: UploadState) {
        val queueBar = binding.sectionFive
        // HiddenUploadState hides the whole bar. VisibleUploadState refills the thumbnail or
        // preview text, the progress and the status tag.
        when (uploadState) {
            is UploadState.HiddenUploadState -> queueBar.root.isVisible = false
            is UploadState.VisibleUploadState -> {
                queueBar.root.isVisible = true
                // The summary is hidden only when nothing is uploading and something has failed.
                // For example, uploadingCount 0 and failedCount 2 hide it, while uploadingCount 1
                // keeps it shown.
                val isCompleted = uploadState.uploadingCount == 0 && uploadState.failedCount > 0
                queueBar.summaryText.isVisible = !isCompleted
                // A thumbnail takes the place of the title text. Without one, the image is cleared
                // and the preview text shows, falling back to a string resource when the text is
                // null or blank.
                if (uploadState.thumbnailUri != null) {
                    queueBar.avatarImage.isVisible = true
                    queueBar.titleText.isVisible = false
                    queueBar.avatarImage.loadImageFromUri(null, uploadState.thumbnailUri)
                } else {
                    queueBar.avatarImage.isVisible = false
                    queueBar.avatarImage.clearImageDrawable(true)
                    queueBar.titleText.isVisible = true
                    queueBar.titleText.text = uploadState.contentPreview
                        ?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.biz_record_publish_queue_content_fallback)
                }
                // The progress is shown as a plain percentage, so 40 becomes "40%".
                queueBar.summaryText.text = "${uploadState.progress}%"
                queueBar.tagText.text = uploadState.getStatusText()
            }
        }
    }

    // ======================== UI 渲染 ========================

    private fun submitCards(normalState: CardListState.NormalState) {
        // The footer is updated in the commit callback, so it changes only after the diffed card
        // list has been applied.
        cardAdapter.submitList(normalState.cardList) {
            updateFooterState(normalState.loadMoreState)
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        val lottie = binding.sectionThreeBinding.animView
        // The isAnimating check stops repeated renders of the same state from restarting the loop.
        // Hiding only cancels the animation and leaves the view's visibility alone.
        if (visible) {
            if (!lottie.isAnimating) {
                lottie.setAnimations("lottie/biz_record_analyzing.json", "lottie/night_biz_record_analyzing.json")
                // Loops until setLoadingVisible(false) cancels it.
                lottie.repeatCount = android.animation.ValueAnimator.INFINITE
                lottie.playAnimation()
            }
        } else {
            if (lottie.isAnimating) {
                lottie.cancelAnimation()
            }
        }
    }

    private fun setGuideVisible(visible: Boolean) {
        val lottie = binding.sectionFour.animationView
        // Same guard and loop pattern as the loading animation, applied to the guide view.
        if (visible) {
            if (!lottie.isAnimating) {
                lottie.setAnimations("lottie/biz_record_guide.json", "lottie/night_biz_record_guide.json")
                lottie.repeatCount = android.animation.ValueAnimator.INFINITE
                lottie.playAnimation()
            }
        } else {
            if (lottie.isAnimating) {
                lottie.cancelAnimation()
            }
        }
    }

    /**
     * 根据 footerState 控制加载更多足迹的显示/隐藏
     *
     * - NO_MORE 时完全移除 footerAdapter（零高度）
     * - 其他状态包含 footerAdapter 并更新状态
     */
    private fun updateFooterState(footerState: FooterState) {
        when (footerState) {
            // Removal is posted like the add, so it runs after the current frame's adapter work;
            // ConcatAdapter ignores removing an adapter it does not contain.
            FooterState.NO_MORE -> {
                // NO_MORE：完全移除 footerAdapter，使 RecyclerView 无底部占位（零高度）
                binding.recyclerView.post {
                    concatAdapter.removeAdapter(footerAdapter)
                }
            }
            else -> {
                // 其他状态：确保 footerAdapter 在 ConcatAdapter 中并更新状态
                // post: defer adapter operation to next frame
                binding.recyclerView.post {
                    // The contains check keeps the footer in the list at most once and adds it
                    // back at the end after an earlier removal.
                    if (!concatAdapter.adapters.contains(footerAdapter)) {
                        concatAdapter.addAdapter(footerAdapter)
                    }
                    footerAdapter.setFooterState(footerState)
                }
            }
        }
    }

    // ======================== 卡片操作 ========================

    override fun onPhotoClicked(item: RecordCardItem, photoIndex: Int) {
        // The log tag text differs from the callback name; the log is for tracing only.
        NTLog.d("AIRecordFragment", "onPhotoClick: ${item.groupId}, index: $photoIndex")
        showPhotoPreview(item, photoIndex)
    }

    override fun onRecordClicked(item: RecordCardItem) {
        NTLog.d("AIRecordFragment", "onPublishClick: ${item.groupId}")
        viewModel.publishGroup(item)
    }

    override fun onCardClicked(item: RecordCardItem) {
        NTLog.d("AIRecordFragment", "onCloseClick: ${item.groupId}")
        // The callback reports the location name, or an empty string when it is null, joined to
        // dateTaken with an underscore, then asks the view model to drop the card. The false it
        // returns is interpreted by DialogUtils.
        DialogUtils.showConfirmDialog(activity,
            "删除后此内容不再出现\n确定删除？", "",
            getString(R.string.app_delete), getString(R.string.cancel), {
            val locationName = item.getLocationName()
            GalaxyReporter.reportEntryClick("随心记卡片_删除","${locationName.orEmpty()}_${item.dateTaken}")
            viewModel.onCloseClick(item)
            false
        })
    }

    override fun onEditClicked(item: RecordCardItem) {
        NTLog.d("AIRecordFragment", "onEditClick: ${item.groupId}")
        // The method returns silently when detached or when the view model has no group for this
        // id.
        val context = context ?: return
        val group = viewModel.findGroup(item.groupId) ?: return
        // Any running caption generation for this group is cancelled before the editor opens with
        // data built from the card and its group.
        viewModel.cancelCaption(item.groupId)
        val recordData = RecordPublishData.fromRecordItem(item, group)
        RecordPublishEditFragment.launchWithPublishData(context, recordData, object : RecordPublishEditFragment.OnGroupSelectListener{
            override fun onGroupSelected(groupId: String?) {
                // Only a non-null group id chosen in the editor is passed back to the view model.
                groupId?.let { viewModel.onEditPagePublish(it) }
            }
        })
    }

    override fun onCancelGenerate(item: RecordCardItem) {
        NTLog.d("AIRecordFragment", "onCancelGenerateClick: ${item.groupId}")
        // Cancels only this group's caption generation.
        viewModel.cancelCaption(item.groupId)
    }

    override fun onGenerateCaption(item: RecordCardItem) {
        NTLog.d("AIRecordFragment", "onGenerateCaptionClick: ${item.groupId}")
        // The card is handed to the view model, which starts the caption request.
        viewModel.requestCaption(item)
    }

    // ======================== 授权弹窗 ========================

    private fun showAuthorizationDialog() {
        // The method returns without a dialog when detached. The dialog's two buttons report agree
        // true or false to the view model, and showIfFirstTime decides whether it appears.
        val act = activity ?: return
        if (authorizationDialog == null) {
            authorizationDialog = AIRecordAuthorizationDialog(
                onAgree = { viewModel.onAiAuthResult(agree = true) },
                onReject = { viewModel.onAiAuthResult(agree = false) }
            )
        }
        authorizationDialog?.showIfFirstTime(act)
    }

    // ======================== 权限处理 ========================

    private fun requestStoragePermission() {
        val act = activity ?: return
        // Granted is reported only when both the permission and the scene are enabled; if either
        // is off, false is reported.
        PermissionConfigManager.checkScenePermission(SceneConfig.STORAGE_AI_RECORD, act) { permission, scene ->
            if (permission.enable && scene.enable) {
                viewModel.onPhotoPermissionResult(granted = true)
            } else {
                viewModel.onPhotoPermissionResult(granted = false)
            }
        }
    }

    // ======================== 编辑页跳转 ========================

    /**
     * 打开记录编辑页
     */
    private fun openRecordEditor() {
        val context = context ?: return
        // Opens the editor with no preset data, unlike the card edit path.
        RecordPublishEditFragment.launchBlank(context, null)
    }

    /**
     * 打开图片预览
     *
     * @param item 当前卡片
     * @param index 点击的图片索引
     */
    private fun showPhotoPreview(item: RecordCardItem, index: Int) {
        val context = context ?: return
        // An index outside the photo list does nothing. Otherwise all photos are passed so the
        // preview can swipe, starting at the tapped one, with editing, deleting and long-press
        // turned off.
        if (index in item.photos.indices) {
            val mediaItems = ArrayList(item.photos.map { it.toMediaItem() })
            val arguments = CommonPreviewMediaArguments(
                mediaList = mediaItems,
                startIndex = index,
                supportEdit = false,
                supportDelete = false,
                supportLongPress = false,
                isPopupMode = true,
                canDeleteAll = false,
                videoAutoReplay = false
            )
            CommonPreviewMediaFragment.launch(context, arguments)
        }
    }

    // ======================== Toast 处理 ========================

    private fun showEventToast(event: ToastEvent) {
        val context = context ?: return
        when (event) {
            is ToastEvent.ToastDisplayEvent.ToastDismissedEvent -> {
                ToastUtils.showToast(context, "已加入发布队列")
            }
            is ToastEvent.ToastDisplayEvent.ToastClearEvent -> {
                ToastUtils.showToast(context, "最多同时发5个记录")
            }
            is ToastEvent.ToastDisplayEvent.ToastHiddenEvent -> {
                ToastUtils.showToast(context, "该记录已在发布队列中")
            }
            is ToastEvent.ToastMessage -> {
                ToastUtils.showToast(context, event.message)
            }
            is ToastEvent.ToastResMessage -> {
                ToastUtils.showToastFromRes(context, event.messageResId)
            }
        }
    }

    // ======================== 主题 ========================

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // applyTheme is empty, so this and onResume only call it without any effect.
        applyTheme()
    }

    private fun applyTheme() {
        // 预留主题适配
    }

    override fun onDestroyView() {
        // The dialog is dismissed and dropped before the view goes, so the next view builds a new
        // one.
        authorizationDialog?.dismiss()
        authorizationDialog = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        applyTheme()
    }

    companion object {
        fun start(context: Context) {
            // The intent names this fragment class twice and passes null arguments and 0 to the
            // helper.
            context.startActivity(FragmentIntentHelper.createIntentWithTheme(
                context,
                AIRecordFragment::class.java.name,
                AIRecordFragment::class.java.name,
                null,
                0
            ))
        }
    }
}
