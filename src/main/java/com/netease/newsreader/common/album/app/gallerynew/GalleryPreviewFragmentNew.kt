/*
 * Shows a full-screen pager over the AlbumFile list of a GalleryConfig that is looked up in
 * GalleryConfigRegistry by a key from the fragment arguments. It works on a mutable copy of
 * config.fileList; deleting and editing change that copy, and the result is reported through
 * onComplete or onCancel before the activity finishes. Tapping an item toggles the action bar, and
 * video state changes also show or hide it. The edit and delete buttons are recomputed from
 * uiVisible and the current item whenever the bar toggles or the page changes.
 */
package com.netease.newsreader.common.album.app.gallerynew

import app.album.BasePresenter
import analytics.GalaxyReporter
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.newsreader.common.album.AlbumFile
import app.databinding.GalleryBinding2
import dialog.DialogCallback
import dialog.DialogDelegate
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog
import gallery.GalleryConfig
import gallery.GalleryConfigRegistry
import kotlin.math.max
import kotlin.math.min
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds

/**
 * 图片预览页面
 *
 */
class GalleryPreviewFragmentNew : BaseVDBFragment<GalleryBinding2>() {

    /**
     * A missing argument gives an empty key, and an unknown key falls back to a default
     * GalleryConfig; cancel and complete still report under this key.
     */
    private val configKey by lazy {
        arguments?.getString("PARAM_CONFIG_KEY") ?: ""
    }
    private val config by lazy {
        GalleryConfigRegistry.findConfig(configKey) ?: GalleryConfig()
    }
    /**
     * toMutableList makes a new list, so removals and edit results never touch config.fileList
     * itself.
     */
    private val files by lazy {
        config.fileList.toMutableList()
    }

    /**
     * Evaluates true when config.deleteDisabled is set or at least two files remain.
     */
    private val canDelete: Boolean
        get() = config.deleteDisabled || files.size > 1

    /**
     * Evaluates false for mode 4 or 5 or when editDisabled is false; otherwise it depends on
     * whether the current page's file passes isEditable, and an out-of-range index gives false.
     */
    private val canEdit: Boolean
        get() =
            if (config.mode == 4 || config.mode == 5 || !config.editDisabled) false
            else files.getOrNull(binding.galleryView.currentItem)?.let {
                isEditable(it)
            } ?: false

    private var uiVisible = true

    private fun updateDeleteButton() {
        binding.deleteBtn.visibility = if (canDelete && uiVisible) View.VISIBLE else View.GONE
    }

    /**
     * uiVisible is stored before the two update calls because both read it.
     */
    private fun setActionBarVisible(displayUI: Boolean) {
        uiVisible = displayUI
        binding.actionBarLayout.visibility = if (uiVisible) View.VISIBLE else View.GONE
        updateEditButton()
        updateDeleteButton()
    }

    private fun updateEditButton() {
        binding.editBtn.visibility = if (canEdit && uiVisible) View.VISIBLE else View.GONE
    }

    private fun setLayerDisplay(display: Boolean) {
        binding.layoutLayer.visibility = if (display) View.VISIBLE else View.GONE
        // The layer is disabled while it is visible and enabled while hidden.
        binding.layoutLayer.isEnabled = !display
    }

    private fun cancel() {
        GalleryConfigRegistry.onCancel(configKey, "user canceled")
        activity?.finish()
    }

    private fun complete() {
        GalleryConfigRegistry.onComplete(configKey, files)
        activity?.finish()
    }

    /**
     * Only files with mediaType 1 that also report isSupportEdit are offered to the editor.
     */
    private fun isEditable(albumFile: AlbumFile): Boolean {
        return albumFile.mediaType == 1 && albumFile.isSupportEdit
    }

    private fun startEditFlow() {
        if (files.isEmpty()) return

        GalaxyReporter.reportEntrance("发布图片编辑")

        val editList = files.filter { isEditable(it) }
        val initSelectedIndex = binding.galleryView.currentItem
        // The index is taken within editList, so files [video A, B, C] on page 1 give editList [B,
        // C] and editInitIndex 0; a non-editable current file gives -1.
        val editInitIndex = editList.indexOf(files.getOrNull(initSelectedIndex))
        // runEditAction calls config.prepareEdit and returns false, so the editor is launched
        // after that.
        if (runEditAction(item = files.getOrNull(initSelectedIndex))) return

        // Each editable file is replaced by the edited image at the same editList position, and
        // all others are kept, e.g. [A, B, C] with edits [B', C'] becomes [A, B', C']. Missing
        // entries keep the original, and complete then returns the list and finishes the activity.
        val listener: (List<AlbumFile>) -> Unit = { images ->
            val newFiles = buildList(10) {
                files.forEach {
                    add(
                        editList.indexOf(it).takeIf { index -> index != -1 }
                            ?.let { index ->
                                images.getOrNull(index)
                            } ?: it)
                }
            }
            files.clear()
            files.addAll(newFiles)

            binding.galleryView.setData(newFiles, initSelectedIndex, false)
            // 通知编辑完成
            complete()
        }

        val arguments = ImageEditArguments.create(
            editList, listener, initIndex = editInitIndex
        )
        ImageEditFragment.launch(requireContext(), arguments)
    }

    private fun confirmDelete() {
        val activity = requireActivity()
        showConfirmDialog(
            activity,
            Core.context().getString(ResourceIds.album_delete_confirm_title),
            Core.context().getString(ResourceIds.album_delete_confirm_message),
            null,
            object : BasePresenter.PresenterCallback {
                override fun onShow() {
                    // do nothing
                }

                // Runs from the dialog's confirm button through ConfirmListener.onConfirm. It
                // removes the current item and clamps the shown position, e.g. removing index 2 of
                // 3 shows index 1. Removing the last file calls onBackPressed, which completes or
                // cancels according to mode.
                override fun onHide() {
                    val curPos = binding.galleryView.currentItem
                    if (curPos < 0 || curPos >= files.size) {
                        return
                    }
                    files.removeAt(curPos)
                    val showPos = max(0, min(curPos, files.lastIndex))
                    binding.galleryView.setData(files, showPos, false)
                    if (files.isEmpty()) {
                        onBackPressed()
                    }
                }

                override fun onDismiss() {
                    // do nothing
                }
            })
    }

    /**
     * The positive button title is replaced only for a non-empty string. The first back key press
     * (repeatCount 0) is consumed and calls onShow, so it does not reach the dialog's default
     * handling.
     */
    fun showConfirmDialog(
        activity: FragmentActivity?, title: String?,
        message: String?, positiveMsg: String?,
        confirmClickListener: BasePresenter.PresenterCallback?
    ) {
        val builder = NRSimpleDialog.createBuilder()

        builder.setTitle(title)
        builder.setContent(message)
        if (!TextUtils.isEmpty(positiveMsg)) {
            builder.setPositiveTitle(positiveMsg)
        }
        builder.setListener(ConfirmListener(confirmClickListener))
        builder.setContentListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                confirmClickListener?.onShow() ?: Unit
                return@setContentListener true
            }
            false
        }
        builder.show(activity)
    }

    /**
     * Maps cancel to onDismiss and confirm to onHide, then returns false in both cases.
     */
    internal class ConfirmListener(private val callback: BasePresenter.PresenterCallback?) :
        DialogCallback {
        override fun onCancel2(delegate: DialogDelegate): Boolean {
            return callback?.onDismiss().let { false }
        }

        override fun onConfirm(delegate: DialogDelegate): Boolean {
            return callback?.onHide().let { false }
        }
    }

    private fun runEditAction(item: AlbumFile?): Boolean {
        config.prepareEdit()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
    }

    /**
     * Modes 2 and 5 hand the current list to the registry; every other mode reports a cancel.
     * Either way the activity finishes and the event is consumed.
     */
    override fun onBackPressed(): Boolean {
        if (config.mode == 2 || config.mode == 5) {
            complete()
            return true
        }
        cancel()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.leftImage.setOnClickListener {
            onBackPressed()
        }
        binding.deleteBtn.setOnClickListener {
            confirmDelete()
        }
        binding.editBtn.setOnClickListener {
            startEditFlow()
        }
        binding.galleryView.autoPlayLivePhoto = true
        binding.galleryView.autoPlayVideo = true
        binding.galleryView.bindLifecycle(viewLifecycleOwner)
        binding.galleryView.setOnItemClickListener {
            setActionBarVisible(!uiVisible)
        }
        // State 1 hides the action bar, states 2 and 3 show it, and any other state leaves it
        // unchanged.
        binding.galleryView.setOnVideoStateChangedListener { state ->
            when (state) {
                1 -> setActionBarVisible(false)
                2 -> setActionBarVisible(true)
                3 -> setActionBarVisible(true)
                else -> {}
            }
        }
        binding.galleryView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
        })
        val initIndex = config.initIndex
        binding.galleryView.setData(files, initIndex)
    }

    /**
     * The counter is one-based, e.g. index 0 of 3 files shows "1 / 3". The overlay layer is shown
     * when the file is disabled by a loader filter or the index has no file.
     */
    private fun onPageChanged(index: Int) {
        binding.countText.text = "${index + 1} / ${files.size}"
        updateEditButton()
        updateDeleteButton()
        val file = files.getOrNull(index)
        setLayerDisplay(file?.isDisable ?: true)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.album_gallery_preview_fragment_new
    }
}
