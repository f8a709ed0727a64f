/*
 * Runs the screen where a record's caption and media are edited before it is queued for
 * publishing. Launcher keeps the arguments in the RecordPublishEditArgs store under a random id,
 * and onCreate reads them back and hands the data to the view model. The view model's uiState flow
 * drives renderState, and its events flow drives toasts and closing the screen. User input goes
 * back to the view model: typing through updateCaption, adapter callbacks through remove, reorder
 * and preview, and album or preview results through replaceMediaList. A touch listener and a
 * scroll listener share the isTouching and isAutoScrolling flags, so a fast user drag hides the
 * keyboard but a scroll the code starts itself does not.
 */
package com.netease.community.modules.record.edit

import media.publish.PublishMediaAdapter as RecordPublishMediaAdapter
import analytics.GalaxyReporter
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.font.TypefaceCache
import com.netease.community.modules.record.publish.data.MediaType
import com.netease.community.modules.record.publish.data.RecordPublishMedia
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.repeatOnLifecycleState
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import app.databinding.RecordPublishEditBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.video2.LivePhotoItemInfo
import app.callback2.FragmentIntentHelper
import callback.ActionCallback
import recordpublish.RecordPublishData
import java.util.UUID
import kotlin.math.abs

class RecordPublishEditFragment : BaseVDBFragment<RecordPublishEditBinding>(), RecordPublishMediaAdapter.Listener {

    companion object Launcher {

        /**
         * Only a fresh UUID string goes into the bundle; the data and the callback object stay in
         * the RecordPublishEditArgs store under that id until onDestroy removes them.
         */
        fun launch(context: Context, args: RecordPublishEditArgs) {
            val argId = UUID.randomUUID().toString()
            RecordPublishEditArgs.put(argId, args)
            val intent = FragmentIntentHelper.createIntent(
                context,
                RecordPublishEditFragment::class.java.name,
                RecordPublishEditFragment::class.java.name,
                Bundle().apply {
                    putString("arg_id", argId)
                }
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }

        fun launchWithPublishData(
            context: Context,
            publishData: RecordPublishData,
            callback: OnGroupSelectListener?
        ) {
            launch(context, RecordPublishEditArgs(publishData, callback))
        }

        /**
         * Passes null data, so the view model is initialized with null.
         */
        fun launchBlank(context: Context, callback: OnGroupSelectListener?) {
            launch(context, RecordPublishEditArgs(null, callback))
        }
    }

    /**
     * Receives the groupId carried by a PublishSuccess event, just before the screen finishes.
     */
    interface OnGroupSelectListener {
        fun onGroupSelected(groupId: String?)
    }

    private val viewModel by viewModels<RecordPublishEditVM>()
    /**
     * Loaded on the first read of typeface, which happens in renderState; it needs requireContext,
     * so it must not be read before the fragment is attached.
     */
    private val typefaceDelegate = lazy { TypefaceCache.loadTypeface(requireContext(), 0, "fonts/PingFangSanSheng.ttf") }
    private val typeface: Typeface by typefaceDelegate

    /**
     * These lateinit fields are set in setupRecyclerView, and renderState reads them, so setup has
     * to run before the state is observed.
     */
    private lateinit var mediaAdapter: RecordPublishMediaAdapter
    private lateinit var imageGridLayoutManager: GridLayoutManager
    private lateinit var videoLinearLayoutManager: LinearLayoutManager

    private var argId: String? = null
    private var args: RecordPublishEditArgs? = null
    /**
     * True while the code itself scrolls or hides the keyboard, so the scroll listener ignores
     * those scroll changes.
     */
    private var isAutoScrolling = false
    /**
     * Makes the auto-focus in renderState happen only for the first rendered state of this view.
     */
    private var hasAutoFocused = false
    /**
     * Set by the touch listener; scroll changes count as user drags only while it is true.
     */
    private var isTouching = false

    override fun getLayoutId3(): Int = R.layout.fragment_record_publish_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        finishSingleActivity()
        super.onCreate(savedInstanceState)
        argId = arguments?.getString("arg_id")
        // args is nullable, so later uses of it, such as the callback, go through safe calls.
        args = RecordPublishEditArgs.get(argId)
        viewModel.initialize(args?.data)
    }

    override fun onDestroy() {
        // During a configuration change the recreated fragment reads the same arg_id from its
        // arguments, so the entry is kept; otherwise it is dropped from the store.
        if (activity?.isChangingConfigurations != true) {
            RecordPublishEditArgs.remove(argId)
        }
        super.onDestroy()
    }

    /**
     * setupRecyclerView must run before observeState, because renderState uses mediaAdapter and
     * both layout managers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupRecyclerView()
        setupListeners()
        setupScrollListener()
        observeState()
        observeEvents()
    }

    /**
     * Returning true consumes the back press so the discard dialog can ask first; with no unsaved
     * changes the base class handles it.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.hasUnsavedChanges()) {
            showDiscardDialog()
            return true
        }
        return super.onBackPressed()
    }

    private fun bindClickListeners() {
        // The cover image acts as the cancel button and the header text as the publish button.
        binding.coverImage.setOnClickListener { requestCancel() }
        binding.headerText.setOnClickListener { submitPublish() }
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            this@RecordPublishEditFragment.repeatOnLifecycleState(Lifecycle.State.STARTED) {
                // Events use collect, so every event is handled in order, one after another.
                viewModel.events.collect { event ->
                    handleEvent(event)
                }
            }
        }
    }

    private fun observeState() {
        lifecycleScope.launch {
            this@RecordPublishEditFragment.repeatOnLifecycleState(Lifecycle.State.STARTED) {
                // With collectLatest, a newer state replaces one that has not finished rendering.
                viewModel.uiState.collectLatest { state ->
                    renderState(state)
                }
            }
        }
    }

    private fun requestCancel() {
        GalaxyReporter.reportEntryClick("记录发布页_取消", viewModel.buildGroupName())
        if (viewModel.hasUnsavedChanges()) {
            showDiscardDialog()
        } else {
            activity?.finish()
        }
    }

    private fun submitPublish() {
        GalaxyReporter.reportEntryClick("记录发布页_发布", viewModel.buildGroupName())
        viewModel.publish()
    }

    private fun renderState(state: RecordPublishEditVM.UiState) {
        // The layout manager is switched before the items are set, so the new list is laid out by
        // the manager that matches its first item.
        updateLayoutManager(state.mediaItems)
        mediaAdapter.setItems(state.mediaItems, state.showAddButton)
        binding.headerText.isEnabled = state.canPublish
        binding.headerText.alpha = if (state.canPublish) 1f else 0.5f
        bindTitle(state.charCountDisplay)

        // Month and day are shown in separate views only when both are non-empty; otherwise the
        // whole titleDate goes into hintText and the other two views are hidden.
        if (state.titleMonth.isNotEmpty() && state.titleDay.isNotEmpty()) {
            binding.hintText.text = state.titleMonth
            binding.cancelText.text = state.titleDay
            binding.hintText.visibility = View.VISIBLE
            binding.previewImage.visibility = View.VISIBLE
            binding.cancelText.visibility = View.VISIBLE
        } else {
            binding.hintText.text = state.titleDate
            binding.cancelText.visibility = View.GONE
            binding.previewImage.visibility = View.GONE
        }

        // The first render triggers the lazy typeface load.
        binding.draftText.typeface = typeface
        binding.draftText.visibility = if (state.yearIndex != null) View.VISIBLE else View.GONE
        if (state.yearIndex != null) {
            binding.draftText.text = getString(R.string.biz_record_publish_sub_title, state.yearIndex)
        }

        binding.wordCountText.text = state.captureInfo
        binding.toolContainer.visibility = if (state.captureInfo.isNotBlank()) View.VISIBLE else View.GONE

        // The caption is written only into an empty field, so the states that come back from
        // updateCaption while the user types never reset the text or cursor. For example, a
        // restored caption "abc" fills the field and puts the cursor at offset 3.
        if (binding.contentEdit.text.isNullOrEmpty() && state.caption.isNotEmpty()) {
            binding.contentEdit.setText(state.caption)
            binding.contentEdit.setSelection(state.caption.length)
        }

        // Focus the empty caption input once, on the first rendered state.
        if (!hasAutoFocused) {
            hasAutoFocused = true
            if (binding.contentEdit.text.isNullOrEmpty()) {
                // Posting defers focusing until the current layout pass is done.
                binding.contentEdit.post {
                    focusInputAndShowKeyboard()
                }
            }
        }
    }

    private fun focusInputAndShowKeyboard() {
        binding.contentEdit.requestFocus()
        val imm = binding.contentEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.contentEdit, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * PublishSuccess first passes the groupId to the launcher's callback and then finishes the
     * activity. The other events only show a toast.
     */
    private fun handleEvent(event: RecordPublishEditVM.UiEvent) {
        when (event) {
            is RecordPublishEditVM.UiEvent.EnqueueFailed -> {
                ToastUtils.showToast(context, "最多同时发5个记录")
            }

            is RecordPublishEditVM.UiEvent.PublishSuccess -> {
                ToastUtils.showToast(context, "已加入发布队列")
                args?.callback?.onGroupSelected(event.groupId)
                activity?.finish()
            }

            is RecordPublishEditVM.UiEvent.TaskPending -> {
                ToastUtils.showToast(context, "该记录已在发布队列中")
            }

            is RecordPublishEditVM.UiEvent.ShowToast -> {
                ToastUtils.showToast(context, event.message)
            }
        }
    }

    /**
     * For over-limit text "520/500" the separator index is 3, so "520" is red and "/500" uses the
     * regular color. Text with no '/' or with '/' first is shown entirely in the regular color.
     */
    private fun bindTitle(display: RecordPublishEditVM.CharCountDisplay) {
        binding.publishText.visibility = if (display.isVisible) View.VISIBLE else View.GONE
        if (!display.isVisible) return
        if (display.isOverLimit) {
            // Colors the count before '/' red and the limit after it in the regular color.
            val text = display.text
            val separatorIndex = text.indexOf('/')
            if (separatorIndex > 0) {
                val spannable = SpannableString(text)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bee_New_Red)),
                    0,
                    separatorIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bee_BlackCC)),
                    separatorIndex,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.publishText.text = spannable
            } else {
                binding.publishText.text = text
                binding.publishText.setTextColor(ContextCompat.getColor(requireContext(), R.color.bee_BlackCC))
            }
        } else {
            binding.publishText.text = display.text
            binding.publishText.setTextColor(ContextCompat.getColor(requireContext(), R.color.bee_BlackCC))
        }
    }

    private fun showDiscardDialog() {
        DialogUtils.showConfirmDialog(
            activity,
            "取消发布后编辑的内容无法找回\n确定取消发布吗？",
            "",
            "取消发布",
            "再想想",
            { activity?.finish(); false }
        )
    }

    private fun setupRecyclerView() {
        mediaAdapter = RecordPublishMediaAdapter(this)
        // Images are laid out in a three-column grid, and video uses a single-column list.
        imageGridLayoutManager = GridLayoutManager(context, 3)
        videoLinearLayoutManager = LinearLayoutManager(context)

        binding.tagList.apply {
            adapter = mediaAdapter
            layoutManager = imageGridLayoutManager
            setHasFixedSize(false)
        }

        // The adapter builds its own touch callback and is then given the helper; reorders from
        // dragging come back through onMove2.
        val callback = mediaAdapter.createItemTouchCallback()
        ItemTouchHelper(callback).run {
            attachToRecyclerView(binding.tagList)
            mediaAdapter.setItemTouchHelper(this)
        }
    }

    /**
     * Only the first item decides the layout: a list starting with a video gets the linear
     * manager, and an empty list or one starting with an image gets the grid.
     */
    private fun updateLayoutManager(mediaItems: List<RecordPublishMedia>) {
        val targetManager = if (mediaItems.firstOrNull()?.isVideo == true) {
            videoLinearLayoutManager
        } else {
            imageGridLayoutManager
        }
        // The identity check avoids setting the same manager again on every state.
        if (binding.tagList.layoutManager !== targetManager) {
            binding.tagList.layoutManager = targetManager
        }
    }

    private fun setupListeners() {
        binding.contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit is sent to the view model, whose new state comes back through
                // renderState.
                viewModel.updateCaption(s?.toString().orEmpty())
            }
        })
        // When the container shrinks (keyboard shown), keep the cursor line visible.
        binding.scrollContainer.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                // The flag is set before posting, so the scroll this causes is not mistaken for a
                // user drag.
                isAutoScrolling = true
                binding.contentEdit.post { scrollCursorIntoView() }
            }
        }
    }

    /**
     * Every exit clears isAutoScrolling, either right away or after the smooth scroll has had 300
     * ms.
     */
    private fun scrollCursorIntoView() {
        if (!binding.contentEdit.hasFocus()) {
            isAutoScrolling = false
            return
        }
        val layout = binding.contentEdit.layout ?: run {
            isAutoScrolling = false
            return
        }
        val line = layout.getLineForOffset(binding.contentEdit.selectionEnd)
        // The line top is relative to the text field, and adding the field's top offsets it. For
        // example, a line top of 200 px and a field top of 120 px scroll the container to 320.
        val cursorY = layout.getLineTop(line) + binding.contentEdit.top
        binding.scrollContainer.smoothScrollTo(0, cursorY)
        binding.scrollContainer.postDelayed({ isAutoScrolling = false }, 300)
    }

    // Hides the keyboard when the user drags the content far and fast enough in one direction.
    private fun setupScrollListener() {
        // Both thresholds are scaled by density: at density 3 a drag needs 150 px, and a fling
        // needs 2400 px/s.
        val dragThreshold = (50 * resources.displayMetrics.density).toInt()
        val quickFlingSpeed = 800f * resources.displayMetrics.density
        // These locals are captured by both listeners below, which share them as gesture state.
        var lastScrollDirection = 0
        var totalScrollDistance = 0
        var downTime = 0L

        binding.scrollContainer.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                android.view.MotionEvent.ACTION_DOWN,
                android.view.MotionEvent.ACTION_MOVE -> isTouching = true

                // Reset at the gesture's end: a drag that starts on the text field never brings
                // its DOWN here, but its UP or CANCEL does.
                android.view.MotionEvent.ACTION_UP,
                android.view.MotionEvent.ACTION_CANCEL -> {
                    // Ending the gesture clears the direction and distance, so the next drag
                    // starts counting from zero.
                    isTouching = false
                    lastScrollDirection = 0
                    totalScrollDistance = 0
                }
            }
            // Returning false leaves the touch to the scroll view; this listener only tracks
            // the gesture.
            false
        }

        binding.scrollContainer.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (isAutoScrolling || !isTouching) return@OnScrollChangeListener
            val dy = scrollY - oldScrollY
            if (dy == 0) return@OnScrollChangeListener
            val now = System.currentTimeMillis()
            val direction = if (dy > 0) 1 else -1
            // A change of direction restarts both the distance and the start time, so speed is
            // measured only since the last reversal.
            if (direction != lastScrollDirection) {
                lastScrollDirection = direction
                totalScrollDistance = 0
                downTime = now
            }
            totalScrollDistance += abs(dy)
            val isActualDrag = totalScrollDistance >= dragThreshold
            val isQuickFling = if (isActualDrag) {
                val elapsed = now - downTime
                // For example, 180 px in 60 ms gives 3000 px/s, which meets 2400 at density 3. The
                // elapsed > 0 check avoids dividing by zero.
                elapsed > 0 && (totalScrollDistance * 1000f / elapsed) >= quickFlingSpeed
            } else false
            if (isActualDrag && isQuickFling) {
                // Resetting the distance means another hide needs a full new threshold. The flag
                // makes scroll changes ignored until the posted reset runs.
                totalScrollDistance = 0
                isAutoScrolling = true
                hideKeyboard()
                binding.scrollContainer.post { isAutoScrolling = false }
            }
        })
    }

    private fun hideKeyboard() {
        // If no view in the activity has focus there is no keyboard to hide, so the method
        // returns.
        val view = activity?.currentFocus ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        // Clearing focus also stops the text field from asking for the keyboard again.
        view.clearFocus()
    }

    private fun openAlbumPicker() {
        val context = context ?: return
        val mediaItems = viewModel.uiState.value.mediaItems
        val mediaType = viewModel.getFirstMediaType()
        // The current media are passed as checked files, so the picker opens with them already
        // selected.
        val selectedAlbumFiles = ArrayList(mediaItems.map { it.toAlbumFile() })
        // The first media type picks the picker settings: IMAGE gives (0, 9, 0), VIDEO gives (1,
        // 0, 1), and an empty list gives (2, 9, 1), passed as selectMode, maxSelectable and
        // cameraMode.
        val options = when (mediaType) {
            MediaType.IMAGE -> Triple(0, 9, 0)
            MediaType.VIDEO -> Triple(1, 0, 1)
            null -> Triple(2, 9, 1)
        }
        AlbumLauncher.launch(
            context,
            RecordPublishAlbumOptions(
                selectMode = options.first,
                maxSelectable = options.second,
                cameraMode = options.third,
                selectedFiles = selectedAlbumFiles,
                fragment = this
            )
        )
    }

    private fun addMediaFromAlbum(albumFiles: List<AlbumFile>) {
        // The picked files replace the whole list instead of being added to it, so a file left
        // unchecked in the picker is removed.
        viewModel.replaceMediaList(albumFiles.map { RecordPublishMedia.fromAlbumFile(it) })
    }

    private fun openMediaPreview(position: Int, mediaList: List<RecordPublishMedia>) {
        val context = context ?: return
        // The preview gets the current list converted to publish tasks, and its result list is
        // passed back to removeDeletedMedia.
        val args = CommonPreviewMediaArguments(
            mediaList = ArrayList(mediaList.map { it.toPublishTask() }),
            startIndex = position,
            supportEdit = false,
            supportDelete = false,
            supportLongPress = false,
            isPopupMode = false,
            canDeleteAll = true,
            videoAutoReplay = false,
            { resultList -> removeDeletedMedia(resultList) }
        )
        CommonPreviewMediaFragment.launch(context, args)
    }

    private fun previewMediaAt(position: Int) {
        val mediaList = viewModel.uiState.value.mediaItems
        // A position outside the current list, for example from a stale click, is ignored.
        if (position in mediaList.indices) {
            openMediaPreview(position, mediaList)
        }
    }

    // Keeps only the media that are still present after the preview.
    private fun removeDeletedMedia(resultList: List<LivePhotoItemInfo>) {
        // Matching is by id and keeps the current order. For example, current [a, b, c] with
        // result ids {a, c} becomes [a, c]. If nothing was removed, the view model is not updated.
        val retainedIds = resultList.map { it.id }.toSet()
        val currentList = viewModel.uiState.value.mediaItems
        val newList = currentList.filter { it.id in retainedIds }
        if (newList.size != currentList.size) {
            viewModel.replaceMediaList(newList)
        }
    }

    override fun onMediaClick(item: RecordPublishMedia, position: Int) {
        NTLog.d("RecordPublishEditFragment", "onMediaClick: position=$position, isVideo=${item.isVideo}")
        previewMediaAt(position)
    }

    override fun onMediaRemove(item: RecordPublishMedia, position: Int) {
        NTLog.d("RecordPublishEditFragment", "onMediaRemove: position=$position, isVideo=${item.isVideo}")
        // Removal is by position in the view model's current list.
        viewModel.removeMediaAt(position)
    }

    override fun onAddClick() {
        NTLog.d("RecordPublishEditFragment", "onAddClick")
        openAlbumPicker()
    }

    override fun onMove2(fromPosition: Int, toPosition: Int) {
        NTLog.d("RecordPublishEditFragment", "onMove2: from=$fromPosition, to=$toPosition")
        // Each drag step reports its positions to the view model, which reorders its list.
        viewModel.reorderMedia(fromPosition, toPosition)
    }

    // Album picker settings; the picked files replace the current media list.
    private class RecordPublishAlbumOptions(
        selectMode: Int,
        maxSelectable: Int,
        cameraMode: Int,
        selectedFiles: List<AlbumFile>,
        fragment: RecordPublishEditFragment
    ) : AlbumConfig() {

        /**
         * The constructor parameters are forwarded unchanged to the overridden config values
         * below.
         */
        override val title = "BIZ_RECORD"
        override val columnCount = selectMode

        override val minCount = 3

        override val maxCount = maxSelectable

        override val isShowVideo = true

        override val spacing = maxSelectable

        /**
         * The size and duration limits come from AlbumPicker.
         */
        override val maxImageSize = AlbumPicker.getSingleImgSize()

        override val maxFileSize = AlbumPicker.getTotalImgSize()

        override val checkedFiles: List<AlbumFile> = selectedFiles

        /**
         * Picked files go to addMediaFromAlbum, and the callback returns true. The config keeps a
         * reference to the fragment for as long as the config itself is kept.
         */
        override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> = ActionCallback { _, albumFiles ->
            fragment.addMediaFromAlbum(albumFiles)
            true
        }

        override val isPreviewEnabled = true

        override val maxTotalSize = AlbumPicker.getSingleVideoSize()

        override val spanCount = cameraMode

        override val videoMaxDuration = AlbumPicker.getSingleVideoDurationLimit()
    }
}
