/*
 * Shows the detail screen of one record: the fragment reads a doc id from its arguments, asks
 * RecordDetailViewModel to load it, and renders each RecordDetailUiState the view model publishes
 * while the view is at least STARTED. Every applied state also stores its RecordItem, which the
 * more-menu, image preview and video preview read later, so those actions do nothing until a state
 * carrying a record arrives. Deletion goes through the view model, and its result comes back on a
 * second flow. On success the fragment emits a Deleted event on RecordEventBus and finishes the
 * activity.
 */
package com.netease.community.modules.record.detail

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.font.TypefaceCache
import com.netease.community.modules.record.list.RecordActionResult
import com.netease.community.modules.record.list.RecordEvent
import com.netease.community.modules.record.list.RecordEventBus
import com.netease.community.modules.record.list.RecordImageInfo
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.video.BaseVideoBean
import com.netease.newsreader.common.galaxy.bean.RecordDetailDurationEvent
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import app.databinding.EmptyStateBinding4
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.reader.ReaderDetailActionModeCallback
import app.clipboard.ClipboardHelper
import app.callback2.FragmentIntentHelper
import record.RecordMenu
import chat.match.ValueConsumer
import kotlinx.coroutines.launch

class RecordDetailFragment : BaseVDBFragment<EmptyStateBinding4>() {
    companion object {
        /**
         * A blank doc id returns without starting anything; otherwise the id is stored under
         * "record_doc_id", the same key onCreate reads back.
         */
        fun open(context: Context, docId: String) {
            if (docId.isBlank()) return
            context.startActivity(
                FragmentIntentHelper.createIntentWithTheme(
                    context,
                    RecordDetailFragment::class.java.name,
                    RecordDetailFragment::class.java.name,
                    Bundle().apply {
                        putString("record_doc_id", docId)
                    },
                    0
                )
            )
        }
    }

    private val viewModel by viewModels<RecordDetailViewModel>()
    /**
     * Assigned in onViewCreated before observeState starts collecting, so applyState can always
     * reach it.
     */
    private lateinit var mediaRenderer: RecordMediaView
    /**
     * Loaded on first use in applyState; it calls requireContext, so it must only be touched while
     * the fragment is attached.
     */
    private val typeface by lazy {
        TypefaceCache.loadTypeface(
            requireContext(),
            0,
            "fonts/PingFangSanSheng.ttf"
        )
    }
    /**
     * One bean shared by bindViews and applyState; applyState overwrites its text whenever a state
     * carries an error.
     */
    private val errorView by lazy {
        EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeError
            imageIcon = DrawableIds.news_base_empty_error_net_img
            text = getString(ResourceIds.biz_record_error_hint)
            buttonText = getString(ResourceIds.biz_record_retry)
        }
    }

    /**
     * Holds the record from the latest applied state, and is reset to null by any state without
     * one.
     */
    private var recordItem: RecordItem? = null
    private var docId: String? = null

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_record_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id may be null when arguments are missing, and it is passed to load unchanged.
        docId = arguments?.getString("record_doc_id")
        viewModel.load(docId)
    }

    override fun onDestroy() {
        // The duration event is sent with the doc id before super.onDestroy runs.
        RecordDetailDurationEvent(docId).sendDurationEvent(visibleHelper)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 媒体区（图片/视频）的展示交给 renderer 处理
        mediaRenderer = RecordMediaView(binding3.footer, onImageClick = {
            previewImages(it)
        }, onVideoClick = {
            previewVideo()
        })
        // Listeners and the empty view are bound before collection starts, so the first applied
        // state finds them in place.
        bindViews()
        observeState()
    }

    private fun bindViews() {
        binding3.coverImage.setOnClickListener {
            activity?.finish()
        }
        // The menu opens only once a record is loaded; its delete callback passes a doc id to
        // deleteRecord, whose outcome arrives through recordListState.
        binding3.avatar.setOnClickListener {
            recordItem?.let {
                RecordMenu.showMenu(activity, it, galaxyTag = "记录详情页_更多") { docId ->
                    viewModel.deleteRecord(docId)
                }
            }
        }
        binding3.emptyView.bindData(errorView, ValueConsumer {
            viewModel.reload()
        })
        setupTextSelection()
    }

    private fun observeState() {
        // Each flow gets its own coroutine because collect suspends until its flow completes, so a
        // second collect in the same block might never start.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnState(
                owner = viewLifecycleOwner,
                state = Lifecycle.State.STARTED,
            ) {
                viewModel.uiState.collect { state ->
                    applyState(state)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnState(
                owner = viewLifecycleOwner,
                state = Lifecycle.State.STARTED,
            ) {
                viewModel.recordListState.collect { recordListState ->
                    when (val result = recordListState) {
                        is RecordActionResult.Success -> {
                            // 删除成功后通过事件总线发出删除事件，并退出详情页
                            ToastUtils.makeToastWithText(requireContext(), "删除成功", Toast.LENGTH_SHORT).show()
                            // The event is emitted before finish so other screens holding this
                            // record can react to the deletion.
                            RecordEventBus.emit(RecordEvent.Deleted(result.docid))
                            activity?.finish()
                        }

                        is RecordActionResult.Failed -> {
                            ToastUtils.showToast(context, "删除失败，请稍后重试")
                        }
                    }
                }
            }
        }
    }

    private fun previewImages(startIndex: Int) {
        val activity = context ?: return
        val currentRecord = recordItem ?: return
        // Entries with blank URLs are dropped first, and startIndex is then checked against the
        // filtered list: with three images, one of them blank, the list has size 2, and an index
        // of 2 returns without opening a preview.
        val images = currentRecord.images
            ?.filter { !it.url.isNullOrBlank() }
            ?: return
        if (startIndex !in images.indices) return
        val medias = images.map { image ->
            buildImageItem(image, currentRecord.captureTime)
        }
        CommonPreviewMediaFragment.launch(
            activity,
            CommonPreviewMediaArguments(medias, startIndex, false, false, false, true, false, false)
        )
    }

    /**
     * A record image with netLivePhoto becomes a LivePhotoItem; otherwise it becomes a plain
     * ImageItem, with an empty URL if none is set. The capture time is used as the shoot time in
     * both cases.
     */
    private fun buildImageItem(image: RecordImageInfo, timeStamp: Long?): LivePhotoItemInfo {
        return image.netLivePhoto?.let {
            LivePhotoItem(
                netLivePhoto = it,
                width = image.width,
                height = image.height,
                shootTimeMillis = timeStamp
            )
        } ?: ImageItem(
            url = image.url.orEmpty(),
            width = image.width,
            height = image.height,
            shootTimeMillis = timeStamp
        )
    }

    private fun previewVideo() {
        val activity = context ?: return
        val currentRecord = recordItem ?: return
        // A record without videoInfo opens no preview.
        val videoInfo = currentRecord.videoInfo ?: return
        val media = buildVideoItem(videoInfo, currentRecord.captureTime)
        CommonPreviewMediaFragment.launch(
            activity,
            CommonPreviewMediaArguments(listOf(media), 0, false, false, false, true, false, false)
        )
    }

    private fun buildVideoItem(videoInfo: BaseVideoBean, timeStamp: Long?): VideoItem {
        // The cover falls back to firstFrameImg only when cover is null, so an empty cover string
        // is still used.
        return VideoItem(
            url = videoInfo.sdUrl.orEmpty(),
            coverUrl = videoInfo.cover ?: videoInfo.firstFrameImg.orEmpty(),
            duration = videoInfo.duration.toLong(),
            shootTimeMillis = timeStamp
        )
    }

    private fun applyState(state: RecordDetailUiState) {
        // A blank error message counts as no error, so a state with errorMessage " " and a
        // non-null record shows the content.
        val errorText = state.errorMessage?.takeIf { it.isNotBlank() }
        val hasError = errorText != null
        // 详情页只维护三类互斥状态：loading / error / success。
        binding3.divider.isVisible = state.isLoading
        binding3.emptyView.isVisible = !state.isLoading && hasError
        binding3.scrollView.isVisible = !state.isLoading && !hasError && state.record != null
        if (hasError) {
            errorView.text = state.errorMessage ?: getString(ResourceIds.biz_record_error_hint)
            // The retry action is bound again together with the updated error text.
            binding3.emptyView.bindData(errorView, ValueConsumer {
                viewModel.reload()
            })
        }

        binding3.timeText.text = state.headerMonthText
        binding3.countText.text = state.headerDayText
        binding3.authorText.text = state.headerTimeText
        binding3.tagText.text = state.headerWeekText
        binding3.statusText.text = state.headerYearText
        binding3.linkText.typeface = typeface
        binding3.linkText.text = state.yearIndexText
        // isInvisible keeps the view's layout space when the index is hidden, unlike isVisible on
        // the neighbouring views.
        binding3.linkText.isInvisible = !state.showYearIndex
        binding3.titleText.text = state.contentText
        binding3.titleText.isVisible = state.contentText.isNotBlank()
        binding3.subtitleText.text = state.happenText
        binding3.subtitleText.isVisible = state.happenText.isNotBlank()
        binding3.headerFrame.setBackgroundResource(
            if (state.useNightDateBubble) {
                DrawableIds.bg_record_detail_date_circle_night
            } else {
                DrawableIds.bg_record_detail_date_circle_day
            }
        )

        // Updated on every state, including loading and error states, so the menu and previews
        // always act on the latest record.
        recordItem = state.record
        binding3.bottomBar.isVisible = state.visibleRangeText.isNotBlank()
        // The hint text is set only when non-blank, so while the bar is hidden it keeps its
        // previous text.
        if (state.visibleRangeText.isNotBlank()) {
            binding3.hintText.text = state.visibleRangeText
        }
        // Media is bound only for settled, error-free states and cleared otherwise, so no stale
        // images show behind the loading or error views.
        if (!state.isLoading && !hasError) {
            mediaRenderer.bind(state.record)
        } else {
            mediaRenderer.clear()
        }
    }

    private fun setupTextSelection() {
        val content = binding3.titleText
        content.setTextIsSelectable(true)
        val actionModeCallback = ReaderDetailActionModeCallback().apply {
            setCopyEnabled(true)
            setMenuItemClickListener(MenuItem.OnMenuItemClickListener {
                // TextView reports -1 when nothing is selected; clamping turns that into the range
                // 0..0, whose empty text triggers the copy of the whole text below.
                val selectionStart = content.selectionStart.coerceAtLeast(0)
                val selectionEnd = content.selectionEnd.coerceAtLeast(0)
                // A selection whose start is past its end is read from its end to its start.
                val selectedText = if (selectionStart <= selectionEnd) {
                    content.text?.subSequence(selectionStart, selectionEnd)?.toString().orEmpty()
                } else {
                    content.text?.subSequence(selectionEnd, selectionStart)?.toString().orEmpty()
                }
                // 没有选中内容时复制全文
                val text = selectedText.ifEmpty {
                    content.text?.toString().orEmpty()
                }
                val menuTitle = it.title
                val copyMenuTitle = getString(ResourceIds.biz_action_mode_copy)
                val copyFanTiMenuTitle = getString(ResourceIds.biz_action_mode_copy_fanti)
                // Only the two copy items are handled, matched by their titles. They copy the text
                // with an empty clip label and call the callback's finish(), and every other item
                // returns false so it is not consumed here.
                if (menuTitle == copyMenuTitle || menuTitle == copyFanTiMenuTitle) {
                    ClipboardHelper.getInstance().copy("", text)
                    finish()
                    return@OnMenuItemClickListener true
                }
                return@OnMenuItemClickListener false
            })
        }
        // The callback passed in by the text view is handed to actionModeCallback through
        // setCallback.
        content.setActionModeListener { callback ->
            actionModeCallback.setCallback(callback)
        }
    }
}
