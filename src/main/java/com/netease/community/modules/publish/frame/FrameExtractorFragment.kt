/*
 * Lets a user pick a cover frame from a video and hands the chosen cover file, crop ratio and
 * pixel size back to the caller. startMe first downloads a remote video to a local file.
 * startMeInner then checks keyframe spacing, may transcode, stores the caller's callback in a
 * static map under a random ID, and opens this fragment with that ID and the video URI in its
 * arguments. onCreate takes the callback back out of the map, builds a frame provider and seeds
 * the activity-scoped CropViewModel shared with the child pages. Done or cancel invokes the
 * callback and leaves the page.
 */
package com.netease.community.modules.publish.frame

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.callback2.FragmentIntentHelper
import app.io.FileUtil
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import app.res.prepareIntent
import app.sysinfo.SystemUtils2
import analytics.GalaxyReporter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publish.frame.cover.NewCoverSettingFragment
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.CornerDialogHelper
import app.databinding.TabPagerBinding3
import dialog.DialogHelper
import render.gl.VideoKeyFrameTranscoder
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The page holds two tabs, cover setting and preview, in a pager; startMe opens it in its own
 * activity through FragmentIntentHelper using this class name.
 */
class FrameExtractorFragment : BaseVDBFragment<TabPagerBinding3>() {

    companion object {
        private const val loadTimeoutMs: Long = 9000L

        // 回调 ID -> 回调，全局存储
        private val callbackMap = mutableMapOf<String, ((File?, Float, Long, Long) -> Unit)?>()

        /**
         * A null ID is looked up under an empty key, so it returns null rather than throwing when
         * nothing is stored there.
         */
        fun getCallback(callbackId: String?): ((File?, Float, Long, Long) -> Unit)? = callbackMap[callbackId ?: ""]
        /**
         * Removing with a null ID does nothing.
         */
        fun removeCallback(callbackId: String?) { callbackId?.let { callbackMap.remove(it) } }

        // Tab 标题资源 ID
        private val tabTitleResIds = arrayOf(
            ResourceIds.biz_video_frame_tab_set_cover,
            ResourceIds.biz_video_frame_tab_preview,
        )

        /**
         * Any URI whose text starts with "http" is downloaded before the page opens; every other
         * URI goes straight to startMeInner. A null URI prints as "null", so it also takes the
         * direct route and startMeInner returns at once. The remote route does nothing when the
         * context is not an AppCompatActivity.
         */
        fun startMe(context: Context, videoUri: Uri?, selectedCover: Uri? = null, coverRatio: Float? = null, callback: ((File?, Float, Long, Long) -> Unit)? = null) {
            NTLog.i("NewCoverSettingFragment", "startMe, videoUri: $videoUri")
            if (videoUri.toString().startsWith("http")) {
                if (context is AppCompatActivity) {
                    // Set only by the dialog's cancel button; it is checked after the download, so
                    // a cancelled load never opens the page.
                    var isCancel = false
                    var loadingDialog: NRDialogFragment<*, *>? = null
                    val onClickListener = View.OnClickListener {
                        isCancel = true
                        loadingDialog?.dismissSelf()
                    }
                    // Back does not dismiss this dialog, so the cancel button is the only way to
                    // stop loading.
                    loadingDialog = DialogHelper.builder()
                        .setMessage("加载中...")
                        .setCancelOnBackKey(false)
                        .setCancelText("取消加载")
                        .setCancelClickListener(onClickListener)
                        .show(context)

                    val scope = context.lifecycleScope
                    // The download runs on IO; every UI step is posted back to Main through the
                    // same lifecycle scope.
                    scope.launch(Dispatchers.IO) {
                        try {
                            val localFile = VideoDownloader().getOrDownloadVideo(videoUri.toString())
                            if (localFile != null && localFile.exists()) {
                                val localUri = FileUtil.toUri(localFile)
                                if (!isCancel) {
                                    scope.launch(Dispatchers.Main) {
                                        loadingDialog?.dismiss()
                                        startMeInner(context, localUri, selectedCover, coverRatio, callback)
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context, "文件不存在")
                            }
                        } catch (e: Exception) {
                            scope.launch(Dispatchers.Main) {
                                ToastUtils.showToast(context, "加载异常")
                            }
                        } finally {
                            scope.launch(Dispatchers.Main) {
                                loadingDialog?.dismissSelf()
                            }
                        }
                    }
                }
            } else {
                startMeInner(context, videoUri, selectedCover, coverRatio, callback)
            }
        }

        /**
         * The context is cast to AppCompatActivity for the dialog, so callers must pass an
         * activity or this throws ClassCastException.
         */
        private fun startMeInner(context: Context, videoUri: Uri?, selectedCover: Uri?, coverRatio: Float?, callback: ((File?, Float, Long, Long) -> Unit)?) {
            if (videoUri == null) return
            var isCancel = false
            var loadingDialog: NRDialogFragment<*, *>? = null
            val onClickListener = View.OnClickListener {
                isCancel = true
                loadingDialog?.dismissSelf()
            }
            loadingDialog = DialogHelper.builder()
                .setMessage("加载中...")
                .setCancelOnBackKey(false)
                .setCancelText("取消加载")
                .setCancelClickListener(onClickListener)
                .show(context as AppCompatActivity)

            val scope = context.lifecycleScope
            scope.launch(Dispatchers.IO) {
                try {
                    val startTime = System.currentTimeMillis()
                    var originVideoUri = videoUri
                    // The average keyframe spacing decides below whether the video needs
                    // re-encoding.
                    val keyFrameIntervalMs = VideoKeyFrameTranscoder.getAverageKeyFrameIntervalMs(originVideoUri)
                    NTLog.i("NewCoverSettingFragment", "key frame interval: $keyFrameIntervalMs ms, 执行耗时: ${System.currentTimeMillis() - startTime}ms")

                    // 判断是否需要转码
                    val needVideoTranscode = keyFrameIntervalMs !in 0L..2000L
                    val isXiaomiDevice = SystemUtils2.isXiaomi()
                    val duration = VideoKeyFrameTranscoder.getVideoDurationMs(videoUri)

                    // All three conditions must hold. On a Xiaomi device, a 90 s video with 3000
                    // ms keyframe spacing is transcoded, but a 150 s one is not because it exceeds
                    // 120000 ms. When transcoding yields no file, the original URI is kept.
                    if (needVideoTranscode && isXiaomiDevice && duration <= 2 * 60 * 1000) {
                        NTLog.d("NewCoverSettingFragment", "开始转码.....")
                        val transcodeStartTime = System.currentTimeMillis()
                        val transcodedFile = VideoKeyFrameTranscoder.transcodeToFile(videoUri)
                        NTLog.d("NewCoverSettingFragment", "转码完成，耗时：${System.currentTimeMillis() - transcodeStartTime}ms")
                        if (transcodedFile != null && transcodedFile.exists()) {
                            originVideoUri = FileUtil.toUri(transcodedFile)
                        }
                    }

                    // Checked after the possibly long transcode; returning here still runs the
                    // finally block, which closes the dialog.
                    if (isCancel) return@launch

                    if (FileUtil.canOpenUri(originVideoUri)) {
                        withContext(Dispatchers.Main) {
                            // The callback is stored before the activity starts so the fragment's
                            // onCreate can find it under this ID.
                            val callbackId = UUID.randomUUID().toString()
                            callbackMap[callbackId] = callback
                            loadingDialog?.dismiss()
                            val fragmentClassName = FrameExtractorFragment::class.java.name
                            val packageName = FrameExtractorFragment::class.java.name
                            val bundle = Bundle().apply {
                                // These argument keys must match the ones read in onCreate and
                                // initViewModel.
                                putParcelable("VIDEO_FRAME_URI", originVideoUri)
                                putString("FRAME_EXTRACTOR_CALLBACK_ID", callbackId)
                                putParcelable("SELECTED_COVER", selectedCover)
                                // A missing ratio becomes 0f, which initViewModel ignores because
                                // it only applies positive values.
                                putFloat("COVER_RATIO", coverRatio ?: 0f)
                            }
                            val intent = FragmentIntentHelper.createIntent(context, fragmentClassName, packageName, bundle)
                            context.startActivity(intent.prepareIntent())
                        }
                    } else {
                        ToastUtils.showToast(context, "文件不存在")
                    }

                } catch (e: Exception) {
                    NTLog.e("NewCoverSettingFragment", "load video failed: ${e.message}")
                    scope.launch(Dispatchers.Main) {
                        loadingDialog?.dismiss()
                        ToastUtils.showToast(context, "加载异常")
                    }
                } finally {
                    scope.launch(Dispatchers.Main) {
                        loadingDialog?.dismiss()
                    }
                }
            }
        }
    }

    // --- 核心状态 ---
    private var callbackId: String? = null
    /**
     * Once onCreate removes the map entry, this field is the fragment's only reference to the
     * caller's callback.
     */
    private var frameCallback: ((File?, Float, Long, Long) -> Unit)? = null

    private var videoFrameUri: Uri? = null
    /**
     * Chosen in onCreate from the URI scheme and released in onDestroy.
     */
    private var frameExtractor: FrameProvider? = null
    private val viewModel: CropViewModel by activityViewModels()
    private var isLocalVideo = true

    override fun getLayoutId3(): Int = LayoutRes.layout_frame_extractor_page_v2

    // --- 辅助：查找子 Fragment ---
    private fun findCoverSettingFragment(): NewCoverSettingFragment? {
        // Returns null when no cover-setting child is attached yet; callers then pass null onward.
        return childFragmentManager.fragments
            .filterIsInstance<NewCoverSettingFragment>()
            .firstOrNull()
    }

    // --- 生命周期 ---

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()

        videoFrameUri = arguments?.getParcelable("VIDEO_FRAME_URI")
        // A remote URL gets the URL-based provider and a local URI the local one; with no URI the
        // provider stays null.
        videoFrameUri?.let { uri ->
            val url = uri.toString()
            if (url.startsWith("http")) {
                frameExtractor = UrlVideoFrameExtractor(url)
                isLocalVideo = false
            } else {
                frameExtractor = VideoFrameExtractor(uri)
                isLocalVideo = true
            }
        }

        val cbId = arguments?.getString("FRAME_EXTRACTOR_CALLBACK_ID")
        callbackId = cbId
        // Reading and then removing consumes the entry once. A recreated fragment with the same
        // arguments finds no callback, so its invoke calls do nothing.
        frameCallback = getCallback(cbId)
        removeCallback(cbId)

        // Must run after the provider is built, because the ratio step reads the video's size from
        // it.
        initViewModel()
    }

    private fun initViewModel() {
        videoFrameUri?.let { viewModel.setOutputUri(it) }
        arguments?.getParcelable<Uri>("SELECTED_COVER")?.let { viewModel.setInputUri(it) }
        arguments?.getFloat("COVER_RATIO")?.let { if (it > 0f) viewModel.setScale(it) }

        lifecycleScope.launch(Dispatchers.IO) {
            val w = frameExtractor?.getWidth() ?: 0L
            val h = frameExtractor?.getHeight() ?: 0L
            // A 1920x1080 video gives 4:3 and a 1080x1920 one gives 3:4. Square videos, and videos
            // with no provider (0 by 0), also get 3:4.
            val ratio = if (w > h) CropRatio.RATIO_4_3 else CropRatio.RATIO_3_4
            withContext(Dispatchers.Main) {
                viewModel.updateRatio(ratio)
            }
        }
    }

    override fun onDestroy() {
        // The same listener instance added in initViewPager is removed before super tears down the
        // view state.
        frameExtractor?.release()
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onDestroy()
    }

    // --- View 创建 ---

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewPager()
        bindClickListeners()
        onViewReady()
    }

    private fun initViewPager() {
        val adapter = CoverPagerAdapter(this)
        binding.viewPager.adapter = adapter
        binding.viewPager.isUserInputEnabled = false // 禁用滑动手势
        // With two pages and a limit of 2, both pages stay alive, so the cover-setting child can
        // still be found while the preview tab is shown.
        binding.viewPager.offscreenPageLimit = 2

        // Titles are indexed by page position, so the adapter must not have more pages than
        // tabTitleResIds has entries.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(tabTitleResIds[position])
        }.attach()

        // 监听 Tab 切换，切到预览 Tab 时发送 Bitmap
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Kept as a property so onDestroy can remove the exact instance that was added.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // position == 1 是预览 Tab
            if (tab?.position == 1) {
                GalaxyReporter.reportEntrance("设置封面页_视频_预览")
                // 异步获取封面 Bitmap 并交给 ViewModel
                lifecycleScope.launch(Dispatchers.Main) {
                    val fragment = findCoverSettingFragment()
                    // When no cover-setting child is found, null is sent to the ViewModel.
                    val bitmap = fragment?.cropBitmap()
                    viewModel.setBitmap(bitmap)
                }
            }
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    private fun bindClickListeners() {
        binding.cancelBtn.setOnClickListener {
            val fragment = findCoverSettingFragment()
            // The exit confirmation appears only after the cover was edited; the positive action
            // returns true.
            if (fragment?.isCoverEdited == true) {
                CornerDialogHelper.showCornerDialog(
                    activity,
                    "确认退出?",
                    "退出后，所选封面将不保存",
                    "退出",
                    "继续编辑", {
                        // A null file with zero ratio and zero size is what the caller receives on
                        // cancel.
                        frameCallback?.invoke(null, 0f, 0L, 0L)
                        activity?.onBackPressed()
                        true
                    }, null
                )
            } else {
                frameCallback?.invoke(null, 0f, 0L, 0L)
                activity?.onBackPressed()
            }
        }

        binding.doneBtn.setOnClickListener {
            onClickDone()
        }
    }

    private fun onClickDone() {
        lifecycleScope.launch(Dispatchers.Main) {
            val fragment = findCoverSettingFragment()
            val coverFile = fragment?.cropFile()

            // 解析封面文件的宽高
            val options = android.graphics.BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, only the image header is read to fill outWidth and
            // outHeight; no bitmap is allocated.
            android.graphics.BitmapFactory.decodeFile(coverFile?.absolutePath, options)
            val brandWidth = options.outWidth.toLong()
            val brandHeight = options.outHeight.toLong()

            // 传递封面文件、比例、宽、高
            frameCallback?.invoke(coverFile, viewModel.getRatioValue(), brandWidth, brandHeight)
            ToastUtils.showToast(Core.context(), "修改成功")
            GalaxyReporter.reportEntrance("设置封面页_视频_完成")
            // The page closes only after the callback has run, so the caller already holds the
            // result.
            activity?.onBackPressed()
        }
    }

    private fun onViewReady() {
        // 视图就绪后的额外操作（如果需要）
    }

    override fun onBackPressed(): Boolean {
        // The back key follows the same confirm-then-callback path as the cancel button; returning
        // true consumes the event.
        binding.cancelBtn.performClick()
        return true
    }
}
