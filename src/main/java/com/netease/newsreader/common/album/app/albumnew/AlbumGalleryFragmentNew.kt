/*
 * Shows a full-screen pager for previewing album files, limited to the tab named in the arguments.
 * It adds a select badge, a bottom bar of checked files and an overlay for unavailable items.
 * Files come from the activity-shared AlbumViewModel: currentFiles is mapped through filterByTab
 * into filteredFiles. A local position LiveData follows the pager page. currentFile merges
 * position, filteredFiles and checkedFiles, so the badge refreshes when any of them changes. User
 * actions go back to the view model as onCheckChanged calls or posted AlbumEvents. onViewCreated
 * seeds position before attaching observers, so the first setData opens the requested page.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.viewpager.widget.ViewPager
import app.databinding.AlbumGalleryBinding
import app.R
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.community.base.BaseVDBFragment
import com.netease.community.livephoto.view.LivePhotoSwitch
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.view.ToastUtils

class AlbumGalleryFragmentNew : BaseVDBFragment<AlbumGalleryBinding>() {

    /**
     * Scoped to the host activity, so checked files and posted events are shared with the other
     * fragments of that activity.
     */
    private val viewModel by activityViewModels<AlbumViewModel>()

    /**
     * Index into filteredFiles, not into currentFiles. It is seeded from "param_pos" and then
     * follows onPageSelected.
     */
    private val position = MutableLiveData(0)

    /**
     * A missing argument falls back to "All". A string that matches no AlbumTabType constant makes
     * valueOf throw IllegalArgumentException.
     */
    private val tabType by lazy {
        val tabTypeStr = arguments?.getString("param_tab") ?: "All"
        AlbumTabFragment.AlbumTabType.valueOf(tabTypeStr)
    }
    /**
     * The map re-runs filterByTab on every currentFiles emission. Its value stays null until it
     * gains an active observer, which onViewCreated adds.
     */
    private val filteredFiles by lazy {

        viewModel.currentFiles.map {
            filterFiles(it)
        }
    }

    private var showBars = true

    /**
     * Each source recomputes the file at the current index. For example, position 3 with a
     * two-item list gives null through getOrNull, and the observer then returns early. The
     * checkedFiles source re-emits the same file so that the badge number updates after any
     * selection change.
     */
    private val currentFile by lazy {
        MediatorLiveData<AlbumFile>().apply {
            this.addSource(position) { index ->
                value = filteredFiles.value?.getOrNull(index)
            }
            this.addSource(filteredFiles) { list ->
                value = list?.getOrNull(position.value ?: 0)
            }
            val checkedFiles = viewModel.checkedFiles
            this.addSource(checkedFiles) {
                value = filteredFiles.value?.getOrNull(position.value ?: 0)
            }
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.album_fragment_album_gallery

    private fun filterFiles(list: List<AlbumFile>): List<AlbumFile> {
        return viewModel.filterByTab(list, tabType)
    }

    private fun setupBottomBar() {
        val widget = viewModel.widget
        binding3.contentFrame.setBackgroundColor(widget.bottomBarColor)
        binding3.coverImage.setImageResource(DrawableIds.base_actionbar_back_white)
        binding3.coverImage.setOnClickListener {
            onBackClicked(it)
        }
        // selectMode 1 gets the numbered multiple-choice background and every other mode gets the
        // single one. The currentFile observer later replaces this per file.
        val imageRes = if (viewModel.config.selectMode == 1) R.drawable.album_ic_checkbox_selector_multiple_light else R.drawable.album_ic_checkbox_selector_single_light
        binding3.countText.setBackgroundResource(imageRes)
        binding3.countText.setOnClickListener {
            onSelectClicked(it)
        }
        binding3.bottomBar.setNextClickListener {
            onCompleteClicked(it)
        }
        binding3.bottomBar.setOnPreviewItemClickCallback {
            onPreviewItemClicked(it)
        }
        binding3.bottomBar.bind(viewModel, viewLifecycleOwner)
        binding3.bottomBar.setShowHint(false)
        binding3.bottomBar.hideOnPreviewEmpty = true
        binding3.overlayFrame.setBackgroundColor(widget.getBackgroundColor())
        // UI style 1 gets the light overlay drawable, and any other style gets the dark one.
        binding3.layerLayout.setBackgroundResource(if (widget.getUiStyle() == 1) DrawableIds.album_item_layer_light else DrawableIds.album_item_layer_dark)
        initGallery()
    }

    private fun onSelectClicked(view: View) {
        // Does nothing while no file sits at the current index. Otherwise it asks the view model
        // to invert the file's checked flag.
        val albumFile = currentFile.value ?: return
        viewModel.onCheckChanged(!albumFile.isChecked, albumFile)
    }

    private fun onCompleteClicked(view: View) {
        complete()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * Handles a tap on a bottom-bar thumbnail. A file in the filtered list moves the pager to it.
     * A file only in the unfiltered list is excluded by this tab and gets a not-supported toast.
     * Any other file is outside the folder, and its toast depends on whether mediaType is 1. The
     * let turns a null list into -1, so an unloaded list falls through to the later branches.
     */
    private fun onPreviewItemClicked(albumFile: AlbumFile?) {
        if (albumFile == null) return
        when {
            filteredFiles.value?.indexOf(albumFile).let { it ?: -1 } >= 0 -> {
                // Changing currentItem fires onPageSelected, which updates position and so the
                // badge and overlay.
                binding3.galleryView.currentItem = filteredFiles.value?.indexOf(albumFile) ?: 0
            }
            viewModel.currentFiles.value?.indexOf(albumFile).let { it ?: -1 } >= 0 -> {
                ToastUtils.showToastFromRes(context, ResourceIds.album_bottom_preview_not_support_type)
            }
            1 == albumFile.mediaType -> {
                ToastUtils.showToastFromRes(context, ResourceIds.album_bottom_preview_image_not_in_folder)
            }
            else -> {
                ToastUtils.showToastFromRes(context, ResourceIds.album_bottom_preview_video_not_in_folder)
            }
        }

    }

    private fun initGallery() {
        binding3.galleryView.autoPlayLivePhoto = true
        binding3.galleryView.autoPlayVideo = false
        binding3.galleryView.bindLifecycle(viewLifecycleOwner)
        binding3.galleryView.setOnItemClickListener {
            toggleBars(it)
        }
        binding3.galleryView.setOnVideoStateChangedListener {
            onVideoStateChanged(it)
        }
        binding3.galleryView.setOnSwitchStateChangeListener(object :
            LivePhotoSwitch.OnSwitchStateChangeListener {
            override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                // fromUser is ignored, so programmatic switches are also stored on the file and
                // broadcast as LivePhotoToggled.
                currentFile.value?.apply {
                    this.setLivePhotoSwitchOpen(isOpen)
                    viewModel.postEvent(AlbumEvent.LivePhotoToggled(this))
                }
            }
        })
        binding3.galleryView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The qualified this is needed because the position parameter shadows the field
                // inside this listener.
                this@AlbumGalleryFragmentNew.position.value = position

            }
        })
    }

    private fun setShowBars(show: Boolean) {
        showBars = show
        // The bottom bar appears only when bars are shown and at least one file is checked, so
        // hiding never leaves it stranded.
        binding3.contentFrame.visibility = if (showBars) View.VISIBLE else View.GONE
        binding3.bottomBar.visibility =
            if (showBars && !viewModel.checkedFiles.value.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun toggleBars(view: View) {
        setShowBars(!showBars)
    }

    /**
     * State 1 hides the bars and states 2 and 3 show them again. Any other state leaves them
     * unchanged.
     */
    private fun onVideoStateChanged(state: Int) {
        when (state) {
            1 -> {
                setShowBars(false)
            }
            2 -> {
                setShowBars(true)
            }
            3 -> {
                setShowBars(true)
            }
        }
    }

    private fun complete() {
        val files = viewModel.checkedFiles.value
        // Completion needs at least one checked file; otherwise a hint matching media tab 0, 1 or 2
        // is shown, and any other function throws AssertionError.
        if (!files.isNullOrEmpty()) {
            viewModel.postEvent(AlbumEvent.Complete)
        } else {
            val res = when (viewModel.mediaTabPosition()) {
                0 -> {
                    ResourceIds.album_check_image_little
                }
                1 -> {
                    ResourceIds.album_check_video_little
                }
                2 -> {
                    ResourceIds.album_check_album_little
                }
                else -> {
                    throw AssertionError("This should not be the case.")
                }
            }
            ToastUtils.showToastFromRes(context, res)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no arguments are given, the pager starts at the first filtered file.
        position.value = arguments?.getInt("param_pos") ?: 0
        setupBottomBar()
        binding3.bottomBar.selectFromType = 1
        // On every page change, refreshes the overlay and highlights the matching bottom-bar
        // thumbnail by uniqueId. An index past the list end is ignored.
        position.observe(viewLifecycleOwner) {
            val albumFile = filteredFiles.value?.getOrNull(it) ?: return@observe
            updateUnavailableState(albumFile.isDisable)
            binding3.bottomBar.selectPreviewItem(albumFile.uniqueId)
        }
        // Null arrives when the index is out of range or the list is not loaded yet. Such
        // emissions are skipped and leave the previous badge in place.
        currentFile.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            updateUnavailableState(it.isDisable)
            // single choice mode or a filtered file shows no selection index
            val singleStyle = viewModel.config.selectMode == 2
                    || AlbumMediaUtils.isImageSelectable(it, viewModel.config.maxCount)
                    || AlbumMediaUtils.isVideoSelectable(it, viewModel.config.maxCount)
            updateSelectBackground(!singleStyle)
            // The number is the file's 1-based place in checkedFiles. With checked files [A, B,
            // C], previewing B in multiple style shows "2".
            binding3.countText.text = if (it.isChecked && !singleStyle) {
                (viewModel.checkedFiles.value!!.indexOf(it) + 1).toString()
            } else {
                ""
            }
            // isSelected follows the checked flag even in single style, where the text stays
            // empty.
            binding3.countText.isSelected = it.isChecked
        }
        filteredFiles.observe(viewLifecycleOwner) {
            // The whole filtered list is handed over on each change, and the current index is
            // kept, so the pager reloads in place.
            binding3.galleryView.setData(it, position.value ?: 0)
        }
    }

    private fun updateSelectBackground(multiple: Boolean) {
        val res = if (multiple) {
            R.drawable.album_ic_checkbox_selector_multiple_light
        } else {
            R.drawable.album_ic_checkbox_selector_single_light
        }
        binding3.countText.setBackgroundResource(res)
    }

    /**
     * true shows the overlay layer and disables it. false hides it and enables it again.
     */
    private fun updateUnavailableState(display: Boolean) {
        binding3.layerLayout.visibility = if (display) View.VISIBLE else View.GONE
        binding3.layerLayout.isEnabled = !display
        binding3.titleText.text = getString(ResourceIds.album_item_unavailable)
    }

    /**
     * Always reports the press as handled. Leaving the screen is left to whatever observes the
     * Back event.
     */
    override fun onBackPressed(): Boolean {
        viewModel.postEvent(AlbumEvent.Back)
        return true
    }

    companion object
}
