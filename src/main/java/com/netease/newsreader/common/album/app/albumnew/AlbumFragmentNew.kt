package com.netease.newsreader.common.album.app.albumnew

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import callback.DismissCallback
import app.R
import app.databinding.AlbumPreviewBinding
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.view.ToastUtils
import res.AppLayouts as LayoutRes2
import ui.style.ViewStyler

/**
 * The album picker page: the album tab (and the camera tab when the config allows the camera) over
 * AlbumMainPagerAdapter, with the selection strip and the next button at the bottom. With preview
 * enabled, a tapped file opens AlbumGalleryFragmentNew over the page. The title names the current
 * folder and opens FolderPopup to switch folders. It reads its
 * config from AlbumLauncher under the PARAM_CONFIG_KEY argument and reports the selection through
 * AlbumLauncher.dispatchAction: 1 next, 2 music album, 3 create game.
 */
class AlbumFragmentNew : BaseVDBFragment<AlbumPreviewBinding>() {

    private val viewModel: AlbumViewModel by activityViewModels()

    private val configKey: String by lazy {
        arguments?.getString("PARAM_CONFIG_KEY") ?: ""
    }

    private var folderPopup: FolderPopup? = null

    override fun getLayoutId3(): Int = LayoutRes2.album_activity_album_new

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The config lives only in process memory, so after process death the page closes.
        val config = AlbumLauncher.getConfig(configKey)
        if (config == null) {
            activity?.finish()
            return
        }
        viewModel.setup(configKey, config)
        binding3.avatar.setOnClickListener { onBackPressed() }
        val pagerAdapter = AlbumMainPagerAdapter(config.isAllowCamera, childFragmentManager)
        binding3.pager.adapter = pagerAdapter
        binding3.tabLayout.setViewPager(binding3.pager)
        binding3.tabLayout.visibility = if (pagerAdapter.count > 1) View.VISIBLE else View.GONE
        binding3.bottomBar.setNextClickListener { viewModel.postEvent(AlbumEvent.Complete) }
        binding3.bottomBar.bind(viewModel, viewLifecycleOwner)
        viewModel.currentFolder.observe(viewLifecycleOwner) { binding3.title.text = it.name }
        binding3.title.setOnClickListener { toggleFolders() }
        // The first delivery after observing replays an event already handled by an earlier view.
        var replay = viewModel.event.value != null
        viewModel.event.observe(viewLifecycleOwner) {
            if (replay) {
                replay = false
            } else {
                onEvent(it)
            }
        }
        loadWithPermission()
    }

    /** Replaces the selection with files chosen outside the picker. */
    fun setSelectedFiles(files: List<AlbumFile>) {
        updateAlbumFiles(viewModel, files)
    }

    private fun loadWithPermission() {
        if (PermissionConfig.STORAGE.enable) {
            viewModel.loadAlbum()
            return
        }
        val host = activity ?: return
        PermissionConfigManager.requestPermission(PermissionConfig.STORAGE, host, true) {
            if (it.enable) {
                viewModel.loadAlbum()
            } else {
                ToastUtils.showToastFromRes(Core.context(), R.string.album_permission_storage_failed_hint)
            }
        }
    }

    private fun onEvent(albumEvent: AlbumEvent) {
        when (albumEvent) {
            is AlbumEvent.ItemClicked -> if (viewModel.config.isPreviewEnabled) {
                openPreview(albumEvent.albumFile)
            } else {
                viewModel.onCheckChanged(!albumEvent.albumFile.isChecked, albumEvent.albumFile)
            }
            is AlbumEvent.FileDeselected -> viewModel.config.itemClickListener?.invoke(albumEvent.albumFile)
            is AlbumEvent.Error -> ToastUtils.showToast(context, albumEvent.msg)
            AlbumEvent.Complete -> dispatchSelection(1)
            AlbumEvent.GoMusicAlbum -> dispatchSelection(2)
            AlbumEvent.CreateGame -> dispatchSelection(3)
            AlbumEvent.Camera -> if ((binding3.pager.adapter?.count ?: 0) > 1) binding3.pager.currentItem = 1
            AlbumEvent.Back -> if (!closePreview()) onBackPressed()
            AlbumEvent.Cancel -> onBackPressed()
            else -> {}
        }
    }

    private fun toggleFolders() {
        val shown = folderPopup
        if (shown != null && shown.isPopupShowing()) {
            shown.dismissPopup()
            return
        }
        folderPopup = FolderPopup(requireContext(), viewModel, ViewStyler { _, index -> viewModel.selectFolder(index) }, DismissCallback { })
            .also { it.showAtAnchor(binding3.container) }
    }

    override fun onDestroyView() {
        folderPopup?.dismissPopup()
        folderPopup = null
        super.onDestroyView()
    }

    private fun openPreview(albumFile: AlbumFile) {
        val files = viewModel.filterByTab(viewModel.currentFiles.value.orEmpty(), viewModel.tabType)
        val gallery = AlbumGalleryFragmentNew().apply {
            arguments = bundleOf("param_tab" to viewModel.tabType.name, "param_pos" to files.indexOf(albumFile).coerceAtLeast(0))
        }
        childFragmentManager.beginTransaction().replace(binding3.footerContainer.id, gallery).commitAllowingStateLoss()
    }

    /** Closes the preview when one is open. */
    private fun closePreview(): Boolean {
        val gallery = childFragmentManager.findFragmentById(binding3.footerContainer.id) ?: return false
        childFragmentManager.beginTransaction().remove(gallery).commitAllowingStateLoss()
        return true
    }

    private fun dispatchSelection(type: Int) {
        val files = viewModel.checkedFiles.value.orEmpty()
        if (files.isEmpty()) {
            ToastUtils.showToastFromRes(Core.context(), R.string.album_check_album_little)
            return
        }
        // The launcher drops the config when the callback accepts the files; the page closes then.
        if (AlbumLauncher.dispatchAction(configKey, type, files)) {
            activity?.finish()
        }
    }

    /** Closes the preview, or leaves at once or after the config's validator confirms. */
    override fun onBackPressed(): Boolean {
        if (closePreview()) return true
        val validator = AlbumLauncher.getConfig(configKey)?.validator
        if (validator == null) {
            close()
        } else {
            validator.invoke(viewModel.checkedFiles.value.orEmpty(), { close(); true }, { false })
        }
        return true
    }

    private fun close() {
        AlbumLauncher.deliverResult(configKey, "cancel")
        activity?.finish()
    }
}
