/*
 * Shows a group album's photos and videos as a three-column grid under a full-width filter header.
 * It works with a page view model and an activity-scoped album view model that it shares with
 * other screens. onCreate reads the group id, top upload id and upload type before anything
 * touches photoVM, because photoVM captures those values when it is first built. Once the view
 * exists, observers link editor mode to pull-refresh, the header and the bottom bar. They also
 * link the selection to the download/delete bar, new contents to list merging, and deletions to
 * row removal. Picking a filter row stores its type, passes it to the view model and calls
 * refreshData(true).
 */
package com.netease.newsreader.chat.album.photo

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.utils.MediaDownloadHelper
import com.netease.newsreader.chat.album.ContentInfoToDelete
import com.netease.newsreader.chat.album.GroupAlbumVM
import com.netease.newsreader.chat.album.bean.ContentInfo
import com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.databinding.PullRefreshListBinding
import app.groupchat.GroupAlbumPublishHelper
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.theme.ThemeManager2
import app.theme.ThemeSetter

class GroupPhotoListFragment : BaseListByViewModelFragment<ContentInfo, FilterHeaderInfo>() {
    companion object {
        private const val TAG = "GroupPhotoListFragment"
    }

    private var groupId: String? = null
    private var topUploadId: String? = null
    private var uploadType: Int? = null
    /**
     * Both delegates resolve from the activity, so the view model instance is shared by every
     * fragment in it. setup runs only the first time this fragment reads photoVM, so groupId,
     * topUploadId and uploadType must already hold their argument values by then.
     */
    private val photoVM: GroupPhotoVM by lazy {
        val viewModel: GroupPhotoVM by activityViewModels()
        val albumViewModel: GroupAlbumVM by activityViewModels()
        viewModel.setup(albumViewModel, groupId.orEmpty(), topUploadId, uploadType)
        viewModel
    }

    /**
     * Its editorMode LiveData is given to the adapter and also observed here, so both react to the
     * same edit-mode switch.
     */
    private val albumVM: GroupAlbumVM by activityViewModels()
    /**
     * The empty-state button opens the publish choice for this group.
     */
    private val emptyAction by lazy {
        object : StateViewController.StateClickAdapter() {
            override fun onButtonClick(v: View) {
                GroupAlbumPublishHelper.showPublishChoice(context, groupId)
            }
        }
    }
    /**
     * One lazily created instance is used for both observeForever and removeObserver in onDestroy.
     * A fresh Observer each time would never be removed.
     */
    private val deleteObserver by lazy { createDeleteObserver() }

    override fun createCustomAdapter(): ListAdapter2<ContentInfo, FilterHeaderInfo> {
        // Admin rights are read once, when the adapter is created. Either OWNER or ADMIN
        // qualifies.
        val isAdmin =
            MessageUtils.hasAnyPermission(
                groupId.orEmpty(),
                MessageUtils.getEncryptedMainAccount(),
                ChatMemberPermissionType.OWNER,
                ChatMemberPermissionType.ADMIN
            )
        return GroupPhotoAdapter(
            tracker,
            groupId,
            isAdmin,
            photoVM,
            albumVM.editorMode,
            uploadType
        )
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        ThemeManager2.getInstance().setViewBackgroundDrawable(recyclerView, ColorRes2.bee_BG_FF)
    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {

        // 定义每个 item 的宽度占比
        return GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter2.getItemViewType(position) != 1) 3 else 1
                }
            }
        }
    }

    /**
     * 列表顶部显示筛选比较好的type
     */
    private fun applyUploadType(type: Int?) {
        // The type goes into the view model before refreshData(true) is called.
        photoVM.setUploadType(type)
        refreshData(true)
    }

    /**
     * The rows are rebuilt from scratch on each call. Only the row whose index equals selected
     * shows the check image, so passing -1 leaves every row unchecked.
     */
    fun showFilterDialog(
        rootView: View?,
        dialog: BaseBottomDialog?,
        titles: List<String>,
        selected: Int
    ) {
        if (rootView == null) return
        val itemContainer = rootView.findViewById<LinearLayout>(ViewIds.itemContainer)
        itemContainer.removeAllViews()
        titles.forEachIndexed { index, item ->
            val itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.filter_dialog_item, null)
            itemView.findViewById<TextView>(ViewIds.itemTitle).text = item
            itemView.findViewById<ImageView>(ViewIds.checkImg).visibility =
                if (index == selected) View.VISIBLE else View.GONE
            itemContainer.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener {
                // The chosen type is looked up by index in FilterHeaderInfo.allHeaders(), so
                // the titles passed in must follow that same order.
                val type = FilterHeaderInfo.allHeaders()[index].uploadType
                // The field is updated as well as the view model. refreshFilterHeader,
                // onPhotosLoaded and the next dialog all read uploadType from here.
                uploadType = type
                applyUploadType(type)
                dialog?.dismiss()
            }
        }

    }

    /**
     * Three observers are tied to the view lifecycle. The deleted-contents observer lives for the
     * whole fragment and is removed only in onDestroy. LiveData ignores a second observeForever
     * call with the same observer instance, so a recreated view does not add it twice.
     */
    private fun observeViewModels() {
        albumVM.editorMode.observe(viewLifecycleOwner) {
            onSelectionModeChanged(it)
        }
        photoVM.getContents().observe(viewLifecycleOwner) {
            updateBottomBar(it)
        }
        photoVM.getDeletedContents().observeForever(deleteObserver)
        photoVM.getAllContents().observe(viewLifecycleOwner){
            onPhotosLoaded(it)
        }
    }

    private fun onSelectionModeChanged(inEdit: Boolean) {
        // In edit mode, pull-refresh is off and the filter header is hidden. On leaving edit mode
        // the header is restored only if the list has rows. The bottom bar shows only while
        // editing with at least one selected item.
        setPullRefreshEnabled(!inEdit)
        if (inEdit) {
            if (adapter2?.headerData != null) {
                adapter2.headerData = null
            }
        } else if (adapter2.items.isNotEmpty()) {
            refreshFilterHeader()
        }
        updateBottomLayout(inEdit && !photoVM.getContents().value.isNullOrEmpty())
    }

    private fun updateBottomBar(items: List<ContentInfo>) {
        // A null editorMode value counts as not editing, so the bar stays hidden.
        updateBottomLayout(items.size > 0 && albumVM.editorMode.value == true)
    }

    /**
     * Empty batches are ignored. A batch is also dropped when a filter other than 0 is active and
     * the first item's upload type differs. For example, with uploadType 2 a batch starting with a
     * type-1 item is skipped.
     */
    private fun onPhotosLoaded(items: List<ContentInfo>) {
        if (items.isEmpty()) return
        setEmptyLoading(false)
        val item = items.getOrNull(0)
        if (uploadType != 0 && item?.recordInfo?.uploadType != uploadType) return
        // noHistory is checked before any insertion. If the list was empty the header is added
        // first, and no scroll happens afterwards.
        val noHistory = adapter2.items.size == 0
        if (noHistory) {
            refreshFilterHeader()
        }
        // A batch that starts with a title row replaces the whole list. Any other batch is
        // inserted after position 0. Going in reverse keeps the original order: for [a, b], b goes
        // to 1 and then a goes to 1, giving [0, a, b, …].
        if (item?.isTitleItem == true) {
            adapter2.setItems(items, true)
        } else {
            items.asReversed().forEach {
                adapter2.insertItem(1, it)
            }
        }
        if (!noHistory) {
            // The scroll is posted 100 ms later, after the inserts, and only when rows already
            // existed.
            recyclerView?.postDelayed({
                scrollToTop()
            }, 100)
        }
    }

    override fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    private fun downloadSelected() {
        // Each selected item becomes one download entry. Live photo is tested before video, so an
        // item that reports both downloads as a LivePhoto. Videos use the play URL, or an empty
        // string when it is missing, and everything else uses uiImgUrl(). Missing size fields
        // become 0. Nothing happens and the selection is kept when the selection value is null.
        photoVM.getContents().value?.map {
            MediaDownloadHelper.MediaDownloadItem(
                when {
                    it.isLive() -> MediaDownloadHelper.MediaDownloadType.LivePhoto
                    it.isVideo() -> MediaDownloadHelper.MediaDownloadType.Video
                    else -> MediaDownloadHelper.MediaDownloadType.Image
                },
                run {
                    if (it.isVideo()) {
                        it.videoInfo?.videoData?.playInfo?.url.orEmpty()
                    } else {
                        it.uiImgUrl()
                    }
                },
                it.imageInfo.run {
                    NetLivePhoto(this?.url, this?.videoUrl, this?.livePhotoId, this?.weight?.toInt() ?: 0, this?.height?.toInt() ?: 0)
                }
            )
        }?.let {
            MediaDownloadHelper.downloadMedias(requireActivity(), it)
            photoVM.clearChecked()
        }

    }

    private fun refreshFilterHeader() {
        // A null uploadType is shown as type 0.
        adapter2.setHeaderData(FilterHeaderInfo(uploadType ?: 0))
    }
    private fun addItemDecorations() {
        val context = context
        // When the fragment has no context, the drawable is looked up through the application
        // instance. If the drawable is missing, both dividers keep their default look.
        val activeDrawable = ContextCompat.getDrawable(context ?: App.getInstance(), DrawableIds.group_photo_divider)
        val dividerDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        if (activeDrawable != null) {
            dividerDecoration.setDrawable(activeDrawable)
        }
        // The same divider drawable is used in both directions, so grid cells get lines between
        // both rows and columns.
        val dividerDecoration2 = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        if (activeDrawable != null) {
            dividerDecoration2.setDrawable(activeDrawable)
        }

        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.addItemDecoration(dividerDecoration2)

        if (context != null) {
            // The floating title decoration is added only when a context is available.
            recyclerView.addItemDecoration(TitleFloatDecoration(context,recyclerView,adapter2))
        }
    }

    private fun setupRecyclerView() {
        addItemDecorations()
        recyclerView.setPadding(10.5f.toPx().toInt(),0,10.5f.toPx().toInt(),0)
    }

    private fun showDeleteDialog() {
        StandardCornerDialog.newBuilder()
            .setTitle(
                String.format(
                    Core.context().getString(ResourceIds.group_delete_title),
                    photoVM.getContents().value?.size.toString()
                )
            )
            .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
            .setContentWrapContent(true)
            .setSubtitle("确认后将从群相册永久移除")
            .setPositiveText(Core.context().getString(ResourceIds.app_delete))
            .setPositiveListener {
                // Each selected item is sent as an (uploadId, contentId) pair, with an empty
                // string for any missing id.
                photoVM.deleteContent(
                    photoVM.getContents().value?.map {
                        ContentInfoToDelete(
                            it.recordInfo?.uploadId ?: "",
                            it.contentId?: ""
                        )
                    } ?: listOf()
                )
                false
            }
            .setNegativeListener {
                false
            }
            .setShowCloseButton(false)
            .show(context as FragmentActivity)
    }
    private fun createDeleteObserver() = Observer<List<ContentInfoToDelete>> {
        handleDeletedContents(it)
    }
    /**
     * Rows are matched with contains, that is, by ContentInfoToDelete equality on (uploadId,
     * contentId). Rows with an empty contentId, such as title rows, never match directly.
     */
    private fun handleDeletedContents(deletedContents: List<ContentInfoToDelete>) {
        NTLog.i(TAG, "收到要删除的content list $deletedContents")
        val contentIdsToDelete = mutableListOf<Int>()
        adapter2.let {
            // The indexes are taken from a snapshot made before any removal, so they all refer to
            // the same list state.
            val data = it.items.toList()
            data.forEachIndexed { index, item ->
                val deletedUploadId = item?.recordInfo?.uploadId  ?: ""
                val deletedContentId = item?.contentId ?: ""
                if (deletedContents.contains(ContentInfoToDelete(deletedUploadId, deletedContentId)) && !TextUtils.isEmpty(item?.contentId)) {
                    contentIdsToDelete.add(index)
                    // the title before the item goes too when the next item no longer belongs to it
                    val old = data.getOrNull(index - 1)
                    val new = data.getOrNull(index + 1)
                    if (old?.isTitleItem == true && old.title != new?.title) {
                        contentIdsToDelete.add(index - 1)
                    }
                }
            }
        }
        if (contentIdsToDelete.isNotEmpty()) {
            // Removing from the highest index down keeps the lower indexes valid. For example, [1,
            // 0, 3] is removed as 3, 1, 0. A list left empty triggers a fresh refreshData(true).
            contentIdsToDelete.sortedDescending().forEach {
                adapter2.removeItem(it)
            }
            if (adapter2.items.size == 0) {
                refreshData(true)
            }
        }
    }

    override fun createPageViewModel(): BasePageVM<ContentInfo> {
        return photoVM
    }

    override fun setEmptyLoading(show: Boolean) {
        super.setEmptyLoading(show)
        // The empty/loading state is mirrored into the view model so other observers of photoVM
        // see it.
        photoVM.setEmpty(show)
    }

    override fun updateViewState(isRefresh: Boolean, isAppend: Boolean, response: NGBaseDataBean<PageResponse<ContentInfo>>?) {
        // Each refresh puts the header back. When the filter is 0 and the refresh returns zero
        // items, the header is cleared so only the empty view remains. With any other filter the
        // header stays, so the filter row can still be reached.
        if (isRefresh) {
            refreshFilterHeader()
        }
        if (uploadType == 0 && isRefresh && response?.data?.items?.size == 0) {
            adapter2.headerData = null
        }
        super.updateViewState(isRefresh, isAppend, response)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModels()
    }

    override fun onHeaderClick(holder: BaseViewHolder<FilterHeaderInfo>?, headerData: FilterHeaderInfo?) {
        super.onHeaderClick(holder, headerData)
        // The click listener is set on the header's view, so a tap opens the filter options sheet.
        holder?.convertView?.setOnClickListener {
            showMoreOptions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are read before super.onCreate because photoVM captures them on first access.
        // getInt yields 0 when the key is absent, and the value is null only when there are no
        // arguments.
        groupId = arguments?.getString("bundle_key_group_id", "")
        topUploadId = arguments?.getString("bundle_key_top_upload_id", "")
        uploadType = arguments?.getInt("bundle_key_upload_type")
        super.onCreate(savedInstanceState)
    }
    override fun onDestroy() {
        // The observeForever registration is not tied to any lifecycle, so it has to be removed
        // here.
        photoVM.getDeletedContents().removeObserver(deleteObserver)
        super.onDestroy()
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        val controller = StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img,
            ResourceIds.biz_group_album_empty_title,
            0,
            emptyAction
        )
        controller.setLayoutResId(LayoutRes2.profile_feed_state_view)
        return controller
    }

    /**
     * The bottom bar is inflated into the loading stub the first time through. Inflating a
     * ViewStub detaches it from its parent, so parent?.let skips re-inflating on later calls. The
     * delete button's parent is hidden for users without ADMIN or OWNER rights, checked once at
     * inflation. Every call then sets the stub root's visibility from show.
     */
    private fun updateBottomLayout(show: Boolean) {
        (binding as PullRefreshListBinding).loadingStub.viewStub?.run {
            layoutResource = LayoutRes2.group_photos_list_bottom_layout
            parent?.let {
                inflate().run {
                    findViewById<View>(ViewIds.downloadBtn).setOnClickListener {
                        onDownloadClick(it)
                    }
                    val deleteBtn = findViewById<View>(ViewIds.deleteBtn)
                    val isAdmin =
                        MessageUtils.hasAnyPermission(
                            groupId.orEmpty(),
                            MessageUtils.getEncryptedMainAccount(),
                            ChatMemberPermissionType.ADMIN,
                            ChatMemberPermissionType.OWNER
                        )
                    deleteBtn.parent.let {
                        if (it is ViewGroup) it.visibility = if (isAdmin) View.VISIBLE else View.GONE
                    }
                    deleteBtn.setOnClickListener {
                        onDeleteClick(it)
                    }
                }
            }
        }

        (binding as PullRefreshListBinding).loadingStub.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onDownloadClick(view: View) {
        downloadSelected()
    }

    private fun onDeleteClick(view: View) {
        showDeleteDialog()
    }

    private fun showMoreOptions() {
        // Order must match FilterHeaderInfo.allHeaders(), since rows map to types by index.
        val options = listOf("全部", "本地上传", "群消息手动转入", "群消息自动同步")


        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setShowCancel(false)
            .setContent(LayoutRes2.filter_dialog_view, object : BottomDialogSimple.InflateListener{
                override fun onInflated(
                    rootView: View?,
                    dialog: BaseBottomDialog?
                ) {
                    // The current uploadType is passed as the selected index, and -1 is passed
                    // when it is null.
                    showFilterDialog(rootView, dialog, options, uploadType ?: -1)
                }
            })
            .show((context as com.netease.newsreader.common.base.activity.FragmentActivity).supportFragmentManager, "RecordMoreOptComp")
    }
}
