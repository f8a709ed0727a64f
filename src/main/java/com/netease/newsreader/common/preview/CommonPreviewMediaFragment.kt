/*
 * Shows a full-screen, swipeable gallery of images, live photos and other media handed in by a
 * caller, with optional delete, edit, save-on-long-press and slide-to-dismiss. Launcher.launch
 * parks the argument object in a static map under a unique token and puts only that token in the
 * fragment's bundle, and createParams takes it back out the first time params is read.
 * onViewCreated copies the media list into the mediaItems state flow, wires the toolbar and
 * gallery callbacks, then collects the flow while started, so every change from a delete or an
 * edit result is resubmitted to the gallery. Back, close, tap and slide-down all go through
 * onBackPressed, which hands the current list to params.onResult before finishing the activity.
 */
package com.netease.newsreader.common.preview

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.community.utils.MediaDownloadHelper
import com.netease.community.utils.repeatOnLifecycleState
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView
import com.netease.newsreader.chat.session.basic.medianew.gallery.SlideDismissListener
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.ui.bottomsheet.BottomMenuListDialog
import app.album.BasePresenter
import app.callback2.FragmentIntentHelper
import app.databinding.MediaGalleryBinding3
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog
import app.imageedit.ImageEditItem
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import res.AppLayouts
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.toItem
import app.video2.toAlbumFile
import app.video2.toDownloadTask
import ui.menu.BottomMenuItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CommonPreviewMediaFragment : BaseVDBFragment<MediaGalleryBinding3>(){

    // 加载类
    companion object Launcher {
        /**
         * Bundle key whose value is the token under which launch stored the arguments.
         */
        private const val PARAM_KEY = "param_key"

        /**
         * Month and day are unpadded; used only by updateShootDate together with zoneId, so the
         * label shows the calendar day in that zone.
         */
        private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年M月d日")
        private val zoneId: ZoneId = ZoneId.of("Asia/Shanghai")

        // 启动参数暂存，按 key 交给新页面取出
        private val pendingArgs = mutableMapOf<String, CommonPreviewMediaArguments>()

        fun launch(context: Context, arguments: CommonPreviewMediaArguments) {
            // The nanoTime suffix gives two launches with equal arguments distinct keys, so one
            // launch cannot take the other's entry.
            val token = arguments.hashCode().toString() + "_" + System.nanoTime()
            pendingArgs[token] = arguments
            val intentClass = CommonPreviewMediaFragment::class.java
            // Popup mode uses a transparent host activity plus an extra transition, so the page
            // underneath stays visible while the gallery fades on slide-down.
            val activityClass = if (arguments.isPopupMode) TransparentActivity::class.java else SingleFragmentActivity::class.java
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                intentClass.name,
                intentClass.name,
                bundleOf(PARAM_KEY to token),
                activityClass
            )
            FragmentIntentHelper.applyStatusBarType5(intent)
            if (arguments.isPopupMode) {
                FragmentIntentHelper.applyTransitionType3(intent)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the pending entry is removed from the map once, on first use in onCreate, and every
     * later read reuses the same object.
     */
    private val params by lazy { createParams() }

    /**
     * Holds the list that is shown; deletes and edit results replace its value, and observeUi
     * pushes each new value to the gallery.
     */
    private val mediaItems = MutableStateFlow<List<LivePhotoItemInfo>>(emptyList())

    /**
     * Makes startIndex apply only to the first list submitted, so later submissions after a delete
     * or an edit do not jump back to it.
     */
    private var positionApplied = false


    private fun loadMediaItems() {
        mediaItems.value = params.mediaList
    }

    override fun getLayoutId3(): Int {
        return AppLayouts.fragment_commmon_media_preview_layout
    }

    /**
     * Close shows an X in popup mode and a back arrow otherwise; the delete button's visibility
     * depends on mediaItems, which loadMediaItems must fill first.
     */
    private fun setupListeners() = viewBinding.run {
        imageOne.setImageResource(if (params.isPopupMode) DrawableIds.base_actionbar_close_white else DrawableIds.album_ic_back_white)
        imageOne.setOnClickListener { onCloseClick() }
        updateDeleteButton()
        imageTwo.setOnClickListener { onDeleteClick() }
        if (params.supportEdit) {
            textOne.setOnClickListener { onEditClick() }
        }
        gallery.apply {
            checkCurrentItemChangeWhenSetData = true
            videoAutoReplay = params.videoAutoReplay
            registerPageCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updatePageIndex()
                    updateShootDate()
                    // Deferred to the next message so the edit button reads currentMediaItem after
                    // this selection callback has returned.
                    textOne.post {
                        updateEditButton()
                    }
                }

                private fun updateEditButton() {
                    // 编辑按钮可见性
                    val isSupportEdit = if (params.supportEdit) {
                        when (val curItem = gallery.currentMediaItem) {
                            is ImageItem -> {
                                curItem.supportEdit
                            }
                            is LivePhotoItem -> {
                                curItem.supportEdit
                            }
                            else -> {
                                false
                            }
                        }
                    } else {
                        false
                    }
                    textOne.isVisible = isSupportEdit
                }

            })
            if (params.supportLongPress) {
                onItemLongPressListener = object : MediaGalleryView.OnItemLongPressListener {
                    override fun onItemLongPress(pos: Int) {
                        showImageDialog(pos)
                    }
                }

            }

            setSlideDownCallback(object : SlideDismissListener {
                override fun onSlideDown(slideDownPercent: Float) {
                    // 随滑动距离淡出背景
                    root.alpha = 1 - slideDownPercent
                }

                // Dismissal by slide-down is allowed only in popup mode; in full-page mode the
                // gesture just fades the root.
                override fun canDismiss(): Boolean {
                    return params.isPopupMode
                }

                override fun onDismiss() {
                    onBackPressed()
                }
            })
            imageItemListener = object : MediaGalleryView.ImageItemListener {
                override fun onImageScale(pos: Int, scale: Float) {

                }

                override fun onImageTouch(pos: Int, event: MotionEvent) {

                }

                // A tap closes the page only in popup mode; in full-page mode taps do nothing
                // here.
                override fun onImageClick(pos: Int) {
                    if (params.isPopupMode) {
                        onBackPressed()
                    }
                }
            }
        }

    }


    /**
     * Collection restarts each time the fragment reaches STARTED, and because a state flow replays
     * its current value the gallery gets the latest list again after returning from the
     * background.
     */
    private fun observeUi() {
        lifecycleScope.launch {
            this@CommonPreviewMediaFragment.repeatOnLifecycleState(Lifecycle.State.STARTED) {
                mediaItems
                    .onEach { list ->
                        viewBinding.gallery.run {
                            submitData(list) {
                                // startIndex 0 needs no scroll and an out-of-range index is
                                // ignored: startIndex 2 with 5 items scrolls once without
                                // animation, while startIndex 5 with 5 items leaves the gallery on
                                // the first page.
                                if (!positionApplied && list.isNotEmpty() && params.startIndex > 0 && params.startIndex < list.size) {
                                    positionApplied = true
                                    post { scrollToPosition(params.startIndex, false) }
                                }
                                // Counter and date are posted so they read the gallery's current
                                // item once the new data is in place, for example after a delete
                                // shifts the pages.
                                viewBinding.gallery.post {
                                    updatePageIndex()
                                    updateShootDate()
                                }
                            }
                        }
                    }
                    .collect()
            }
        }
    }

    private fun onCloseClick() {
        onBackPressed()
    }

    private fun onDeleteClick() {
        confirmDelete()
    }

    private fun onEditClick() {
        openImageEditor()
    }


    private fun updateDeleteButton() {
        // Delete shows only when allowed and, unless canDeleteAll, while at least two items
        // remain: with 2 items it shows, after one delete it hides.
        viewBinding.imageTwo.isVisible = params.supportDelete && (params.canDeleteAll || mediaItems.value.size > 1)
    }

    private fun updatePageIndex() {
        viewBinding.run{
            // Counter is 1-based, so the third of five items reads 3 / 5; it hides for zero or one
            // item.
            textTwo.isVisible = mediaItems.value.size > 1
            textTwo.text = "${gallery.currentItem + 1} / ${mediaItems.value.size}"
        }
    }

    private fun updateShootDate() {
        // Zero or negative timestamps and failed conversions give null, which hides the date
        // label.
        val dateStr = viewBinding.gallery.currentMediaItem?.getShootTimeMillis()
            ?.takeIf { it > 0 }
            ?.let { timestamp ->
                runCatching {
                    Instant.ofEpochMilli(timestamp)
                        .atZone(zoneId)
                        .toLocalDate()
                        .format(dateFormatter)
                }.getOrNull()
            }
        if (!dateStr.isNullOrEmpty()) {
            viewBinding.textThree.text = getString(ResourceIds.common_preview_shoot_date, dateStr)
            viewBinding.textThree.isVisible = true
        } else {
            viewBinding.textThree.isVisible = false
        }
    }

    /**
     * Confirm calls callback.onHide and cancel calls onDismiss through ConfirmListenerAdapter; an
     * empty positiveMsg keeps the builder's default button text. A first back-key press calls
     * onShow and returns true, marking the key as handled.
     */
    fun showConfirmDialog(
        activity: FragmentActivity?,
        title: String?,
        message: String?,
        positiveMsg: String?,
        confirmClickListener: BasePresenter.PresenterCallback?,
    ) {
        val builder = NRSimpleDialog.createBuilder()
        builder.setTitle(title)
        builder.setContent(message)
        if (!TextUtils.isEmpty(positiveMsg)) {
            builder.setPositiveTitle(positiveMsg)
        }
        builder.setListener(ConfirmListenerAdapter(confirmClickListener))
        builder.setContentListener { dialog: android.content.DialogInterface?, keyCode: Int, event: android.view.KeyEvent ->
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                confirmClickListener?.onShow()
                return@setContentListener true
            }
            false
        }
        builder.show(activity)
    }

    private fun notifySelectionConfirmed() {
        val list = mediaItems.value
        // Receives the list as it is now, including deletions and merged edit results.
        params.onResult.invoke(list)
    }

    private fun confirmDelete() {
        showConfirmDialog(
            requireActivity(),
            Core.context().getString(ResourceIds.album_delete_confirm_title),
            Core.context().getString(ResourceIds.album_delete_confirm_message),
            null,
            object : BasePresenter.PresenterCallback {
                override fun onShow() {
                }

                // Runs on confirm: removes the item on the gallery's current page; a position
                // outside the list leaves everything unchanged.
                override fun onHide() {
                    val currentPosition = viewBinding.gallery.currentItem
                    val newList = mediaItems.value.toMutableList()
                    if (currentPosition in newList.indices) {
                        newList.removeAt(currentPosition)
                        mediaItems.value = newList
                        updateDeleteButton()
                        // 列表为空则退出
                        if (newList.isEmpty()) {
                            onBackPressed()
                        }
                    }
                }

                override fun onDismiss() {

                }

            }
        )
    }


    /**
     * Only image and live photo items go to the editor, and editList records each one's index in
     * the full list so results can be written back in place. Example: [video, image, image] gives
     * editList [1, 2], and if the second image is current, index is 1.
     */
    private fun openImageEditor() {
        val mutableList = mediaItems.value.toMutableList()
        val position = viewBinding.gallery.currentMediaItem
        val editAlbumFile = ArrayList<LivePhotoItemInfo>()
        val editList = ArrayList<Int>()
        mutableList.forEachIndexed { index, item ->
            if (item is ImageItem || item is LivePhotoItem) {
                editAlbumFile.add(item)
                editList.add(index)
            }
        }
        if (editAlbumFile.isEmpty()) {
            return
        }
        // A current item that is not editable, such as a video, gives -1, which is clamped so the
        // editor opens at its first image.
        val pos = editAlbumFile.indexOfFirst { it == position }
        val index = maxOf(0, pos)
        val onGoEdit = params.onGoEdit
        if (onGoEdit != null) {
            // A caller-supplied editor takes over here; its callback finishes this activity.
            onGoEdit.invoke(editAlbumFile, index) {
                activity?.finish()
            }
        } else {
            val albumFiles = ArrayList<AlbumFile>()
            editAlbumFile.forEach {
                // Items without an album file are dropped, so the editor list can be shorter than
                // editAlbumFile, and the size check below then skips merging.
                val albumFile = it.toAlbumFile()
                if (albumFile != null) {
                    albumFiles.add(albumFile)
                }
            }
            val gracePhotoList = albumFiles.map {
                ImageEditItem(it)
            }
            val args = ImageEditArguments(
                images = gracePhotoList,
                onResult = { editImages ->
                    if (editImages.isNotEmpty() && editImages.size == editAlbumFile.size) {
                        val newImgList = editAlbumFile.mapIndexed { i, item ->
                            val editItem = editImages[i]
                            if (editItem.isEdited) {
                                // An edited image becomes a new item keeping the original id; if
                                // conversion gives null, the original item stays.
                                editItem.displayImage.toItem(item.id) ?: item
                            } else {
                                item
                            }
                        }
                        // Writes each result back at its recorded index in the full list and
                        // republishes it, so observeUi resubmits the merged list.
                        newImgList.forEachIndexed { i, item ->
                            // 合并结果
                            mutableList[editList[i]] = item
                            mediaItems.value =  mutableList
                        }
                    }
                },
                initIndex = index,
                outputStaticImage = true,
            )
            ImageEditFragment.launch(requireContext(), args)
        }
    }


    private fun showImageDialog(position: Int) {
        // An item that cannot be turned into a download task gets no menu.
        val download = viewBinding.gallery.getMediaItemAt(position)?.toDownloadTask()
        if (download != null) {
            val option = listOf(
                BottomMenuItem(
                    title = "保存到手机相册",
                    onItemClick = {
                        saveToAlbum(download)
                    }
                )
            )
            // Skipped below STARTED, so no menu is shown over a stopped page.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                BottomMenuListDialog.show(requireActivity(), option)
            }
        }
    }

    private fun saveToAlbum(item: MediaDownloadHelper.DownloadItem) {
        MediaDownloadHelper.downloadSingleMedia(requireActivity(), item)
    }

    /**
     * Every exit path ends here, so the caller gets the list before the activity finishes;
     * returning true marks back as handled.
     */
    override fun onBackPressed(): Boolean {
        notifySelectionConfirmed()
        activity?.finish()
        return true
    }

    private fun createParams(): CommonPreviewMediaArguments {
        val key = arguments?.getString(PARAM_KEY)
        // remove makes the arguments single-use; a null or unknown key falls back to
        // default-constructed arguments.
        return pendingArgs.remove(key) ?: CommonPreviewMediaArguments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background lets popup mode show the page beneath while the gallery
        // root fades.
        activity?.window?.setBackgroundDrawableResource(ColorRes2.transparent)
        finishSingleActivity()
        // With nothing to show, the host activity is closed right away.
        if (params.mediaList.isEmpty()) {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the list must be loaded before setupListeners sets the delete button and
        // before observeUi first submits it.
        loadMediaItems()
        setupListeners()
        observeUi()
    }

}
