/*
 * Shows a group's album as a full-screen, swipeable media gallery. The shared per-group view model
 * emits pages of upload records, and each emission is appended to a local record list. That list
 * is flattened into one content list that feeds the pager. Selecting a page refreshes the uploader
 * header and the "n/m" index, shows the controls again, and asks for the next page once the last
 * item is reached. Long-pressing an item opens a menu to download, share or delete it; a delete
 * updates the local records first and then the view model. `observeData` runs before the first
 * page request so that its result is not missed.
 */
package com.netease.newsreader.chat.album

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.viewpager2.widget.ViewPager2
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.video.immersive.activity.GalroNoActivity
import com.netease.community.utils.MediaDownloadHelper
import com.netease.newsreader.chat.album.bean.ContentInfo
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.databinding.MediaGalleryBinding8
import app.callback2.FragmentIntentHelper
import app.R
import app.share4.ShareParamFactory
import app.common.slide.SlideTouchListener

/**
 * The three slide callbacks turn off the host's slide gesture: `isSlideEnabled` and
 * `onSlideTouchEvent` both return false.
 */
class GroupAlbumGalleryFragment : BaseVDBFragment<MediaGalleryBinding8>(), SlideTouchListener {

    private val groupId by lazy { getGroupIdByArguments() }
    private val viewModel by lazy { GroupAlbumVM.getInstance(groupId) }

    /**
     * Any value other than "PagePhotos" makes `buildPageIndexTitle` number items inside their own
     * upload record.
     */
    private val subPage by lazy { arguments?.getString("bundle_key_sub_page") ?: "PageRecord" }
    private val uploadType by lazy { arguments?.getInt("bundle_key_upload_type") ?: 0 }

    /**
     * Hides the controls with the slide animation, but not while the description is expanded. It
     * is posted 3 s after a video starts playing, and every `setControlsVisible` call cancels it.
     */
    private val hideControlsRunnable = Runnable {
        if (!binding.descriptionText.isExpanded()) {
            setControlsVisible(false, true)
        }
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays true until a non-empty content list arrives, so the jump to the initial content id is
     * tried again on each emission until there is data.
     */
    private var firstLoad = true

    /**
     * Every record received so far, in arrival order. It is replaced, never mutated in place, so
     * the mapped LiveData fires on each change.
     */
    private val recordsLiveData = MutableLiveData<List<GroupUploadRecordInfo>>(emptyList())

    /**
     * 统一映射：
     * - [GroupUploadRecordInfo] -> [ContentInfo]
     */
    private val contentsLiveData: LiveData<List<ContentInfo>> by lazy {
        // Re-runs on each new record list and flattens the records' contents in order; a record
        // with a null list adds nothing. For example, records holding 2 and 3 items give 5 pager
        // pages, and record 2's first item is at position 2.
        recordsLiveData.map {
            NTLog.i(logTag, "galleryContentInfoData shareData size: ${viewModel?.records?.value?.size}  totalShareDataSize:${recordsLiveData.value?.size} groupAlbumVM:${viewModel}")
            it.flatMap { record -> record.contentList ?: emptyList() }
        }
    }

    companion object {

        /**
         * Only non-null optional arguments go into the bundle, so a missing upload type or page
         * falls back to the lazy defaults (0 and "PageRecord").
         */
        fun start(
                context: Context,
                groupId: String,
                initialContentId: String?,
                fromPage: String?,
                uploadType: Int?
        ) {
            val frgName = GroupAlbumGalleryFragment::class.java.name

            val bundle = Bundle().apply {
                putString("KEY_GROUP_ID", groupId)
                initialContentId?.let {
                    putString("KEY_INITIAL_CONTENT_ID", it)
                }
                uploadType?.let {
                    putInt("bundle_key_upload_type", it)
                }
                fromPage?.let {
                    putString("bundle_key_sub_page", it)
                }
            }

            val intent = FragmentIntentHelper.createIntentWithClass(
                    context,
                    frgName,
                    GroupAlbumGalleryFragment::class.java.name,
                    bundle,
                    GalroNoActivity::class.java
            )

            intent.putExtra("fragment_status_bar_type", 2)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId3() = R.layout.fragment_group_album_gallery

    override fun onSlideTouchEvent(downEvent: MotionEvent?): Boolean {
        return false
    }

    override fun onSlideSizeChanged(slideWidth: Int, width: Int) {
    }

    override fun isSlideEnabled(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mediaGallery.observeLifecycle(this)
        // Forwards page changes to `onPageSelected2`, which drives the header, the index and
        // paging.
        binding.mediaGallery.registerPageCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPageSelected2(position)
            }

        })
        binding.mediaGallery.onItemLongPressListener = object : MediaGalleryView.OnItemLongPressListener {
            override fun onItemLongPress(pos: Int) {
            // In a banned group a long press only shows a tip and no menu.
            if (MessageUtils.isGroupBanned(groupId)) {
                ToastUtils.showToast(context, getString(R.string.biz_im_group_chat_ban_tip))
                return
            }
            getCurrentContent()?.let { showBottomMenu(it) }
            }
        }
        binding.backgroundImage.setOnClickListener {
            finishActivity()
        }

        // Opens a profile only when the current item's record reports a normal user. The avatar
        // and the title share this listener.
        val userClickListener = View.OnClickListener {
            val contentInfo = getCurrentContent() ?: return@OnClickListener
            val userInfo = contentInfo.recordInfo

            if (userInfo?.isNormalUser() != true) {
                return@OnClickListener
            }

            AppRouter.openProfile(context, userInfo.userInfo?.userId)
        }
        binding.avatarImage.setOnClickListener(userClickListener)
        binding.titleText.setOnClickListener(userClickListener)

        // Expanding the description reveals `actionText`, and clicking it collapses the text again
        // through `hideTitle`.
        binding.descriptionText.setExpandListener {
            if (it) {
                binding.actionText.setVisible(true)
            }
        }
        binding.actionText.setOnClickListener { hideTitle() }

        binding.mediaGallery.imageItemListener = (object : MediaGalleryView.ImageItemListener {

            override fun onImageScale(pos: Int, scale: Float) {
                NTLog.d(logTag, "onImageScaleChanged scale:${scale} pos:${pos}")

                // Zooming in past 1x hides the controls at once; returning to 1x or less shows
                // them again.
                if (scale > 1f) {
                    setControlsVisible(false, false)
                } else {
                    setControlsVisible(true, false)
                }
            }

            override fun onImageTouch(pos: Int, e: MotionEvent) {

            }

            override fun onImageClick(pos: Int) {
            }
        })
        binding.mediaGallery.videoItemListener = (object : MediaGalleryView.VideoItemListener {
            override fun onVideoPlayingChanged(pos: Int, isPlaying: Boolean) {
                NTLog.d(logTag, "onVideoPlayStateChanged playing:${isPlaying} pos:${pos}")

                // While playing, the hide timer restarts at 3 s. When playback stops, the controls
                // show at once, which also cancels any pending hide.
                if (isPlaying) {
                    handler.removeCallbacks(hideControlsRunnable)
                    handler.postDelayed(hideControlsRunnable, 3_000)
                } else {
                    setControlsVisible(true, false)
                }
            }

            override fun onDraggingChanged(isDragging: Boolean) {
                if (isDragging) {
                    setControlsVisible(false, false)
                }
            }
        })

        binding.gestureContainer.setGestureListener(object : AlbumGestureListener {

            // State for a single touch sequence: `onDown` resets the bounce flag and the start
            // position before each gesture.
            private var hasShowBounceTip = false
            private var touchStartRawY = 0f
            private var screenLocation: IntArray? = null

            override fun onDown(ev: MotionEvent) {
                hasShowBounceTip = false
                touchStartRawY = ev.rawY

                // The container's screen position is measured on the first touch only and reused
                // for later gestures.
                if (screenLocation == null) {
                    screenLocation = IntArray(2).also {
                        binding.gestureContainer.getLocationOnScreen(it)
                    }
                }
            }

            override fun onSwipe(direction: Int) {
                // Only an overscroll at the first or last page (where the gallery cannot scroll
                // further) is handled here.
                if (binding.mediaGallery.canScroll(direction)) {
                    return
                }
                if (hasShowBounceTip) {
                    // 已显示回弹tip,不再响应手势交互
                    return
                }

                val contentInfo = contentsLiveData.value

                if (contentInfo.isNullOrEmpty()) {
                    return
                }

                screenLocation?.let {
                    val screenY = it[1]
                    val bottomY = screenY + binding.gestureContainer.height

                    // 底部与触摸按下位置的距离
                    val bottomTouchDist = bottomY - touchStartRawY

                    // 超过100dp 则提示 "已到顶/底了"
                    val bounceDistThreshold = DensityUtils.dp2px(100f)

                    // Only a touch that starts more than 100 dp above the container's bottom shows
                    // the tip. Example: top at 0, height 2000 px, touch at 1500 gives 500 px,
                    // above the 300 px threshold at 3x density, so a toast appears. A negative
                    // direction means swiping past the first page.
                    if (bottomTouchDist > bounceDistThreshold) {
                        val tip = if (direction < 0) "已到第一页" else "已到最后一页"
                        ToastUtils.showToast(context, tip)
                        hasShowBounceTip = true
                    }
                }
            }
        })

        binding.emptyView.bindData(EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeEmpty
            text = Core.context().getString(R.string.support_recycler_data_empty)
            textColor = R.color.night_milk_black33
            imageIcon = R.drawable.immersive_empty_img
        }, null)

        // Observers are attached before the first request so that the first page's records are
        // captured.
        observeData()

        // 拉取第一页数据
        viewModel?.loadSubPageData(subPage, uploadType, true)
    }

    /**
     * Binds the header to the selected item's record, resets the description and controls, and
     * triggers paging at the end.
     */
    private fun onPageSelected2(position: Int) {
        val info = contentsLiveData.value?.getOrNull(position)

        NTLog.i(
                logTag,
                "onGalleryPageSelected position:${position} isVideo:${info?.isVideo()} ${info} "
        )

        binding.setGroupRecord(info?.recordInfo)
        binding.setLoading(MessageUtils.isOwnerOrAdmin(groupId))
        binding.executePendingBindings()

        binding.subtitleText.text = buildPageIndexTitle(position)
        binding.divider.setVisible(info?.isVideo() == true)

        hideTitle()
        setControlsVisible(true, true)

        // 翻页到最后一项时，尝试加载下一页记录
        if (position >= (contentsLiveData.value?.size ?: 0) - 1) {
            // Requests the next page (false means not the first load) when the last item is
            // selected. Example: 5 items and position 4 loads more; with an empty list the limit
            // is -1, so any position requests.
            viewModel?.loadSubPageData(subPage, uploadType, false)
        }
    }

    /**
     * Without animation, the translations are reset and the visibility is toggled directly. With
     * animation, hiding slides `rootFrame` up and `previewFrame` down by their own heights but
     * leaves both visible. Showing makes them visible and slides them back to 0.
     */
    private fun setControlsVisible(visible: Boolean, animation: Boolean) {
        handler.removeCallbacks(hideControlsRunnable)

        if (!animation) {
            binding.rootFrame.translationY = 0f
            binding.previewFrame.translationY = 0f
            binding.rootFrame.setVisible(visible)
            binding.previewFrame.setVisible(visible)
        } else {
            if (visible) {
                binding.rootFrame.setVisible(true)
                binding.previewFrame.setVisible(true)
                binding.rootFrame.animate().translationY(0f).start()
                binding.previewFrame.animate().translationY(0f).start()
            } else {
                binding.rootFrame.animate().translationY(-binding.rootFrame.height.toFloat())
                    .start()
                binding.previewFrame.animate().translationY(binding.previewFrame.height.toFloat())
                    .start()
            }
        }
    }

    /**
     * Returns "first/second" and defaults to "1/1" when the position has no item.
     */
    private fun buildPageIndexTitle(positionInPager: Int): String {
        val contentInfo = contentsLiveData.value
        var first = 1

        var second = 1L


        contentInfo?.getOrNull(positionInPager)?.let { pagerItemDateInfo ->
            if (subPage == "PagePhotos") {
                // 照片列表不分上传记录
                second = (viewModel?.totalNum2?.value ?: 0L).coerceAtLeast(1L)
                // In photo mode the total comes from the view model's count, at least 1, and the
                // position is capped at it. Example: position 4 with a total of 3 gives "3/3".
                first = (positionInPager + 1).coerceAtMost(second.toInt())
            } else {
                val pagerIndex =
                        pagerItemDateInfo.recordInfo?.contentList?.indexOfFirst { it.contentId == pagerItemDateInfo.contentId }
                                ?: -1
                val totalNum = pagerItemDateInfo.recordInfo?.contentList?.size ?: 0

                second = totalNum.toLong().coerceAtLeast(1)
                // Numbers the item inside its own upload record. Example: the second of 3 items in
                // its record gives "2/3"; an id not found (index -1) still shows 1.
                first = (pagerIndex + 1).coerceAtLeast(1).coerceAtMost(second.toInt())
            }
        }

        // 调试
        NTLog.d(logTag, "getPageIndexTitle positionInPager:${positionInPager} totalNum:${viewModel?.totalNum2?.value} first:${first} second:${second}")

        return "${first}/${second}"
    }

    /**
     * A blocking dialog that cannot be cancelled outside; only the positive button leads to
     * `deleteContentInfo`.
     */
    private fun confirmDelete(uploadRecordId: String, contentId: String) {
        StandardCornerDialog.newBuilder()
            .setTitle("确定删除消息?")
            .setSubtitle("删除后群成员将无法查看")
            .setPositiveText("删除")
            .setNegativeText("取消")
            .setPositiveListener {
                deleteContentInfo(uploadRecordId, contentId)
                false
            }
            .setCancelable(false)
            .setCancelOnTouch(false)
            .setShowCloseButton(false)
            .show(requireActivity())
    }

    /**
     * Sends one (record, content) pair for deletion. On success it rebuilds the local records,
     * then tells the view model; on failure the message is shown as a toast.
     */
    private fun deleteContentInfo(uploadRecordId: String, contentId: String) {
        AlbumContentDeleter.deleteContent(
                lifecycleScope,
                groupId,
                ArrayList<ContentInfoToDelete>().apply {
                    add(ContentInfoToDelete(uploadRecordId, contentId))
                },
                {
                    recordsLiveData.value = recordsLiveData.value?.map { record ->
                        record.copy(contentList = record.contentList?.toMutableList()?.apply {
                            /**
                             * An item is removed only when both the content id and its record's
                             * upload id match, so equal content ids in other records stay.
                             */
                            removeIf { it.contentId == contentId && record.uploadId == uploadRecordId }
                        }).apply {
                            // 重新建立父子关系
                            this.contentList?.forEach {
                                // `copy` creates new record objects, so each remaining item's
                                // `recordInfo` is pointed at its new parent. Otherwise the title
                                // and index code would still read the old record, whose list
                                // includes the deleted item.
                                it.recordInfo = this
                            }
                        }
                    }.orEmpty()
                    viewModel?.removeContent(subPage, uploadType, uploadRecordId, contentId)
                },
                {
                    ToastUtils.showToast(context, it)
                }
        )
    }

    /**
     * Download and share are always offered; share opens the recipient picker only when a share
     * parameter can be built.
     */
    private fun showBottomMenu(contentInfo: ContentInfo) {
        BottomDialogSimple
                .BottomDialogSimpleBuilder()
                .setCancelable(true)
                .setContent(R.layout.layout_album_gallery_bottom_dialog) { view, dialog ->
                    val downloadBtn = view?.findViewById<View>(R.id.download)
                    downloadBtn?.setOnClickListener {
                        dialog?.dismiss()
                        downloadContent(contentInfo)
                    }

                    val shareBtn = view?.findViewById<View>(R.id.share)
                    shareBtn?.setOnClickListener {
                        dialog?.dismiss()

                        val shareParam = ShareParamFactory.albumShareParam(contentInfo, "群相册")
                        if (shareParam != null) {
                            RecentUsersFragment.launch(context, shareParam, RecentUsersType.SHARE)
                        }
                    }

                    view?.findViewById<View>(R.id.delete)?.apply {
                        // Delete is shown to the group owner or an admin, or to the user who
                        // uploaded the item.
                        this.setVisible(
                                MessageUtils.isOwnerOrAdmin(groupId) ||
                                        ProfileManager.isCurrentUser(contentInfo.recordInfo?.userInfo?.userId)
                        )
                        this.setOnClickListener {
                            dialog?.dismiss()
                            confirmDelete(
                                    uploadRecordId = contentInfo.recordInfo?.uploadId ?: "",
                                    contentId = contentInfo.contentId ?: ""
                            )
                        }
                    }
                }
                .show(
                        (context as com.netease.newsreader.common.base.activity.FragmentActivity).supportFragmentManager,
                        "GroupAlbumGallery"
                )
    }

    private fun hideTitle() {
        binding.descriptionText.setExpanded(false)
        binding.actionText.setVisible(false)
    }

    /**
     * Checks video first, then live photo, then normal image; any other type downloads nothing. A
     * live photo's missing sizes become 0.
     */
    private fun downloadContent(info: ContentInfo) {
        when {
            info.isVideo() -> {
                MediaDownloadHelper.downloadVideo(
                        requireActivity(),
                        info.videoInfo?.videoData?.playInfo?.url
                )
            }

            info.isLive() -> {
                MediaDownloadHelper.downloadLivePhoto(
                        requireActivity(),
                        NetLivePhoto(
                                info.imageInfo?.url,
                                info.imageInfo?.videoUrl,
                                info.imageInfo?.livePhotoId,
                                info.imageInfo?.weight?.toInt() ?: 0,
                                info.imageInfo?.height?.toInt() ?: 0
                        )
                )
            }

            info.isNormalImg() -> {
                MediaDownloadHelper.downloadImage(
                        requireActivity(),
                        info.imageInfo?.url
                )
            }

            else -> {

            }
        }
    }

    /**
     * Maps the pager's current position into the flattened content list; it is null if the
     * position is out of range.
     */
    private fun getCurrentContent() =
        contentsLiveData.value?.getOrNull(binding.mediaGallery.currentItem)

    private fun observeData() {
        // Each non-empty emission is appended after the records already held and treated as a new
        // page, while an empty emission changes nothing. Each content item's `recordInfo` is set
        // to its record before the new list is published.
        viewModel?.records?.observe(viewLifecycleOwner, Observer { newRecords ->
            if (!newRecords.isNullOrEmpty()) {
                recordsLiveData.value = ArrayList<GroupUploadRecordInfo>().apply {
                    addAll(recordsLiveData.value ?: emptyList())

                    newRecords.forEach { newRecord ->
                        newRecord.contentList?.forEach {
                            it.recordInfo = newRecord
                        }
                    }

                    addAll(newRecords)
                }
            }
        })

        contentsLiveData.observe(
                viewLifecycleOwner,
                Observer { contentInfo ->
                    NTLog.i(logTag, "galleryContentInfoData observe isFirstLoad:${firstLoad} size:${contentsLiveData.value?.size}")

                    // A value of -1 means no jump; `indexOfFirst` also yields -1 when the initial
                    // id is absent from the loaded contents.
                    var setCurrentItem = -1

                    // 首次加载
                    if (firstLoad) {
                        val contentId = arguments?.getString("KEY_INITIAL_CONTENT_ID")?.emptyToNull()

                        if (contentId != null) {
                            contentsLiveData.value?.let { contents ->
                                setCurrentItem = contents.indexOfFirst { it.contentId == contentId }

                                NTLog.i(logTag, "galleryContentInfoData setCurrentItem:${setCurrentItem} contentId:${contentId}")
                            }
                        }

                        if ((contentsLiveData.value?.size ?: 0) > 0) {
                            firstLoad = false
                        }
                    }

                    // The jump runs in the submit callback, after the pager has the new items, so
                    // the target position exists.
                    binding.mediaGallery.submitData(contentInfo.map {
                        it.toMediaItem()
                    }) {
                        if (setCurrentItem >= 0) {
                            binding.mediaGallery.scrollToPosition(setCurrentItem, false)
                        }
                    }

                    // The empty view and the bottom preview frame swap on whether any content is
                    // loaded.
                    binding.emptyView.setVisible(contentInfo.isEmpty())
                    binding.previewFrame.setVisible(contentInfo.isNotEmpty())
                    binding.subtitleText.text =
                            buildPageIndexTitle(binding.mediaGallery.currentItem)
                }
        )


        // A new total changes the photo-mode denominator, so the subtitle is rebuilt for the
        // current page.
        viewModel?.totalNum2?.observe(viewLifecycleOwner, Observer {
            binding.subtitleText.text =
                    buildPageIndexTitle(binding.mediaGallery.currentItem)
        })
    }

    private fun getGroupIdByArguments(): String {
        return arguments?.getString("KEY_GROUP_ID").orEmpty()
    }
}
