/*
 * Shows chat media messages in a full-screen, swipeable gallery hosted by a transparent activity.
 * The companion's launch packs the message and options into MediaPreviewArgs, finishes earlier
 * preview activities and starts the host. onCreate registers that activity and initialises the
 * view model. onViewCreated wires the gallery callbacks and collects the view model's media flow,
 * scrolling once to the opening message. When a source rect was passed, a cover image animates
 * from the source view to full screen before the gallery is revealed. A long press opens a bottom
 * menu built from the media kind, QR detection and group permissions.
 */
package com.netease.newsreader.chat.session.basic.medianew.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.qrcode.QRDecoder
import com.netease.community.utils.MediaDownloadHelper
import androidx.lifecycle.repeatOnLifecycle
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import app.R
import com.netease.newsreader.chat.session.basic.medianew.data.ChatFileStatus
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView
import com.netease.newsreader.chat.session.basic.medianew.gallery.SlideDismissListener
import com.netease.newsreader.chat.session.basic.medianew.list.ChatMediaListFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.isSameMessage
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.ui.bottomsheet.BottomMenuListDialog
import ui.menu.BottomMenuItem
import app.databinding.MediaGalleryBinding4
import app.chat.model.GroupChatViewModel
import app.callback2.FragmentIntentHelper
import app.groupchat.GroupAlbumPublishHelper
import app.perf.PerfTracker
import app.util3.JsonUtils
import app.video2.FileItem
import app.video2.ImageItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import app.video2.fromMessage
import app.video2.toDownloadTask
import app.video2.toMessageMedia
import analytics.GalaxyReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.math.max

class MediaPreviewFragmentNew : BaseVDBFragment<MediaGalleryBinding4>() {

    /**
     * Falls back to an empty Bundle when the fragment has no arguments. Being lazy, it is only
     * read after arguments are attached.
     */
    private val argsLazy by lazy { MediaPreviewArgs(arguments ?: Bundle()) }
    private val viewModelLazy by viewModels<MediaPreviewViewModelNew>()
    private val previewArgs: MediaPreviewArgs get() = argsLazy
    private val viewModel: MediaPreviewViewModelNew get() = viewModelLazy
    /**
     * Guards the one-time scroll to the opening message. Later emissions, such as pages added by
     * loadMore, keep the user's current position.
     */
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the host activity in the shared companion set, so the next launch call
        // finishes it before opening another preview.
        openActivities.add(WeakReference(requireActivity()))
        activity?.apply {
            window?.apply {
                setBackgroundDrawableResource(R.color.black00_00)
            }
        }
        finishSingleActivity()
        // Runs before onViewCreated starts collecting mediaFlow.
        viewModel.init(previewArgs)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root stays transparent and only the gallery is black, so lowering the root alpha
        // during a slide-down shows the activity behind.
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        binding.galleryView.setBackgroundColor(Color.BLACK)
        binding.playIcon.setOnClickListener {
            sendEvent(1)
        }
        binding.closeIcon.apply {
            // Shown only when showAllMediaEntry is set. Its click opens the media list rather than
            // closing this page.
            visibility = if (previewArgs.showAllMediaEntry) View.VISIBLE else View.GONE
        }
        binding.closeIcon.setOnClickListener {
            ChatMediaListFragment.launchPreview(
                requireContext(),
                previewArgs.conversationId,
                previewArgs.chatId,
                previewArgs.isGroupChat
            )
        }
        // The label is used only when non-null and non-empty. Otherwise counterText keeps whatever
        // visibility the layout gives it.
        previewArgs.sourceLabel?.let {
            if (it.isNotEmpty()) {
                binding.counterText.text =
                    getString(R.string.im_file_clean_preview_source_label, it)
                binding.counterText.visibility = View.VISIBLE
            }
        }
        binding.galleryView.observeLifecycle(viewLifecycleOwner)
        binding.galleryView.onItemLongPressListener = object : MediaGalleryView.OnItemLongPressListener {
            override fun onItemLongPress(position: Int) {
                // In a banned group no menu appears at all, only a toast.
                if (MessageUtils.isGroupBanned(previewArgs.chatId)) {
                    ToastUtils.showToast(
                        context,
                        getString(R.string.biz_im_group_chat_ban_tip)
                    )
                    return
                }
                // A position with no item in the view model is ignored. The drawable at that
                // position is handed on so the menu can scan it for QR codes.
                val item = viewModel.getMediaItem(position) ?: return
                showOperationDialog(item.msg, item.mediaItem, binding.galleryView.getImageDrawableAt(position))
            }
        }
        binding.galleryView.setSlideDownCallback(object : SlideDismissListener {
            override fun canDismiss(): Boolean {
                // Only an expired FileItem blocks the dismiss. For any other item the safe cast
                // yields null, null differs from EXPIRED, so dismissal is allowed.
                return (binding.galleryView.currentMediaItem as? FileItem)?.status != ChatFileStatus.EXPIRED
            }

            // The root fades as the drag grows. For example, a percent of 0.3 gives an alpha of
            // 0.7.
            override fun onSlideDown(slideDownPercent: Float) {
                // 透明度变化
                binding.root.alpha = 1 - slideDownPercent
            }

            override fun onDismiss() {
                // Finishes with a stay/fade-out animation pair instead of the default transition.
                activity?.finish()
                activity?.overridePendingTransition(R.anim.base_stay_orig_short, R.anim.fade_out_fast)
            }
        })
        binding.galleryView.registerPageCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // From the all-media list, only reaching the last page requests more
                // (loadMore(true)). Otherwise the first page requests loadMore(true) and the last
                // requests loadMore(false). With a single item, position 0 is both, so both calls
                // run.
                if (previewArgs.fromAllMedia) {
                    // For example, with 20 items, selecting position 19 triggers the call.
                    if (position == binding.galleryView.getItemCount() - 1) {
                        viewModel.loadMore(true)
                    }
                } else {
                    // 反向滑动到最左侧时加载更多
                    if (position == 0) {
                        viewModel.loadMore(true)
                    }
                    // 正向滑动到最右侧时加载更多
                    if (position == binding.galleryView.getItemCount() - 1) {
                        viewModel.loadMore(false)
                    }
                }
            }
        })

        // Only clicks act here, toggling via the same sendEvent(1) as the play icon. Scale and
        // touch are accepted and ignored.
        binding.galleryView.imageItemListener = (object : MediaGalleryView.ImageItemListener {
            override fun onImageClick(position: Int) {
                sendEvent(1)
            }

            override fun onImageScale(position: Int, scale: Float) {

            }

            override fun onImageTouch(position: Int, event: MotionEvent) {
            }
        })
        // 适配转场动画
        if (previewArgs.startViewRect.width() > 0 && previewArgs.startViewRect.height() > 0) {
            // startViewRect has a positive size only when launch accepted a start view and its
            // image ratio. Otherwise the gallery appears without the cover animation.
            initTransition()
        }
        observeGalleryData()
    }

    private fun initTransition() {
        // The container is visible but at alpha 0, so the gallery can lay out and load underneath
        // while the cover animates. showContentView later sets alpha to 1.
        binding.frameContainer.visibility = View.VISIBLE
        binding.coverImage.visibility = View.VISIBLE // 显示封面
        binding.frameContainer.alpha = 0f
        // Posted so the root has been measured. Its width and height define the full-screen
        // target.
        binding.coverImage.post {
            val startViewRect = previewArgs.startViewRect
            val startImageRect = previewArgs.startImageRect

            Log.d("MediaPreviewFragmentNew", "initTransition: startViewRect=$startViewRect, startImageRect=$startImageRect")
            // Prefers the image's own size for the aspect ratio and falls back to the source
            // view's screen rect when the image rect is empty.
            val initialRect =
                if (startImageRect.width() > 0 && startImageRect.height() > 0) startImageRect else startViewRect
            val initialImageRect =
                ViewTransformHelper.calculateFitCenterRect(initialRect, startViewRect)
            // Both rects come from calculateFitCenterRect with the same initialRect. One uses the
            // source view's screen rect and the other the root's bounds, so start and end share
            // one aspect ratio.
            val fullScreenRect =
                ViewTransformHelper.calculateFitCenterRect(
                    initialRect,
                    RectF(
                        0f,
                        0f,
                        binding.root.width.toFloat(),
                        binding.root.height.toFloat()
                    )
                )
            // The cover is laid out at its final full-screen size. The transformer then maps it
            // down to initialImageRect and animates back to its bounds.
            val coverLayoutParams = binding.coverImage.layoutParams
            coverLayoutParams.width = fullScreenRect.width().toInt()
            coverLayoutParams.height = fullScreenRect.height().toInt()
            binding.coverImage.layoutParams = coverLayoutParams
            // A second post waits for the layout pass that applies the new size before any
            // transform is computed.
            binding.coverImage.post {
                loadTransitionImage()
                val coverViewTransformer =
                    ViewTransformHelper(binding.coverImage, binding.root)
                coverViewTransformer.fitToRect(initialImageRect)
                // The start transform is applied first, and the fit animation begins on the next
                // animation frame. Its completion callback hides the cover and reveals the
                // gallery.
                binding.coverImage.postOnAnimation {
                    coverViewTransformer.fitBounds {
                        // 隐藏封面
                        showContentView()
                    }
                }
            }
        }
    }

    private fun observeGalleryData() {
        lifecycleScope.launch {
            // Collection is cancelled when the fragment falls below STARTED and relaunched when it
            // reaches STARTED again.
            this@MediaPreviewFragmentNew.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.mediaFlow.collect { dataList ->
                    NTLog.d("MediaPreviewFragmentNew", "receive dataList: ${dataList.size}")
                    // The scroll is done in submitData's completion callback, so it targets the
                    // list that has just been applied.
                    binding.galleryView.submitData(dataList.map { it.mediaItem }) {
                        if (!dataLoaded && dataList.isNotEmpty()) {
                            dataLoaded = true
                            // Finds the opening message by isSameMessage. If it is absent (-1), no
                            // scroll happens, yet dataLoaded is already set, so later emissions
                            // never retry.
                            val initPosition = dataList.indexOfFirst {
                                previewArgs.message.isSameMessage(it.msg)
                            }
                            if (initPosition != -1) {
                                NTLog.d("MediaPreviewFragmentNew", "scroll to init msg index: $initPosition, size=${dataList.size}")
                                binding.galleryView.scrollToPosition(initPosition, false)
                            }
                        }
                        // Runs after every submission, not only the first.
                        PerfTracker.markReadyOnDraw(getPageName()!!, binding.root)
                    }
                }
            }
        }
    }

    private fun loadTransitionImage() {
        // Returns silently when the launch message cannot be turned into a media item, leaving the
        // cover empty.
        val mediaItem: LivePhotoItemInfo = previewArgs.message.fromMessage() ?: return
        val (placeHolder, mediaSource) = mediaItem.getMediaSource()
        // The real media source wins. The placeholder is used only when there is no source, and
        // nothing loads when both are missing.
        if (mediaSource != null) {
            binding.coverImage.loadImage(mediaSource.toString())
        } else if (!placeHolder.isEmpty()) {
            binding.coverImage.loadImage(placeHolder)
        }
    }

    private fun showContentView() {
        binding.coverImage.visibility = View.GONE // 隐藏封面
        binding.frameContainer.visibility = View.VISIBLE // 显示容器
        binding.frameContainer.alpha = 1F
    }

    private fun showOperationDialog(
        messageBean: InstantMessageBean,
        mediaItem: LivePhotoItemInfo,
        bitmap: Drawable?
    ) {
        // Expired files get no menu at all.
        if (mediaItem is FileItem && mediaItem.status == ChatFileStatus.EXPIRED) {
            return
        }
        // The menu is assembled inside a main-thread coroutine, so the QR check result is in hand
        // before any item is added.
        lifecycleScope.launch(Dispatchers.Main) {
            // A null drawable yields an empty list, so no QR item is offered.
            val qrCodeResult = bitmap?.let {
                ImagePreviewOperationHelper.checkQRCode(it)
            } ?: emptyList()
            val menuItems = ArrayList<BottomMenuItem>()
            // 保存到手机
            menuItems.add(BottomMenuItem("保存到手机相册", {
                // When the item cannot produce a download task, tapping this entry does nothing.
                val downloadItem = mediaItem.toDownloadTask()
                if (downloadItem != null) {
                    MediaDownloadHelper.downloadSingleMedia(requireActivity(), downloadItem)
                    GalaxyReporter.reportEntrance("下载")
                }
            }))

            // 分享的数据构建
            val shareParam = buildShareParam(messageBean)

            // 文件分享/打开方式
            if (mediaItem is FileItem) {
                // File images offer sharing when a ShareParam exists, and open-with only when the
                // file is local. File videos offer either entry only when the file is local or has
                // been received, opening the local path in preference to the received one.
                when (mediaItem.subItem) {
                    is ImageItem -> {
                        // 分享
                        if (shareParam != null) {
                            menuItems.add(BottomMenuItem("分享该文件", {
                                openShareSelector(shareParam)
                            }))
                        }
                        // 打开方式
                        if (mediaItem.isLocal()) {
                            menuItems.add(BottomMenuItem("其他应用打开", {
                                FileUtils2.openWithOtherApp(mediaItem.fileLocalPath)
                            }))
                        }
                    }
                    is VideoItem -> {
                        if (mediaItem.isLocal() || mediaItem.hasReceivedFile()) {
                            val localPath = if (mediaItem.isLocal()) {
                                mediaItem.fileLocalPath
                            } else mediaItem.receivedFilePath
                            // 分享
                            if (shareParam != null) {
                                menuItems.add(BottomMenuItem("分享该文件", {
                                    openShareSelector(shareParam)
                                }))
                            }
                            // 打开方式
                            menuItems.add(BottomMenuItem("其他应用打开", {
                                FileUtils2.openWithOtherApp(localPath)
                            }))
                        }
                    }
                }
            } else {
                // 分享给他人
                if (shareParam != null) {
                    menuItems.add(BottomMenuItem("分享给他人", {
                        openShareSelector(shareParam)
                    }))
                }

                // 非文件类型（图片/视频）支持多种操作
                if (!previewArgs.fromAllMedia && previewArgs.isGroupChat && isAlbumUploadEnabled()) {
                    menuItems.add(BottomMenuItem("一键转群相册", {
                        forwardToGroupAlbum(mediaItem)
                        GalaxyReporter.reportEntranceWithId(
                            "IM媒体查看页_一键转群相册",
                            previewArgs.chatId
                        )
                    }))
                }
            }

            // 识别图片上的二维码
            if (qrCodeResult.isNotEmpty()) {
                menuItems.add(BottomMenuItem("识别图中二维码", {
                    QRDecoder.handleResult(qrCodeResult, requireContext())
                    GalaxyReporter.reportEntrance("识别二维码_IM")
                }))
            }
            // The coroutine may finish after the user has left the page. In that case the dialog
            // is skipped instead of being shown on a stopped fragment.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                BottomMenuListDialog.show(requireActivity(), menuItems)
            }
        }
    }

    private fun buildShareParam(messageBean: InstantMessageBean): ShareParam? {
        // Messages with empty content get no ShareParam, which drops every share entry from the
        // menu.
        if (messageBean.content.isNullOrEmpty()) {
            return null
        }
        return ShareParam("im").apply {
            from = "多媒体查看器"
            setBizShareType(35)
            skipType = "imMsg"
            setMediaData(JsonUtils.toJsonWithAdapters(messageBean.mediaBean))
            // valueOf takes null as its default, so an unknown message type leaves materialType
            // null.
            materialType = InstantMessageType.valueOf(messageBean.msgType, null)?.name
            setContentData(JsonUtils.toExposedJson(messageBean))
        }
    }

    private fun forwardToGroupAlbum(mediaItem: LivePhotoItemInfo) {
        GroupAlbumPublishHelper.publishMedia(
            requireContext(),
            previewArgs.chatId,
            listOf(mediaItem.toMessageMedia())
        )
    }

    private fun openShareSelector(shareParam: ShareParam) {
        RecentUsersFragment.launch(context, shareParam, RecentUsersType.SHARE)
    }

    private fun isAlbumUploadEnabled(): Boolean {
        // Any missing link in the chain leaves groupInfo null. Then only the owner/admin check
        // decides.
        val groupChatData =
            GroupChatViewModel.getInstance(previewArgs.chatId)?.state?.value?.groupChatHome
        val groupInfo = groupChatData?.groupInfo
        // 群主或者管理员或者打开了群成员开启上传相册
        return ((groupInfo?.albumUploadSwitch != null && groupInfo.albumUploadSwitch == 1)
                || MessageUtils.isOwnerOrAdmin(previewArgs.chatId))
    }

    override fun getPageName(): String? {
        return PerfTracker.buildInstanceKey("media.preview", this)
    }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_media_preview_new
    }

    companion object {
        /**
         * Shared by every instance. Weak references let finished activities be collected, and the
         * set is emptied on each launch.
         */
        private val openActivities = mutableSetOf<WeakReference<Activity>>()

        /**
         * @param activity 打开当前页面的页面，启动Activity是基于Activity上下文的
         * @param itemData 当前显示的的数据
         * @param chatId 会话区分Id
         * @param conversationId 打开全部多媒体列表需要
         * @param fromAllMedia 是否从全部多媒体列表打开
         * @param showAllMediaEntry 是否显示全部多媒体入口
         * @param startView 启动页面的View，为null，将不进行转场示例
         * @param startImageRect 转场动画的起始图片Rect，如果为null，将从启动View中查找尺寸最大的图片
         */
        fun launch(
            activity: Activity,
            itemData: InstantMessageBean,
            chatId: String,
            conversationId: String,
            fromAllMedia: Boolean,
            showAllMediaEntry: Boolean,
            startView: View? = null,
            startImageRect: RectF? = null,
            supportLoadMore: Boolean = true, // 是否支持上下无限加载
            sourceLabel: String = "",
        ) {
            // Earlier preview activities are finished before the new one starts.
            clearActivities()
            val previewArgs = MediaPreviewArgs().apply {
                this.initialData = JsonUtils.toExposedJson(itemData)
                this.chatId = chatId
                this.conversationId = conversationId
                this.fromAllMedia = fromAllMedia
                this.showAllMediaEntry = showAllMediaEntry
                this.supportLoadMore = supportLoadMore
                this.sourceLabel = sourceLabel
            }
            if (startView != null) {
                var finalStartImageRect = startImageRect
                // Without an explicit rect, the intrinsic size of the largest ImageView's drawable
                // inside startView is used.
                if (finalStartImageRect == null) {
                    // 根据view 动态调整
                    val realImageRect = findLargestImageRect(startView)
                    finalStartImageRect = realImageRect
                }
                // The rect must be non-empty and its width/height ratio above 0.49. For example,
                // 300x100 gives 3 and passes, while 100x300 gives 0.33 and fails. A failed check
                // leaves both rects unset, so the fragment skips initTransition.
                if (finalStartImageRect.width() > 0 && finalStartImageRect.height() > 0 && finalStartImageRect.width() / finalStartImageRect.height() > 0.49f) {
                    previewArgs.startViewRect = ViewTransformHelper.getScreenRect(startView)
                    previewArgs.startImageRect = finalStartImageRect
                }
                // With a start view the activity is started directly. Without one,
                // startActivitySafely is used.
                activity.startActivity(createIntent(activity, previewArgs))
            } else {
                createIntent(activity, previewArgs).startActivitySafely(activity)
            }
        }

        /**
         * 清理当前界面打开的所有的关联界面
         */
        private fun clearActivities() {
            // Destroyed or finishing activities and cleared references are skipped. The set is
            // cleared afterwards in every case.
            openActivities.forEach {
                val activity = it.get()
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    activity.finish()
                }
            }
            openActivities.clear()
        }

        /**
         * Depth-first walk. An ImageView is collected without looking inside it, and a ViewGroup's
         * children are visited in index order.
         */
        private fun collectImageViews(view: View, imageViews: MutableList<ImageView>) {
            if (view is ImageView) {
                imageViews.add(view)
            } else if (view is ViewGroup) {
                val group: ViewGroup = view
                for (i in 0 until group.childCount) {
                    val child = group.getChildAt(i)
                    collectImageViews(child, imageViews)
                }
            }
        }

        private fun findLargestImageRect(view: View): RectF {
            val imageViews: MutableList<ImageView> = ArrayList()
            collectImageViews(view, imageViews)

            // 寻找并返回尺寸最大的ImageView的矩形
            val largestImage = imageViews.maxByOrNull {
                max(it.width, it.height)
            } ?: return RectF()

            return largestImage.drawable?.let {
                RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
            } ?: RectF()
        }

        private fun createIntent(
            context: Context,
            argument: MediaPreviewArgs
        ): Intent {
            // The fragment's class name is passed as both string arguments for the transparent
            // host activity.
            val tag = MediaPreviewFragmentNew::class.java.name
            return FragmentIntentHelper.createIntentWithClass(
                context, tag, tag, argument.bundle, TransparentActivity::class.java
            ).apply {
                // Status-bar and transition types are applied to the intent before it is returned
                // to launch.
                FragmentIntentHelper.applyStatusBarType5(this)
                FragmentIntentHelper.applyTransitionType3(this)
            }
        }
    }
}
