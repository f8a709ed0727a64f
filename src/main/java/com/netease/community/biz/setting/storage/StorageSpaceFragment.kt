/*
 * Shows the app's storage-space settings page: one row each for cache, resource files and chat
 * files, plus a header with the app's share of the device and a three-part usage bar. The page
 * observes two LiveData streams from StorageSpaceVM. The list state fills the rows. Each summary
 * emission makes the page read device totals through StatFs and animate the bar weights. Cache and
 * resource rows are cleaned on this page after a confirm dialog, with a progress dialog backed by
 * a cancellable Job. Chat files open a separate screen instead.
 */
package com.netease.community.biz.setting.storage

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.StatFs
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import app.callback2.FragmentIntentHelper
import app.databinding.LoadingButtonBinding
import app.databinding.TabBarBinding
import app.perf.PerfTracker
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import actionbar.createSimpleTitleBar
import com.netease.community.biz.music.select.local.TextProgressDialog
import com.netease.community.biz.setting.storage.imfile.IMFileConversationCleanFragment
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import kotlinx.coroutines.Job
import topbar.SectionBuilder

class StorageSpaceFragment : BaseVDBFragment<TabBarBinding>() {

    @Suppress("unused")
    companion object Launcher {
        /**
         * A null context is ignored rather than throwing.
         */
        fun launch(context: Context?) {
            context?.startActivity(createIntent(context))
        }

        fun createIntent(context: Context): Intent {
            return FragmentIntentHelper.createIntent(
                context,
                StorageSpaceFragment::class.java.name,
                StorageSpaceFragment::class.java.simpleName,
                null
            )
        }
    }

    private val viewModel by viewModels<StorageSpaceVM>()

    /**
     * Kept so that a new summary can cancel a bar animation still running before it starts
     * another.
     */
    private var weightAnimator: ValueAnimator? = null
    /**
     * Held so the progress dialog's cancel listener can cancel the job that cleanStorage returned.
     */
    private var cleanJob: Job? = null

    /**
     * The tab names do not follow the enum order: RESOURCE uses tabThree and CHAT_FILE uses
     * tabTwo.
     */
    private fun getStorageBinding(
        type: StorageType
    ): LoadingButtonBinding? {
        return when (type) {
            StorageType.CACHE -> binding.tabOne
            StorageType.RESOURCE -> binding.tabThree
            StorageType.CHAT_FILE -> binding.tabTwo
        }
    }

    /**
     * The progress spinner and the size text are shown in turn, so exactly one is visible. The
     * cleaning flag drives the button's loading spinner.
     */
    private fun bindStorageItem(
        binding: LoadingButtonBinding,
        item: StorageItemBean,
        isLoading: Boolean
    ) {
        NTLog.i("StorageSpaceFragment", "isLoading:$isLoading bindStorageEntry: $item ")
        binding.actionText.setText(item.type.titleResId)
        binding.labelText.setText(item.type.descResId)
        binding.subText.text = VersionUtils.formatFileSize(item.sizeBytes)
        binding.subText.setVisible(!isLoading)
        binding.progress.setVisible(isLoading)
        if (item.isCleaning) {
            binding.submitButton.showLoading()
        } else {
            binding.submitButton.hideLoading()
        }
        // The button is enabled only when the row is idle and has something to free. For example,
        // a size of 0 bytes leaves the button disabled even after loading has finished.
        binding.submitButton.isEnabled = !item.isCleaning && !isLoading && item.sizeBytes > 0
        // The listener is replaced on each bind, so a click always acts on the most recently bound
        // item and its size.
        binding.submitButton.setOnClickListener {
            onStorageItemClick(item)
        }
    }

    /**
     * Chat files skip the confirm dialog and open their own screen. Cache and resource files
     * report an entrance event, then go through confirmClean with the size shown at the time of
     * the click.
     */
    private fun onStorageItemClick(item: StorageItemBean) {
        if (item.type == StorageType.CHAT_FILE) {
            GalaxyReporter.reportEntrance("清理聊天文件")
            IMFileConversationCleanFragment.start(context)
        } else {
            val entrance = if (item.type == StorageType.CACHE) {
                "清理缓存"
            } else {
                "清理资源文件"
            }
            GalaxyReporter.reportEntrance(entrance)
            confirmClean(item.type, item.sizeBytes)
        }
    }

    private fun observeViewModel() {
        viewModel.stateData.observe(viewLifecycleOwner) { handleUiState(it) }
        viewModel.summary.observe(viewLifecycleOwner) { handleStorageSizeText(it) }
    }

    private fun handleUiState(uiState: StorageListState) {
        NTLog.i("StorageSpaceFragment", "storageUiState:$uiState")
        when (uiState) {
            is StorageListState.Loading -> {
                // While loading, the header shows a calculating label and the percent text reset
                // to "0". The rows are bound from placeholder items with isLoading true, which
                // disables their buttons.
                binding.subtitleText.setText(ResourceIds.biz_storage_calculating)
                binding.titleText.text = Core.context().getString(
                    ResourceIds.biz_storage_phone_percent,
                    "0"
                )

                uiState.placeholderItems.forEach {
                    val storageBinding = getStorageBinding(it.type)
                    if (storageBinding != null) {
                        bindStorageItem(storageBinding, it, true)
                    }
                }
            }

            is StorageListState.Success -> {
                uiState.items.forEach {
                    val storageBinding = getStorageBinding(it.type)
                    if (storageBinding != null) {
                        bindStorageItem(storageBinding, it, false)
                    }
                }
                // The page is marked ready for the performance tracker only once real sizes are
                // bound, not on the placeholder pass.
                PerfTracker.markReadyOnDraw(getPageName2()!!, view)
            }
        }
    }

    /**
     * The emitted string is only logged. The summary is rebuilt from the view model's app byte
     * count and a fresh StatFs read of the app's files directory.
     */
    private fun handleStorageSizeText(storageItemSizeStr: String?) {
        NTLog.i("StorageSpaceFragment", "storageItemSizeStr:$storageItemSizeStr")
        val appBytes = viewModel.calculateAppUsedBytes()
        val statFs = StatFs(Core.context().filesDir.absolutePath)
        val blockSize = statFs.blockSizeLong
        val totalBytes = blockSize * statFs.blockCountLong
        val availableBytes = blockSize * statFs.availableBlocksLong
        // Used bytes are derived as total minus available. Available counts only the blocks that
        // the app itself may use.
        val usedBytes = totalBytes - availableBytes
        refreshUsageSummary(
            StorageUsageSummary(
                appUsed = appBytes,
                phoneTotal = totalBytes,
                phoneUsed = usedBytes,
            )
        )
    }


    private fun refreshUsageSummary(summary: StorageUsageSummary?) {
        if (summary == null) return

        val appUsed = summary.appUsed
        val phoneTotal = summary.phoneTotal
        val phoneUsed = summary.phoneUsed
        // Clamped so that inconsistent inputs can never yield a negative free weight.
        val phoneFree = (phoneTotal - phoneUsed).coerceAtLeast(0L)

        NTLog.i(
            "StorageSpaceFragment",
            "refreshUsageSummary: appUsed=$appUsed phoneUsed=$phoneUsed phoneTotal=$phoneTotal phoneFree=$phoneFree"
        )

        binding.subtitleText.text = VersionUtils.formatFileSize(appUsed)
        // With a zero total, the title keeps its previous text, and the weights below fall back to
        // 0, 0 and 1.
        if (phoneTotal > 0L) {
            val usedPercent = appUsed.toDouble() / phoneTotal.toDouble() * 100
            // Sharing under one percent gets a dedicated string, because toInt would otherwise
            // show 0. For example, 0.5 GB of 100 GB gives 0.5 and shows the less-than-one text. 2
            // GB gives "2", with the value truncated rather than rounded.
            val percentText = if (usedPercent >= 1.0) {
                Core.context().getString(
                    ResourceIds.biz_storage_phone_percent,
                    usedPercent.toInt().toString()
                )
            } else {
                Core.context().getString(ResourceIds.biz_storage_phone_percent_less_than_one)
            }
            binding.titleText.text = percentText
        }

        // The weights are fractions of the total. For example, with 100 GB total, 60 GB used and 2
        // GB used by the app, the weights are app 0.02, other use 0.58 and free 0.40. The
        // other-use share excludes the app's bytes and is clamped at zero.
        val appWeight = if (phoneTotal > 0L) appUsed.toFloat() / phoneTotal else 0f
        val usedWeight = if (phoneTotal > 0L) {
            (phoneUsed - appUsed).coerceAtLeast(0L).toFloat() / phoneTotal
        } else {
            0f
        }
        val freeWeight = if (phoneTotal > 0L) phoneFree.toFloat() / phoneTotal else 1f

        NTLog.i(
            "StorageSpaceFragment",
            "refreshUsageSummary: appWeight=$appWeight usedWeight=$usedWeight freeWeight=$freeWeight"
        )
        animateUsageWeights(appWeight, usedWeight, freeWeight)
    }

    // Animates the three usage bars from their current weights to the new ones
    private fun animateUsageWeights(
        appWeight: Float,
        usedWeight: Float,
        freeWeight: Float,
    ) {
        // The start values are read from the current layout params, so a new animation continues
        // from wherever the previous one stopped. Without params, the bar assumes an all-free
        // state of 0, 0 and 1.
        val appLp = binding.indicatorOne.layoutParams as? LinearLayout.LayoutParams
        val appStart = appLp?.weight ?: 0f
        val usedLp = binding.indicatorThree.layoutParams as? LinearLayout.LayoutParams
        val usedStart = usedLp?.weight ?: 0f
        val freeLp = binding.indicatorTwo.layoutParams as? LinearLayout.LayoutParams
        val freeStart = freeLp?.weight ?: 1f
        weightAnimator?.cancel()
        weightAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
            // All three weights are interpolated by the same eased fraction on each frame, so they
            // move together. The container is relaid once per frame after all three are set.
            addUpdateListener { it ->
                val t = it.animatedFraction
                applyLayoutWeight(t, binding.indicatorOne, appStart, appWeight)
                applyLayoutWeight(t, binding.indicatorThree, usedStart, usedWeight)
                applyLayoutWeight(t, binding.indicatorTwo, freeStart, freeWeight)
                binding.container.requestLayout()
            }
            start()
        }
    }

    /**
     * Linear interpolation. For example, start 0.2, end 0.4 and fraction 0.5 give 0.3. Views whose
     * params are not LinearLayout params are left unchanged.
     */
    private fun applyLayoutWeight(
        fraction: Float,
        view: View,
        start: Float,
        end: Float
    ) {
        val layoutParams = view.layoutParams as? LinearLayout.LayoutParams ?: return
        val weight = start + (end - start) * fraction
        layoutParams.weight = weight
        // The params object is assigned back so that the view registers the change.
        view.layoutParams = layoutParams
    }

    /**
     * Exposure, confirm and cancel each report a popup event, with names chosen by storage type.
     * Cleaning starts only from the confirm callback.
     */
    private fun confirmClean(type: StorageType, sizeBeforeClean: Long) {
        val popup = if (type == StorageType.CACHE) {
            "确认清理缓存弹窗_曝光"
        } else {
            "确认清理资源文件弹窗_曝光"
        }
        GalaxyReporter.reportPopup(popup)

        DialogUtils.showConfirmDialog(
            activity,
            getString(type.confirmDialogTitleResId),
            getString(type.confirmDialogDescResId),
            getString(ResourceIds.biz_storage_confirm_btn),
            getString(ResourceIds.biz_storage_cancel_btn),
            {
                val confirm = if (type == StorageType.CACHE) {
                    "确认清理缓存弹窗_确认"
                } else {
                    "确认清理资源文件弹窗_确认"
                }
                GalaxyReporter.reportPopup(confirm)
                startClean(type, sizeBeforeClean)
                false
            },
            {
                val cancel = if (type == StorageType.CACHE) {
                    "确认清理缓存弹窗_取消"
                } else {
                    "确认清理资源文件弹窗_取消"
                }
                GalaxyReporter.reportPopup(cancel)
                false
            }
        )
    }

    /**
     * The progress dialog is shown before the clean starts.
     */
    private fun startClean(type: StorageType, sizeBeforeClean: Long) {
        val dialog = TextProgressDialog().apply {
            setLoadingText(Core.context().getString(ResourceIds.biz_storage_cleaning), true)
            setShowProgress(true)
            showInActivity(activity)
        }
        // The fake progress eases to 0.9 over three seconds and then stops there. The dialog is
        // dismissed only by the completion or cancellation callback, not by the animator.
        val progressAnimator = ValueAnimator.ofFloat(0f, 0.9f).apply {
            duration = 3000L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                dialog.setProgress(it.animatedValue as Float)
            }
            start()
        }
        // On completion, a toast shows the freed bytes that the view model reports. Both callbacks
        // cancel the animator and dismiss the dialog.
        cleanJob = viewModel.cleanStorage(
            type = type,
            sizeBeforeClean = sizeBeforeClean,
            onComplete = { freedBytes ->
                progressAnimator.cancel()
                dialog.dismissSelf()
                ToastUtils.showToast(
                    Core.context(),
                    Core.context().getString(
                        ResourceIds.biz_storage_clean_done,
                        VersionUtils.formatFileSize(freedBytes)
                    )
                )
            },
            onCancelled = {
                progressAnimator.cancel()
                dialog.dismissSelf()
            }
        )
        // The cancel listener is attached after the job is stored, so cancelling the dialog
        // cancels that job through cleanJob.
        dialog.dialog?.setOnCancelListener {
            cleanJob?.cancel()
        }
    }

    override fun createTopBar(): SectionBuilder {
        return createSimpleTitleBar(this, ResourceIds.biz_setting_storage_space)
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // Only the cache row's button gets the common button background and black text color.
        getStorageBinding(StorageType.CACHE)?.submitButton?.apply {
            setBackgroundResource(DrawableIds.base_common_button_bg)
            setTextColor(ColorRes2.base_common_button_text_color_black)
        }
        // Observers are registered before loading starts, so the first Loading state is received.
        observeViewModel()
        viewModel.loadStorageInfo()
    }

    override fun onResume() {
        super.onResume()
        // Only the chat-file size is refreshed, and only after a successful first load. Chat files
        // are cleaned on a separate screen opened from this page, while the other two types are
        // cleaned here and rebound through the state.
        if (viewModel.stateData.value is StorageListState.Success) {
            viewModel.refreshItemSize(StorageType.CHAT_FILE)
        }
    }

    override fun onDestroy() {
        // The bar animator is cancelled here so that its update listener stops touching the
        // binding.
        weightAnimator?.cancel()
        weightAnimator = null
        super.onDestroy()
    }

    override fun getPageName2(): String? {
        return PerfTracker.buildInstanceKey("storage.space", this)
    }

    override fun getLayoutId3() = LayoutRes2.fragment_storage_space
}
