/*
 * Shows a paged list of a group's upload records and keeps it in step with new uploads and
 * deletions reported by an activity-scoped record view model. onCreate reads the group id, the
 * upload id to scroll to and the upload type from arguments before anything touches the lazy view
 * model, which passes them to setup on first access. Deletions arrive through observeForever
 * observers that onDestroy removes, and new records arrive through an observer tied to the view
 * lifecycle. Whenever a removal leaves the list empty, refreshData(true) reloads the page.
 */
package com.netease.newsreader.chat.album.record

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.groupchat.GroupAlbumPublishHelper
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import res.AppLayouts
import app.theme.ThemeManager2
import app.theme.ThemeSetter
import com.netease.newsreader.chat.album.ContentInfoToDelete
import com.netease.newsreader.chat.album.GroupAlbumVM
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import adapter.ListAdapter2
import wrapper.HeaderShadeDecoration

class GroupUploadRecordListFragment : BaseListByViewModelFragment<GroupUploadRecordInfo, Void>() {
    /**
     * If the key is missing this is "", and it is null only when there are no arguments.
     */
    private var groupId: String? = null

    /**
     * 要置顶滚动的 topUploadId 对应的记录
     */
    private var topUploadId: String? = null

    /**
     * getInt without a default gives 0 when the key is missing, and null only when there are no
     * arguments.
     */
    private var uploadType: Int? = null

    /**
     * This is lazy so that setup receives the values onCreate has already read from arguments.
     */
    private val recordViewModel: GroupUploadRecordVM by lazy { createRecordViewModel() }

    private val albumViewModel: GroupAlbumVM by activityViewModels()

    private val emptyViewListener by lazy { createEmptyViewListener() }

    /**
     * Each observer is created lazily once, so the instance that observeForever registers is the
     * same one that onDestroy removes.
     */
    private val deletedListObserver: Observer<List<String>> by lazy { createDeletedListObserver() }

    private val deletedContentObserver: Observer<ContentInfoToDelete> by lazy { createDeletedContentObserver() }

    private fun createDeletedContentObserver(): Observer<ContentInfoToDelete> =
        Observer { removeDeletedContent(it) }

    private fun removeDeletedContent(deletedContent: ContentInfoToDelete) {
        // This finds the last record whose uploadId matches, or -1 if there is none, in which case
        // nothing changes.
        val recordPos = adapter2.items.indexOfLast {
            deletedContent.uploadId == it.uploadId
        }
        if (recordPos >= 0) {

            val recordInfo = adapter2.getItem(recordPos)
            recordInfo?.let {
                // The filter keeps every content except the deleted contentId. A null contentList
                // stays null and counts as empty, so that record is removed. For example, contents
                // [a, b] minus a leave [b] and the row is redrawn, and removing b then removes the
                // whole record.
                val filterTo =
                    it.contentList?.filterTo(ArrayList()) { contentInfo ->
                        contentInfo.contentId != deletedContent.contentId
                    }
                it.contentList = filterTo
                if (filterTo.isNullOrEmpty()) {
                    adapter2.removeItem(recordPos)
                } else {
                    adapter2.notifyItemChanged(recordPos)
                }
            }

            // An empty list after the removal triggers a full reload.
            if (adapter2.items.size == 0) {
                refreshData(true)
            }
        }

    }

    private fun createDeletedListObserver(): Observer<List<String>> =
        Observer { removeDeletedList(it) }


    private fun removeDeletedList(deletedList: List<String>) {
        val positions = mutableListOf<Int>()
        // This collects the index of every record whose uploadId is in the deleted list, in
        // ascending order.
        adapter2.items.forEachIndexed { index, recordInfo ->
            if (deletedList.contains(recordInfo.uploadId)) {
                positions.add(index)
            }
        }
        if (positions.isNotEmpty()) {
            // Removing from the highest index down keeps the lower indices valid. For example,
            // with [1, 3], removing 1 first would shift record 3 to index 2.
            positions.reversed().forEach {
                adapter2.removeItem(it)
            }
            if (adapter2.items.size == 0) {
                refreshData(true)
            }
        }
    }

    private fun createRecordViewModel(): GroupUploadRecordVM {
        // The delegate resolves against the activity, so the list shares this instance with other
        // fragments there. Because this runs inside the lazy initializer, setup is called only
        // once per fragment instance.
        val activityRecordViewModel: GroupUploadRecordVM by activityViewModels()
        return activityRecordViewModel.apply {
            setup(albumViewModel, groupId.orEmpty(), topUploadId, uploadType)
        }
    }

    private fun observeRecords() {
        // These observers are not bound to any lifecycle, so they keep receiving updates while the
        // view is gone, until onDestroy removes them.
        recordViewModel.deletedUploadIdsLiveData.observeForever(deletedListObserver)
        recordViewModel.contentToDeleteLiveData.observeForever(deletedContentObserver)

        recordViewModel.responseInfoLiveData.observe(viewLifecycleOwner) {
            onRecordInserted(it)
        }
    }

    private fun onRecordInserted(newRecord: GroupUploadRecordInfo) {
        setEmptyLoading(false)
        // This is computed before the insert, so a newly inserted first record does not scroll the
        // list.
        val shouldScrollTop = adapter2.items.size != 0
        adapter2.insertItem(0, newRecord)
        if (shouldScrollTop) {
            // The scroll is delayed 100 ms after the insert.
            recyclerView?.postDelayed({
                                          scrollRecyclerToTop()
                                      }, 100)
        }
    }

    private fun scrollRecyclerToTop() {
        recyclerView?.scrollToPosition(0)
    }

    private fun createEmptyViewListener() =
        object : StateViewController.StateClickAdapter() {
            override fun onButtonClick(clickingView: View?) {
                // The empty view's button opens the publish choice for this group.
                GroupAlbumPublishHelper.showPublishChoice(context, groupId)
            }
        }

    override fun createCustomAdapter(): ListAdapter2<GroupUploadRecordInfo, Void> {
        // Owner or admin rights are checked once, when the adapter is created.
        val isManageOrAbove = MessageUtils.hasAnyPermission(
            groupId.orEmpty(), MessageUtils.getEncryptedMainAccount(),
            ChatMemberPermissionType.OWNER, ChatMemberPermissionType.ADMIN)
        return GroupUploadRecordAdapter(
            requestManager = tracker,
            groupId = groupId,
            groupRecordVM = recordViewModel,
            isOwnerOrAdmin = isManageOrAbove
        )
    }


    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        ThemeManager2.getInstance().setViewBackgroundDrawable(recyclerView, ColorRes2.bee_BG_F5)
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? =
        StateViewController(viewStubInRoot,
                            DrawableIds.news_base_empty_img,
                            ResourceIds.biz_group_album_empty_title,
                            0,
                            emptyViewListener)
            .apply {
                setLayoutResId(AppLayouts.profile_feed_state_view)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These values must be read before super.onCreate, which can create the adapter and page
        // view model that depend on them.
        groupId = arguments?.getString("bundle_key_group_id", "")
        topUploadId = arguments?.getString("bundle_key_top_upload_id", "")
        uploadType = arguments?.getInt("bundle_key_upload_type")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        recordViewModel.deletedUploadIdsLiveData.removeObserver(deletedListObserver)
        recordViewModel.contentToDeleteLiveData.removeObserver(deletedContentObserver)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HeaderShadeDecoration().apply {
            setEnabled(true)
            attach(recyclerView)
        }
        observeRecords()
    }

    override fun shouldShowLoadingFooter(response: NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>?): Boolean =
        super.shouldShowLoadingFooter(response)

    override fun createPageViewModel(): BasePageVM<GroupUploadRecordInfo> = recordViewModel

    override fun bindAdapter(adapter: ListAdapter2<GroupUploadRecordInfo, Void>?,
                             response: NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>?,
                             isRefresh: Boolean,
                             isNetResponse: Boolean) {
        super.bindAdapter(adapter, response, isRefresh, isNetResponse)

        // The jump to the requested record happens only on a network response that has items, and
        // only while topUploadId is non-empty.
        if (!topUploadId.isNullOrEmpty() && isNetResponse && adapter?.items?.isNotEmpty() == true) {

            // indexOfFirst returns -1 when the record is absent, and the same -1 is used when
            // items is null.
            val uploadIdDisplayIndex =
                adapter.items?.indexOfFirst { topUploadId == it.uploadId } ?: -1
            if (uploadIdDisplayIndex >= 0) {
                recyclerView?.scrollToPosition(uploadIdDisplayIndex)
            } else {
                // This toast is shown when the requested record is not in the loaded list.
                ToastUtils.showToast(context, "该内容已被删除")
            }
            // Clearing the id stops later pages or refreshes from scrolling again or repeating the
            // toast.
            topUploadId = ""
        }
    }
}
