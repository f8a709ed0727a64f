/*
 * Runs a full-screen multi-image editing page that gets its arguments from a static map through
 * Launcher.launch, seeds an activity-scoped ImageEditViewModel with them and renders its item list
 * in a paged gallery plus a thumbnail strip. Edit buttons go through confirmation checks and then
 * dispatch ImageEditEvents on a per-fragment event bus shared with the gallery and the mode
 * widgets. Events coming back on that bus drive the chrome, sticker dragging and the delete zone.
 * Crop, template and 拼图 screens return their results through callbacks into the ViewModel. On
 * "next", changed items are composed asynchronously and reported through config.onResult, while
 * back reports through config.onCancel.
 */
package com.netease.community.modules.edit.image.page

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import analytics.GalaxyReporter
import app.imageedit.crop.CropArguments
import app.databinding.ImageEditBinding
import app.events.EventListener2
import app.events.EventBus as EventManager
import app.events.ImageEditEvent
import app.imageedit.ImageEditItem
import app.callback2.FragmentIntentHelper
import callback.ActionCallback
import app.recycler.ItemClickListener
import app.R
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.music.select.local.TextProgressDialog
import com.netease.community.modules.edit.image.base.EditWidget
import com.netease.community.modules.edit.image.core.ImageEditMode
import com.netease.community.modules.edit.image.core.ImageEditView
import com.netease.community.modules.edit.image.crop.ImageEditCropFragment
import com.netease.community.modules.edit.image.imagetemplate.ImageTemplateFragment
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.ImageLayoutItem
import com.netease.community.modules.edit.image.pintu.PintuFragment
import com.netease.community.modules.edit.image.sticker.FloatingStickerView
import com.netease.community.modules.edit.image.sticker.Sticker
import com.netease.community.modules.edit.image.sticker.StickerController2
import com.netease.community.modules.edit.image.text.TextEditTool
import com.netease.community.modules.publishnew.PublishBackActivity
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.common.album.app.albumnew.AlbumThumbnailList
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Registers itself on its own eventManager in onViewCreated, so the onEvent3 handler below
 * receives events sent by the gallery, the widgets and this class.
 */
open class ImageEditFragment : BaseVDBFragment<ImageEditBinding>(), EventListener2 {

    /**
     * Resolved lazily on first access, which is the images check in onCreate; because loadConfig
     * removes the entry from pendingArgs, only the first resolution per launch key finds the
     * caller's arguments.
     */
    private val config: ImageEditArguments by lazy {
        loadConfig()
    }
    /**
     * Created on the first composing state and set back to null on dismissal, so each compose run
     * gets a fresh dialog.
     */
    private var progressDialog: TextProgressDialog? = null
    /**
     * At most one copy exists at a time: showSticker detaches the previous one before creating
     * another.
     */
    private var floatingSticker: FloatingStickerView? = null

    /**
     * A bus private to this fragment instance; the gallery view and every widget receive this same
     * instance, so events never cross into another edit page.
     */
    private val eventManager = EventManager()
    /**
     * Maps each non-Normal mode to the widget that handles it; Normal has no entry, so
     * currentEditWidget returns null in that mode.
     */
    private val widgets = linkedMapOf<ImageEditMode, EditWidget>()
    /**
     * Scratch buffer for getLocationOnScreen, reused by both delete-area checks and overwritten on
     * every call.
     */
    private val location = IntArray(2)

    /**
     * A recreated fragment carrying the same key finds nothing in the map and falls back to
     * ImageEditArguments(), and a missing key argument looks up "" instead.
     */
    protected open fun loadConfig(): ImageEditArguments {
        val key = arguments?.getString("param_key") ?: ""
        return pendingArgs.remove(key) ?: ImageEditArguments()
    }

    protected fun getEventManager() = eventManager

    /**
     * Scoped to the hosting activity, so other fragments in that activity read and write the same
     * edit state.
     */
    private val viewModelLazy = activityViewModels<ImageEditViewModel>()
    protected open fun getViewModel(): ImageEditViewModel = viewModelLazy.value

    /**
     * Seeds the ViewModel with the launch images and the starting index; called from onCreate only
     * after the empty-image check has passed.
     */
    protected open fun initViewModel() {
        getViewModel().setupImages(config.images, config.initIndex)
        getViewModel().setOutputStaticImage(config.outputStaticImage);
    }

    /**
     * Reports first and resets UI state afterwards; the activity finishes only when
     * closeSelfOnResult is set, otherwise the page stays open after delivering results.
     */
    protected open fun finishWithImages(outputImages: List<ImageEditItem>) {
        config.onResult(outputImages)
        getViewModel().resetUiState()
        if (config.closeSelfOnResult) {
            close()
        }
    }

    /**
     * The cancel path: hands back a copy of the current items together with the dirty flag and
     * then finishes, whether or not anything changed.
     */
    protected open fun finishWithResult() {
        config.onCancel(getViewModel().editItemsCopy, getViewModel().isDirty())
        close()
    }

    protected fun close() {
        requireActivity().finish()
    }

    override fun getViewId() = R.id.image_edit_main_page

    override fun getLayoutId3(): Int = R.layout.layout_image_edit_fragment

    /**
     * Registering before initViews means the handler is already in place when the gallery and
     * widgets get the bus and begin dispatching.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        eventManager.addHandler(this)

        initViews()
    }

    /**
     * Order matters: initGallery hands the bus to the gallery, initWidgets builds the widget map
     * that currentEditWidget reads, and the compose observer starts last.
     */
    private fun initViews() {
        getBinding3().backIcon.run {
            setImageResource(
                if (config.isPopup) R.drawable.base_actionbar_close_white
                else R.drawable.base_actionbar_back_white
            )
            // Routes the icon through the same path as the system back key, including the compose
            // guard and the widget checks.
            setOnClickListener { onBackPressed() }
        }

        getBinding3().pageCountView.setOnClickListener {
            onNext()
        }

        initGallery()
        initWidgets()
        initThumbnailList()
        initEditButtons()
        observeComposeUiState()
    }

    /**
     * Saves first and reports the entrance second, so the report is sent even when composition is
     * still running.
     */
    private fun onNext() {
        saveAndFinish()
        GalaxyReporter.reportEntrance("${getPageName()}_下一步")
    }

    /**
     * Commits in-progress edits first so hasChangedItems and editItemsCopy see the latest strokes;
     * skipping the commit could return an item without its last edit.
     */
    private fun saveAndFinish() {
        clearEditingState()
        getViewModel().run {
            // Changed items go through asynchronous composition, whose result returns via
            // composeStateFlow. Unchanged items are returned directly.
            if (hasChangedItems()) {
                composeImages()
            } else {
                finishWithImages(editItemsCopy)
            }
        }
    }

    /**
     * Adding, reordering and drag-deleting are all switched off when canModifyOriginList is false,
     * leaving only tap-to-select.
     */
    private fun initThumbnailList() {
        getBinding3().thumbnailList.run {
            setShowCloseBtn(false)
            setCanAdd(config.canModifyOriginList)
            setMaxItemCount(config.maxImageCount)

            setOnAddClickCallback {
                pickMoreImages()
            }

            // Routed through the overridable removeItem, whose default only selects the tapped
            // item.
            setOnItemClickCallback { id ->
                removeItem(id)
            }

            setSwapItemCallback(
                if (config.canModifyOriginList) {
                    { fromPos, toPos ->
                        getViewModel().moveImage(fromPos, toPos)
                    }
                } else null
            )

            setDeleteItemCallback(
                if (config.canModifyOriginList) {
                    object : AlbumThumbnailList.DeleteItemCallback {
                        /**
                         * While a thumbnail is being dragged the red delete bar replaces the count
                         * view and the strip.
                         */
                        override fun onItemDeleted(pos: Int) {
                            getBinding3().toolbarFrame.visibility = View.VISIBLE
                            getBinding3().pageCountView.visibility = View.GONE
                            getBinding3().thumbnailList.visibility = View.GONE
                        }

                        /**
                         * The drag has ended, so the normal chrome comes back; the selection
                         * follows the item only when it actually changed position.
                         */
                        override fun onItemMoved(startPos: Int, finishPos: Int) {
                            getBinding3().toolbarFrame.visibility = View.GONE
                            getBinding3().pageCountView.visibility = View.VISIBLE
                            getBinding3().thumbnailList.visibility = View.VISIBLE
                            if (startPos != finishPos) {
                                getViewModel().selectImageAt(finishPos)
                            }
                        }

                        /**
                         * Refuses the drag with a toast when one image or fewer remains, so the
                         * list cannot be dragged down to empty.
                         */
                        override fun canDrag(pos: Int): Boolean {
                            if (getViewModel().editItemsFlow.value.size <= 1) {
                                ToastUtils.showToast(this@ImageEditFragment.context, "至少保留1张图片")
                                return false
                            }
                            getViewModel().removeImageAt(pos)
                            return true
                        }

                        /**
                         * True once the dragged item's vertical centre is below the top of the
                         * delete bar: with the bar at y=1800, an item bottom of 1900 and a height
                         * of 160 give a centre of 1820, which is past 1800.
                         */
                        override fun isInDeleteArea(itemBottom: Int, itemHeight: Int): Boolean {
                            getBinding3().toolbarFrame.getLocationOnScreen(location)
                            // A y of 0 is treated as the bar not being laid out on screen, and the
                            // check then fails.
                            return location[1] > 0 && itemBottom - itemHeight / 2 > location[1]
                        }

                        /**
                         * Called on each change of the in-zone state; it uses the same colours and
                         * labels as the sticker drag in onEvent3, so both drags look alike.
                         */
                        override fun onDeleteAreaChanged(pos: Int, isEnterDeleteArea: Boolean) {
                            getBinding3().toolbarFrame.setBackgroundColor(
                                Core.context()
                                    .getColor(if (isEnterDeleteArea) R.color.bee_New_Red_nodark else R.color.bee_New_Red_A30)
                            )
                            getBinding3().titleView.text = if (isEnterDeleteArea) "松手可删除" else "拖到这里删除"
                        }
                    }
                } else null
            )
        }
    }

    /**
     * Open so subclasses can override what a thumbnail tap does; this version never removes
     * anything.
     */
    protected open fun removeItem(id: String) {
        getViewModel().selectImageById(id)
    }

    private fun initEditButtons() {
        // 1. Create and set the LayoutManager to create a horizontal list.
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        getBinding3().editBtnList.layoutManager = layoutManager

        // 2. Add ItemDecoration with left/right margins for each item.
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each button gets 6dp on both sides, so neighbouring buttons end up 12dp apart.
                val horizontalMargin = DimensionUtils.dipToPx(context, 6f).toInt()
                outRect.set(horizontalMargin, 0, horizontalMargin, 0)
            }
        }
        // Inserted at index 0 so this spacing is applied before any other decoration on the list.
        getBinding3().editBtnList.addItemDecoration(decoration, 0)

        // 3. Create the adapter and set it to the RecyclerView.
        getBinding3().editBtnList.adapter =
            ImageEditFuncBarAdapter(getBinding3().editBtnList, editButtons, false).apply {
                // 4. Set the item click listener to handle taps.
                setItemClickListener(object : ItemClickListener {
                    // The adapter is built from the same editButtons array, so the click index
                    // maps directly to the button's name.
                    override fun onItemClick(v: View?, index: Int) {
                        onEditAction(editButtons[index].name)
                    }
                })
            }
    }

    private fun initGallery() {
        getBinding3().galleryView.eventManager = eventManager
        // Set before any data arrives so that setData also checks whether the current item
        // changed.
        getBinding3().galleryView.checkCurrentItemChangeWhenSetData = true
        // A swipe in the gallery becomes the ViewModel's selection by uniqueId; an out-of-range
        // position selects "".
        getBinding3().galleryView.registerPageCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val item = getViewModel().editItemsFlow.value.getOrNull(position)
                getViewModel().selectImageById(item?.originImage?.uniqueId ?: "")
            }
        })
        // Both collectors below stop when the fragment drops below STARTED and restart when it
        // returns.
        lifecycleScope.launch {
            repeatOnState(this@ImageEditFragment, Lifecycle.State.STARTED) {
                // Repeat actions that need to be restarted when the fragment comes back to the foreground.
                launch {
                    getViewModel().editItemsFlow.collect { items ->
                        val index = getViewModel().selectedIndex
                        // The selected index is read before setData; the jump is posted so it runs
                        // after the pager has taken the new list, and is skipped when nothing is
                        // selected (index below 0).
                        getBinding3().galleryView.setData(items) {
                            if (index >= 0) {
                                getBinding3().galleryView.post {
                                    getBinding3().galleryView.setCurrentPosition(index, false)
                                }
                            }
                            // Hook for subclasses, called from the setData completion block on
                            // each new list.
                            onThumbnailsReady()
                        }
                        // The thumbnails are rebuilt from the same list, and a live badge is shown
                        // only when the item is a live photo and its switch is on.
                        getBinding3().thumbnailList.setItems(items.map { item ->
                            AlbumThumbnailList.ThumbnailItem(
                                id = item.originImage.uniqueId,
                                uri = item.displayImage.mediaUri,
                                isVideo = item.originImage.mediaType == 2,
                                isLive = item.originImage.isLivePhoto && item.originImage.isLivePhotoSwitchOpen,
                                videoDuration = item.originImage.duration
                            )
                        }, false)
                    }
                }
                launch {
                    // Runs on every selection change, wherever it came from: thumbnail tap, swipe
                    // or ViewModel update.
                    getViewModel().selectIdFlow.collect {
                        val index = getViewModel().selectedIndex
                        // Jumps only when the pager is on another page; after a swipe,
                        // onPageSelected has already moved the pager, so this emission does not
                        // move it again.
                        if (index >= 0 && index != getBinding3().galleryView.getCurrentItem()) {
                            getBinding3().galleryView.setCurrentPosition(index, false)
                        }
                        val item = getViewModel().selectedItem
                        // Also refreshes which edit buttons are enabled for the newly selected
                        // item.
                        getBinding3().thumbnailList.selectItem(item?.originImage?.uniqueId ?: "")
                        updateEditButtons(item)
                    }
                }
            }
        }
    }

    //////////////////////////////////// START 合成功能 ////////////////////////////////////
    private fun observeComposeUiState() {
        // Collected for the whole lifecycleScope rather than only while started, so a compose
        // result that arrives while the page is in the background is still handled.
        lifecycleScope.launch {
            getViewModel().composeStateFlow
                .onEach { state ->
                    if (state.isComposing) {
                        // Shows the dialog while composing (created only on first use) and pushes
                        // each new progress value to it.
                        showProgress(true)
                        setProgress(state.progress)
                    } else {
                        showProgress(false)
                    }
                    val result = state.composeResult
                    // A result counts only when present: success finishes with the composed list,
                    // or an empty list if it holds null, and failure leaves the page open with a
                    // toast.
                    if (result != null) {
                        if (result.isSuccess) {
                            finishWithImages(result.getOrNull() ?: emptyList())
                        } else {
                            ToastUtils.showToast(requireContext(), "合成失败，请稍后重试")
                        }
                    }
                }
                .collect()
        }
    }


    /**
     * Showing again while a dialog is already up only keeps the existing one; hiding dismisses it
     * and clears the field.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = TextProgressDialog(
                ).apply {
                    // Consumes the back key-up so the user cannot dismiss the dialog while
                    // composition runs.
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                            return@setOnKeyListener true
                        }
                        return@setOnKeyListener false
                    }
                    setLoadingText("图片正在合成中", false)
                    // The page's activity: inside apply, requireActivity() would be the dialog's own.
                    showInActivity(this@ImageEditFragment.requireActivity())
                }
            }
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    private fun setProgress(progress: Float) {
        progressDialog?.setProgress(progress)
    }
    //////////////////////////////////// END 合成功能 ////////////////////////////////////

    override fun onBackPressed(): Boolean {
        // Swallows back while composing so the page cannot close in the middle of a compose.
        if (getViewModel().composeStateFlow.value.isComposing) {
            return true
        }

        // Let the current widget handle the back press if it can.
        if (currentEditWidget()?.onBackPressed() == true) {
            return true
        }

        // Reached in Normal mode, or when the widget does not handle back; this method returns
        // true on every path.
        onFinishEdit()

        return true
    }

    /**
     * Lets a config-supplied interceptor decide how to close, for instance by asking first,
     * handing it the dirty flag and a callback that completes the cancel.
     */
    private fun onFinishEdit() {
        // Commit any pending changes before showing a dialog.
        clearEditingState()

        // Read after the commit above, so edits that were still in progress count as changes.
        val isChanged = getViewModel().isDirty()

        // Check if a custom interceptor should handle the action.
        config.dialogInterceptor?.let {
            // The interceptor decides whether and when finishWithResult runs; without one the page
            // closes straight away.
            it.invoke(requireActivity(), isChanged) { finishWithResult() }
        } ?: run {
            finishWithResult()
        }
    }

    /**
     * Resolves config here for the first time and closes at once when there are no images,
     * returning before the ViewModel is seeded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        finishSingleActivity()
        super.onCreate(savedInstanceState)

        if (config.images.isEmpty()) {
            close()
            return
        }

        initViewModel()

        // ADJUST_NOTHING keeps the text keyboard from resizing or shifting the image layout.
        activity?.window?.attributes?.run {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        }

        GalaxyReporter.reportEntryShow(getPageName())
    }

    /**
     * Dispatcher for bus events that affect the page chrome, the floating sticker, the delete zone
     * and the thumbnails.
     */
    override fun onEvent3(event: ImageEditEvent) {
        if (event is ImageEditEvent.ChangeModeEvent) {
            // Buttons, count view, strip and back icon are shown only in Normal mode and hidden
            // while any editing mode is open.
            setEditButtonsVisible(event.mode == ImageEditMode.Normal)
        } else if (event is ImageEditEvent.EditingImageChangedEvent) {
            // Switching images drops a floating sticker left over from a drag on the previous
            // image.
            floatingSticker?.detach()
        } else if (event is ImageEditEvent.EditItemDeactivatedEvent) {
            // Asks the gallery to refresh the item given in the event.
            getBinding3().galleryView.notifyEdgeItemChanged(event.editItem)
        } else if (event is ImageEditEvent.StickerDraggingStateChangeEvent) {
            // During a sticker drag in Normal mode the chrome is hidden; in other modes it is
            // already hidden.
            if (currentEditMode() == ImageEditMode.Normal) {
                setEditButtonsVisible(!event.isDragging)
            }
            // The red delete bar is shown only for the length of the drag.
            getBinding3().toolbarFrame.visibility = if (event.isDragging) View.VISIBLE else View.GONE
            if (event.isDragging) {
                // A floating copy of the dragged sticker is drawn in contentFrame using the
                // event's view matrix.
                event.sticker?.let { sticker ->
                    showSticker(sticker, event.viewMatrix)
                }
            } else {
                floatingSticker?.detach()
            }
        } else if (event is ImageEditEvent.StickerOnDragEvent) {
            // Only the y value decides the zone; each move recolours and relabels the bar and
            // redraws the floating sticker.
            val isInDeleteArea = isInDeleteArea(event.x, event.y)
            getBinding3().toolbarFrame.setBackgroundColor(
                resources.getColor(if (isInDeleteArea) R.color.bee_New_Red_nodark else R.color.bee_New_Red_A30)
            )
            if (isInDeleteArea) {
                getBinding3().titleView.text = "松手可删除"
            } else {
                getBinding3().titleView.text = "拖到这里删除"
            }
            floatingSticker?.invalidate()
        } else if (event is ImageEditEvent.StickerDragReleaseEvent) {
            val isInDeleteArea = isInDeleteArea(event.x, event.y)
            // The fragment only decides whether the drop point is in the zone; the deletion itself
            // is left to whoever handles StickerDeleteCheckEvent.
            eventManager.dispatch(ImageEditEvent.StickerDeleteCheckEvent(event.sticker, isInDeleteArea))
        } else if (event is ImageEditEvent.LivePhotoSwitchChange) {
            // Keeps the thumbnail's live badge in line with the item's live-photo state.
            getBinding3().thumbnailList.setItemLive(
                event.editItem.originImage.uniqueId,
                event.editItem.isLivePhotoEnabled()
            )
        }
    }

    /**
     * Toggles all four chrome views together, so they can never be out of step with one another.
     */
    private fun setEditButtonsVisible(visible: Boolean) {
        getBinding3().editBtnList.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding3().pageCountView.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding3().thumbnailList.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding3().backIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces any earlier floating copy instead of stacking a second one.
     */
    private fun showSticker(sticker: Sticker, viewMatrix: Matrix) {
        floatingSticker?.detach()
        floatingSticker = FloatingStickerView(requireContext()).apply {
            attach(getBinding3().contentFrame, sticker, viewMatrix)
        }
    }

    /**
     * Compares y with the top of the delete bar in screen coordinates: with the bar at y=1800, a
     * drop at y=1850 is inside and one at 1700 is not.
     */
    private fun isInDeleteArea(x: Float, y: Float): Boolean {
        getBinding3().toolbarFrame.getLocationOnScreen(location)

        // A y of 0 is taken to mean the bar is not laid out, and the point then never counts as
        // inside.
        if (location[1] == 0) {
            return false
        }

        return y > location[1]
    }

    /**
     * Handles various edit actions triggered from function buttons.
     *
     * @return `true` if the action was handled and there's no further processing needed,
     *         `false` otherwise. This can be used to intercept the action.
     */
    protected open fun onEditAction(funcName: String): Boolean {
        // Checks run cheapest first: editability, template conflict, an active scroll and then
        // image loading, and each failure returns false without dispatching anything.
        val item = getBinding3().galleryView.getCurrentImageEditItem()
        if (item != null && !item.isEditable) {
            ToastUtils.showToast(context, "抱歉暂不支持编辑")
            return false
        }
        if (funcName == "图片模板" && item?.hasTemplate == true) {
            ToastUtils.showToast(context, "拼图不支持使用图片模板")
            return false
        }
        if (getBinding3().galleryView.isScrolling()) {
            return false
        }
        // Ensure the underlying image is ready before any edit action.
        val editView = currentEditView()
        // A null edit view also fails this check, because the comparison is against true.
        if (editView?.isLoaded() != true) {
            ToastUtils.showToast(context, "图片未加载完成，暂时无法编辑")
            return false
        }

        // Interception and confirmation logic.
        if (funcName != "拼图") {
            // At most one dialog shows: the first check that shows one returns true and defers
            // handleAction to that dialog's confirm button.
            if (confirmGifEdit(funcName)) return true
            if (confirmLivePhotoEdit(funcName)) return true
            if (confirmCropIfNeeded(funcName)) return true
        }
        // 拼图 skips the GIF, live-photo and crop checks and has its own confirmation.
        if (funcName == "拼图" && confirmPintuEdit(funcName)) {
            return true
        }

        // If no interception occurred, proceed with the main action logic.
        handleAction(funcName)
        // Returns true both when the action ran and when a dialog took it over.
        return true
    }

    /**
     * Checks if the current item is a GIF and shows a confirmation dialog.
     * @return `true` if a dialog is shown, `false` otherwise.
     */
    private fun confirmGifEdit(action: String): Boolean {
        // Shown only for GIF sources; confirming dismisses the current editing UI through
        // DismissEvent and then runs the action.
        val editView = currentEditView() ?: return false
        if (editView.imageSourceType != ImageEditView.ImageSourceType.Gif) {
            return false
        }
        // The cancel callback does nothing, so the action never runs.
        DialogUtils.showConfirmDialog(
            activity,
            "编辑操作将关闭GIF效果",
            "图片将保存为静态图",
            "继续编辑",
            "取消",
            {
                eventManager.dispatch(ImageEditEvent.DismissEvent)

                handleAction(action)

                false
            },
            {
                false
            },
        )
        return true
    }

    /**
     * Checks if the current item is a LivePhoto and shows a confirmation dialog if needed.
     * @return `true` if a dialog is shown, `false` otherwise.
     */
    private fun confirmLivePhotoEdit(action: String): Boolean {
        // Same flow as the GIF dialog, but for live-photo sources.
        val editView = currentEditView() ?: return false
        if (editView.imageSourceType != ImageEditView.ImageSourceType.LivePhoto) {
            return false
        }
        // When output is not forced to static, sticker and text edits go ahead on a live photo
        // with no dialog.
        if (!config.outputStaticImage && (action == "贴纸" || action == "文字")) {
            return false
        }
        DialogUtils.showConfirmDialog(
            activity,
            "编辑操作将关闭实况效果",
            "图片将保存为静态图",
            "继续编辑",
            "取消", {
                eventManager.dispatch(ImageEditEvent.DismissEvent)
                handleAction(action)
                false
            },
            {
                false
            },
        )
        return true
    }

    /**
     * Checks if cropping has unsaved strokes and shows a confirmation dialog.
     * @return `true` if a dialog is shown, `false` otherwise.
     */
    private fun confirmCropIfNeeded(action: String): Boolean {
        // Only the crop action is checked, and only when the current view holds strokes not yet
        // saved.
        if (action != "裁切") return false

        val editView = currentEditView() ?: return false
        if (!editView.hasUnsavedStrokes()) return false

        DialogUtils.showConfirmDialog(
            activity,
            "裁切后画笔或马赛克效果会被清除，确认继续?",
            "",
            "确定",
            "取消",
            {
                // ConfirmEvent is dispatched before the crop starts, so the edit view gets it
                // before handleAction runs.
                eventManager.dispatch(ImageEditEvent.ConfirmEvent)
                handleAction(action)
                false
            },
            { false },
        )
        return true
    }

    /**
     * Commits pending edits first, so that isEdited reflects them.
     */
    private fun confirmPintuEdit(action: String): Boolean {
        if (action != "拼图") return false
        clearEditingState()
        val item = getBinding3().galleryView.getCurrentImageEditItem() ?: return false
        // Asks only when the item is already a template and has been edited; otherwise
        // handleAction runs straight away from onEditAction.
        if (item.hasTemplate && item.isEdited) {
            DialogUtils.showConfirmDialog(
                activity,
                "操作将清除当前已编辑效果\n确定继续？",
                "",
                "确定",
                "取消",
                {
                    handleAction(action)
                    false
                },
                {
                    false
                },
            )
            return true
        }
        return false
    }

    /**
     * Handles the specific logic for each editing action.
     */
    private fun handleAction(funcName: String) {
        // Each action is reported and announced through EditFuncClickEvent before its own event is
        // dispatched.
        GalaxyReporter.reportEntrance("${getPageName()}_$funcName")
        eventManager.dispatch(ImageEditEvent.EditFuncClickEvent(funcName))
        when (funcName) {
            "文字" -> eventManager.dispatch(ImageEditEvent.OpenTextWidgetEvent(null))
            "马赛克" -> eventManager.dispatch(ImageEditEvent.OpenMosaicEvent)
            "滤镜" -> eventManager.dispatch(ImageEditEvent.OpenFilterEvent)
            "涂鸦" -> eventManager.dispatch(ImageEditEvent.OpenBrushEvent)
            "贴纸" -> {
                eventManager.dispatch(ImageEditEvent.OpenTextEvent)
                // On first use the stored guide flag is set and the button swaps its icon variant;
                // the array lives in the companion, so the swap holds for every later page in the
                // process.
                if (!CommonConfigDefault.getStickerGuide()) {
                    CommonConfigDefault.setStickerGuide(true)
                    // Scans by name rather than by a fixed index, so reordering editButtons does
                    // not break the update.
                    for (i in editButtons.indices) {
                        if (editButtons[i].name == "贴纸") {
                            editButtons[i].iconRes = R.drawable.image_edit_ic_sticker
                            getBinding3().editBtnList.adapter?.notifyItemChanged(i)
                        }
                    }
                }
            }

            "拼图" -> {
                // Same first-use guide handling as for 贴纸, followed by opening the 拼图 editor.
                if (!CommonConfigDefault.getPintuGuide()) {
                    CommonConfigDefault.setPintuGuide(true)
                    for (i in editButtons.indices) {
                        if (editButtons[i].name == "拼图") {
                            editButtons[i].iconRes = R.drawable.image_edit_ic_pintu
                            getBinding3().editBtnList.adapter?.notifyItemChanged(i)
                        }
                    }
                }
                // openPintuEditor checks the limits again and may return without opening anything.
                openPintuEditor()
            }

            "裁切" -> startCrop()
            "图片模板" -> {
                // Same first-use guide handling, followed by the template flow in editCurrentItem.
                if (!CommonConfigDefault.getImageTemplateGuide()) {
                    CommonConfigDefault.setImageTemplateGuide(true)
                    for (i in editButtons.indices) {
                        if (editButtons[i].name == "图片模板") {
                            editButtons[i].iconRes = R.drawable.image_edit_ic_image_template
                            getBinding3().editBtnList.adapter?.notifyItemChanged(i)
                        }
                    }
                }
                editCurrentItem()
            }
        }
    }


    /**
     * Commits edits before reading isEdited, then refuses non-editable and template items, and
     * confirms before a template overwrites earlier edits.
     */
    private fun editCurrentItem() {
        val item = getBinding3().galleryView.getCurrentImageEditItem() ?: return
        clearEditingState()
        if (!item.isEditable) {
            ToastUtils.showToast(context, "抱歉暂不支持编辑")
            return
        }
        if (item.hasTemplate) {
            ToastUtils.showToast(context, "拼图不支持使用图片模板")
            return
        }
        if (item.isEdited) {
            DialogUtils.showConfirmDialog(
                activity,
                "使用图片模板，将会清除\n已编辑效果，确定继续？",
                "",
                "确定",
                "取消",
                {
                    openImageTemplate(item)
                    false
                },
                {
                    false
                },
            )
        } else {
            openImageTemplate(item)
        }
    }

    override fun getPageName() = "图片编辑页"

    private fun startCrop() {
        // Does nothing when the gallery has no current item; otherwise brush editing is cancelled
        // before the crop screen opens.
        getBinding3().galleryView.getCurrentImageEditItem()?.let { item ->
            eventManager.dispatch(ImageEditEvent.BrushCancelEvent)
            // Starts from the original image and any earlier crop data; the result comes back as
            // CropImageEvent on this page's bus, and cancelling sends nothing.
            val cropArgs = CropArguments(
                imageUrl = item.originImage.mediaUri.toString(),
                cropData = item.editData?.cropData,
                onResult = { cropData -> eventManager.dispatch(ImageEditEvent.CropImageEvent(cropData)) },
                onCancel = {}
            )
            ImageEditCropFragment.launch(requireContext(), cropArgs)
        }
    }

    private fun openImageTemplate(quickEditItem: ImageEditItem) {
        // The replacement index is read from the gallery when the template result arrives, not
        // when the template screen opens.
        ImageTemplateFragment.start(
            requireContext(),
            ImageTemplateFragment.ImageTemplateArguments(
                quickEditItem,
            ) { newItem ->
                getViewModel().replaceImage(getBinding3().galleryView.getCurrentItem(), newItem)
            }
        )
    }

    /**
     * Empty hook for subclasses, called each time the gallery finishes setting data.
     */
    protected open fun onThumbnailsReady() {

    }

    /**
     * Holds state shared by every instance in the process: the button list and the arguments
     * waiting for a fragment to pick them up.
     */
    companion object Launcher {

        /**
         * The button order here is the order on screen, and the index that click and disable logic
         * rely on; the three guided buttons choose their icon variant once, when this array is
         * first created.
         */
        private val editButtons = arrayOf(
            ImageEditFuncBtnItem("裁切", R.drawable.image_edit_ic_crop),
            ImageEditFuncBtnItem("文字", R.drawable.image_edit_ic_text),
            ImageEditFuncBtnItem(
                "贴纸", if (CommonConfigDefault.getStickerGuide())
                    R.drawable.image_edit_ic_sticker
                else
                    R.drawable.image_edit_ic_sticker_new
            ),
            ImageEditFuncBtnItem(
                "拼图", if (CommonConfigDefault.getPintuGuide())
                    R.drawable.image_edit_ic_pintu
                else
                    R.drawable.image_edit_ic_pintu_new
            ),
            ImageEditFuncBtnItem(
                "图片模板", if (CommonConfigDefault.getImageTemplateGuide())
                    R.drawable.image_edit_ic_image_template
                else
                    R.drawable.image_edit_ic_image_template_new
            ),
            ImageEditFuncBtnItem("涂鸦", R.drawable.image_edit_ic_brush),
            ImageEditFuncBtnItem("马赛克", R.drawable.image_edit_ic_mosaic),
            ImageEditFuncBtnItem("滤镜", R.drawable.image_edit_ic_filter),
        )

        /**
         * Arguments stay here until the fragment's loadConfig removes them, which passes callbacks
         * without putting them in a Bundle.
         */
        private val pendingArgs = mutableMapOf<String, ImageEditArguments>()

        fun launch(context: Context, args: ImageEditArguments) {
            // The key joins the hash code and a nanosecond timer, for example "12345_987654321",
            // so two launches with equal arguments still get separate entries.
            val key = "${args.hashCode()}_${System.nanoTime()}"
            pendingArgs[key] = args
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                ImageEditFragment::class.java.name,
                ImageEditFragment::class.java.name,
                bundleOf("param_key" to key),
                PublishBackActivity::class.java
            )
            FragmentIntentHelper.applyStatusBarType5(intent)
            // The popup transition is applied only when backEditAni is off; with backEditAni set,
            // only the extra is added.
            if (args.isPopup && !args.backEditAni) {
                FragmentIntentHelper.applyTransitionType1(intent)
            }
            if (args.backEditAni) {
                intent.putExtra("KEY_PARAMS_BACK_EDIT", true)
            }
            context.startActivity(intent)
        }
    }

    private fun initWidgets() {
        // Clearing first means a repeated view creation rebuilds the map instead of reusing
        // widgets from the old view.
        widgets.clear()
        widgets[ImageEditMode.Brush] = getBinding3().brushWidget
        widgets[ImageEditMode.Mosaic] = getBinding3().mosaicWidget
        widgets[ImageEditMode.Filter] = getBinding3().filterWidget
        // Brush, mosaic and filter widgets come from the layout, while the sticker and text
        // widgets are built here.
        widgets[ImageEditMode.Sticker] = StickerController2(
            context,
            config.supportAnnotation
        )
        widgets[ImageEditMode.Text] = TextEditTool(childFragmentManager)
        // Every widget gets the same bus that the gallery and this fragment use.
        widgets.values.forEach { it.setEventManager(eventManager) }
    }

    private fun currentEditWidget(): EditWidget? = widgets[currentEditMode()]
    private fun currentEditView() = getBinding3().galleryView.getCurrentEditView()
    /**
     * Falls back to Normal when there is no current edit view, for example before the gallery has
     * data.
     */
    private fun currentEditMode() = currentEditView()?.mode ?: ImageEditMode.Normal

    /**
     * Commits pending edits on the current view; called before any step that reads or replaces
     * item state.
     */
    protected fun clearEditingState() {
        currentEditView()?.commitEdits()
    }

    private fun pickMoreImages() {
        // The count is checked before opening the picker; more than 50 blocks it with a toast.
        if (getViewModel().getTotalImageCount() > 50) {
            ToastUtils.showToast(
                requireContext(),
                "图片或拼图数量已达上限，请删除部分图片或拼图后再试"
            )
            return
        }
        getViewModel().run {
            // Committed first so the snapshot below holds the latest edits.
            currentEditView()?.commitEdits()
            // A snapshot of the current items; picker results are matched against it, so existing
            // items keep their edits.
            val items = editItemsFlow.value.toMutableList()
            // Removes every snapshot item whose original, or the first image of its template, is
            // the given file.
            val clearItem: (AlbumFile) -> Unit = { file ->
                items.removeAll {
                    it.originImage.uniqueId == file.uniqueId
                            || it.templateData?.images?.firstOrNull()?.image?.uniqueId == file.uniqueId
                }
            }
            AlbumLauncher.launch(requireContext(), object : AlbumConfig() {
                // Values are taken once, when the picker config is created.
                override val spacing = config.maxImageCount
                override val maxCount = config.maxImageCount
                override val maxImageSize = AlbumPicker.getSingleImgSize()
                override val maxFileSize = AlbumPicker.getTotalImgSize()
                override val checkedFiles: List<AlbumFile> = getViewModel().outputAlbumFiles

                override val isPreviewEnabled = true

                override val title = "PUBLISH_CONTENT"

                override val columnCount = 0

                override val minCount = 1

                override val isShowVideo = true

                // The picker's item click listener runs the removal above against the snapshot.
                override val itemClickListener: (AlbumFile) -> Unit = clearItem

                // Each picked file maps to the matching snapshot item, or to a new ImageEditItem
                // if there is none; items that were not picked are dropped. Picking B and C with A
                // and B loaded gives B with its edits plus a new C.
                override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
                    ActionCallback { _, result ->
                        updateImages(
                            result.map { file ->
                                items.firstOrNull {
                                    it.originImage.uniqueId == file.uniqueId
                                            || it.templateData?.images?.firstOrNull()?.image?.uniqueId == file.uniqueId
                                }?.also { item ->
                                    if (item.originImage.isLivePhoto && !item.isEditAsJPG) {
                                        // A reused live photo not edited as JPG takes the picker's
                                        // live switch, and the thumbnail badge is updated through
                                        // the bus.
                                        item.setLivePhotoSwitch(file.isLivePhotoSwitchOpen)
                                        eventManager.dispatch(ImageEditEvent.LivePhotoSwitchChange(item))
                                    }
                                } ?: ImageEditItem(file, null, file)
                            }
                        )
                        // Returns true to the picker once the list has been handed to
                        // updateImages.
                        true
                    }
            })
        }
    }

    /**
     * With no item nothing is disabled; a non-editable item disables every button, and a template
     * item disables only "图片模板".
     */
    private fun updateEditButtons(target: ImageEditItem?) {
        val disableAll = target != null && target.isEditable != true
        val disableTemplate = target != null && target.hasTemplate
        (getBinding3().editBtnList.adapter as? ImageEditFuncBarAdapter)?.run {
            editButtons.forEachIndexed { index, item ->
                setItemDisabled(
                    index,
                    disableAll || (disableTemplate && item.name == "图片模板")
                )
            }
        }
    }

    private fun openPintuEditor() {
        val item = getBinding3().galleryView.getCurrentImageEditItem() ?: return
        // Limits apply only when a new layout would be made: more than 50 images in total, or a
        // list already holding maxImageCount items.
        if (!item.hasTemplate && (getViewModel().getTotalImageCount() > 50 || getViewModel().editItemsFlow.value.size >= config.maxImageCount)) {
            ToastUtils.showToast(
                requireContext(),
                "图片或拼图数量已达上限，请删除部分图片或拼图后再试"
            )
            return
        }
        // A template item reopens with its saved layout, and a null layout opens nothing;
        // otherwise a new layout is built from the list.
        val layoutData = if (item.hasTemplate) {
            item.layoutData
        } else {
            // Takes the editable non-template items and copies each original file, so clearing
            // live data does not touch the list's own files.
            var files = getViewModel().editItemsFlow.value.filter {
                it.isEditable && !it.hasTemplate
            }.map { item ->
                item.originImage.copy().also { file ->
                    // 静态图模式或者关闭实况，则都将LivePhoto跟视频特征清理
                    if (file.isLivePhoto && (item.isEditAsJPG || !file.isLivePhotoSwitchOpen)) {
                        file.clearLivePhotoData()
                    }
                }
            }
            // The current item must be among the filtered files; if it is not (for example because
            // it is not editable), nothing opens.
            val startIndex = files.indexOfFirst {
                it.uniqueId == item.originImage.uniqueId
            }
            if (startIndex == -1) {
                return
            }
            // Rotates the list so the current item comes first: with files a,b,c,d and c current,
            // startIndex 2 gives c,d,a,b.
            files = files.subList(startIndex, files.size) + if (startIndex > 0) {
                files.subList(0, startIndex)
            } else emptyList()
            // Keeps the first nine files after the rotation.
            if (files.size > 9) {
                files = files.subList(0, 9)
            }
            ImageLayoutData(
                images = files.map { ImageLayoutItem(it, null) }
            )
        }
        if (layoutData != null) {
            PintuFragment.open(
                requireContext(),
                PintuFragment.PintuFragmentArguments(
                    layoutData,
                ) { newItem ->
                    val newItems = getViewModel().editItemsFlow.value.toMutableList()
                    // An edited template replaces its item by uniqueId, or goes to the front if
                    // that item is gone; a new layout is always inserted at the front.
                    if (item.hasTemplate) {
                        val index = newItems.indexOfFirst {
                            it.originImage.uniqueId == item.originImage.uniqueId
                        }
                        if (index >= 0) {
                            newItems[index] = newItem
                        } else {
                            newItems.add(0, newItem)
                        }
                    } else {
                        newItems.add(0, newItem)
                    }
                    // Selects the new item so that the gallery and thumbnails move to it.
                    getViewModel().updateImages(newItems, selectId = newItem.originImage.uniqueId)
                }
            )
        }
    }
}
