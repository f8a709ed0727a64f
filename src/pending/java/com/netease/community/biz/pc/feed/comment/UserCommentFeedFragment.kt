/*
 * Lists a user's comments in a paged, refreshable list, with inline video playback and click
 * routing for each row. Pages come from CommentDataHelper.load and replace or extend the adapter
 * through updateAdapter. Clicks on a row open a video page, a profile, a link, an image preview or
 * a copy/delete menu, depending on the item type. Deleting a comment removes its row first, then
 * sends the request, and reloads the list if the request fails. A ListenerHub event under the
 * comment-success key also reloads from the first page. The hub registration lasts from onCreate
 * to onDestroy.
 */
package com.netease.community.biz.pc.feed.comment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.AppRouter
import com.netease.community.biz.debug.MenuItemData
import com.netease.community.biz.pc.ProfileArguments
import com.netease.community.modules.bzplayer.listvideo.ListVideoController
import com.netease.community.modules.video.VideoRouter
import com.netease.community.modules.video.video_api.route.VideoPageParams
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewStrategy
import com.netease.newsreader.common.biz.pic.PicPreviewBundleBuilder
import com.netease.newsreader.common.biz.pic.bean.PicPreviewData
import com.netease.newsreader.common.menu.MenuUtils
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.watcher.XRayWatcher
import videoconfig.VideoConfig
import listadapter.ListDataSource
import dialogbuilder.DialogBuilder
import clipboard.ClipboardHelper
import request.DataCall
import request.DataCallback
import picpreview.PicPreviewLauncher
import dialog.ConfirmDialog
import dialog.DialogListener
import listener.ListenerHub
import listvideo.ListVideoBinder
import listvideo.VideoController
import feedholder.FeedItemListener
import feedholder.FeedViewHolder
import decoration.SpaceItemDecoration
import refresh.RefreshStrategy

class UserCommentFeedFragment : BaseRequestListFragment<MyCommentData, List<MyCommentData>, Void>() {
    /**
     * Created on first use and shared by createNetRequest for loading and requestDeleteComment for
     * deleting.
     */
    private val helper: CommentDataHelper by lazy { CommentDataHelper() }

    /**
     * The row is already removed from the list before this runs. A false response goes to
     * onErrorResponse, which reloads the list from the first page so the row comes back.
     */
    private fun requestDeleteComment(data: MyCommentData) {
        // If delete returns null, no request is sent and no reload follows, so the row stays
        // removed.
        helper.delete(data, object : DataCallback<Boolean> {
            override fun onResponse(requestId: Int, response: Boolean) {
                if (!response) {
                    onErrorResponse(requestId, null)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                // Passing true reloads from the first page, which replaces the list and brings
                // back the optimistically removed row.
                loadNetData(true)
            }
        })?.let {
            sendRequest(it)
        }
    }

    override fun getContentId(): Int {
        return R.layout.profile_comment_feed_layout
    }

    override fun getLocalData(): List<MyCommentData> {
        return emptyList()
    }

    /**
     * Built on first access, which is initVideoController inside initViews, so recyclerView
     * already exists when createVideoController reads it.
     */
    private val mVideoController: VideoController by lazy {
        createVideoController()
    }

    override fun hasMoreData(response: List<MyCommentData>?): Boolean {
        // Paging stops at the first null or empty page, so a final full page is followed by one
        // more request that returns nothing.
        return response?.isNotEmpty() == true
    }

    override fun isDataValid(response: List<MyCommentData>?): Boolean {
        return DataUtils.valid(response)
    }

    override fun updateAdapter(
        adapter: ListDataSource<MyCommentData, Void>?,
        response: List<MyCommentData>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // Writes through getAdapter() and ignores the adapter parameter; isRefresh is passed on
        // unchanged.
        getAdapter()?.setItems(response, isRefresh)
    }

    override fun createRefreshStrategy(refreshKey: String?): RefreshStrategy {
        // The refresh key is ignored, so every instance uses the same strategy type.
        return CommentListStrategy()
    }

    override fun createAdapter(): ListDataSource<MyCommentData, Void> {
        return CommentListRequest(this, requestManager)
    }


    /**
     * The empty view and the error view (below) both inflate the same profile_feed_state_view
     * layout.
     */
    override fun createEmptyViewController(viewStubInRoot: ViewStub?): EmptyViewStrategy {
        val emptyViewStrategy = super.createEmptyViewController(viewStubInRoot)
        emptyViewStrategy.setLayoutId(R.layout.profile_feed_state_view)
        return emptyViewStrategy
    }

    override fun createErrorViewController(viewStubInRoot: ViewStub?): EmptyViewStrategy {
        val emptyViewStrategy = super.createErrorViewController(viewStubInRoot)
        emptyViewStrategy.setLayoutId(R.layout.profile_feed_state_view)
        return emptyViewStrategy
    }

    override fun createNetRequest(isRefresh: Boolean): DataCall<List<MyCommentData>> {
        // requireArguments throws if the fragment was created without arguments, so the profile
        // arguments must be set before the first load.
        return helper.load(isRefresh, ProfileArguments.parseArguments(requireArguments()))
    }

    override fun createXRayWatcher(rootView: View?): XRayWatcher {
        return XRay.watchList(recyclerView, requestManager).setItem(XRay.listItem(XRay.ListItemType.NORMAL))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the hub drops this fragment when it is
        // destroyed.
        ListenerHub.instance().register("key_reader_comment_success_", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerHub.instance().unregister("key_reader_comment_success_", this)
    }

    override fun onListenerChange(key: String?, code: Int, count: Int, obj: Any?) {
        super.onListenerChange(key, code, count, obj)
        // Only the key is checked; code, count and obj are ignored, and any event under this key
        // triggers a full refresh.
        if ("key_reader_comment_success_" == key) {
            loadNetData(true)
        }
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        recyclerView.addItemDecoration(SpaceItemDecoration(0, 6))
        recyclerView.setBackgroundColor(requireContext().getColor(R.color.base_main_bg_color))
        // The video controller is set up before the listener is bound, because the video click
        // path reads its playing state and player params.
        initVideoController()
        bindItemListener()
    }

    private fun bindItemListener() {
        getAdapter().setItemClickListener(object : FeedItemListener<MyCommentData> {
            override fun onItemClick(h: FeedViewHolder<MyCommentData>?, itemType: Int) {
                // Clicks on a null holder or a holder without data are ignored.
                val data = h?.data ?: return
                when (itemType) {
                    //点击视频内部
                    1004 -> {
                        // Rows without videoInfo ignore the video click.
                        val videoInfo = data.commentContentInfo?.videoInfo ?: return
                        // postId joins replyId and commentId with an underscore: replyId "r1" and
                        // commentId "c9" give "r1_c9". A null commentContentInfo puts the text
                        // "null" after the underscore.
                        VideoRouter.openVideoPage(
                            activity,
                            VideoPageParams(videoInfo.vid)
                                .playingWhenTransition(mVideoController.playingState(videoInfo.vid))
                                .docId(data.replyId)
                                .postId("${data.replyId}_${data.commentContentInfo?.commentId}")
                                .bizType(3),
                            mVideoController.playerParams(videoInfo.vid)
                        )
                    }
                    // 跳转个人主页
                    6016 -> {
                        // Opens the profile only when the flag is set and a userId exists;
                        // otherwise the click does nothing.
                        if (data.isCanGoProfilePage) {
                            val userId = data.commentUserInfo?.userId ?: return
                            AppRouter.openProfile(context, userId)
                        }
                    }
                    // 文档跳转
                    6014 -> {
                        AppRouter.openUrl(context, data.docSkipUrl)
                    }
                    // 跳转链接
                    6017 -> {
                        AppRouter.openUrl(context, data.skipUrl)
                    }
                    // 查看图片
                    6015 -> {
                        // Previews exactly one picture, the comment's own image, and does nothing
                        // when it has no url.
                        data.commentContentInfo?.imageInfo?.url?.let { url ->
                            PicPreviewLauncher.open(
                                context,
                                PicPreviewBundleBuilder().picData(listOf(PicPreviewData().setImgUrl(url)))
                            )
                        }
                    }
                    // 评论操作菜单
                    1041 -> {
                        // The menu needs the anchor view that only CommentViewHolder provides. The
                        // position is the row's adapter position at click time.
                        if (h is CommentViewHolder) {
                            showCommentMenu(h.bindingAdapterPosition, data, h.getAnchorView())
                        }
                    }
                }
            }

            // Every item event opens skipUrl, whatever eventType and arg are, and does nothing
            // when skipUrl is null.
            override fun onItemEvent(h: FeedViewHolder<MyCommentData>?, eventType: Any?, arg: Int) {
                h?.data?.skipUrl?.let {
                    AppRouter.openUrl(context, it)
                }
            }
        })
    }

    private fun initVideoController() {
        // The controller is attached to the list, then enabled, then its config is reset.
        mVideoController.attachTo(getRecyclerView());
        mVideoController.config().setEnabled(true);
        mVideoController.config().reset();
    }

    fun createVideoController(): VideoController {
        val attachView: ViewGroup? = view?.findViewById(R.id.video_attach_view)
        // attachView is the optional video_attach_view container; findViewById on a null view
        // gives null here.
        return ListVideoController(ListVideoBinder(recyclerView, this).attachView(attachView).config(VideoConfig()))
    }

    fun showCommentMenu(position: Int, bean: MyCommentData, anchorView: View) {
        val copyStr = getString(R.string.comment_copy)
        val deleteStr = getString(R.string.app_delete)
        // The chosen item is matched by its title text, so the copy and delete labels must differ
        // for both branches to be reachable.
        MenuUtils.showPopupMenu(activity, anchorView, listOf(
            MenuItemData(copyStr, R.drawable.ic_comment_copy),
            MenuItemData(deleteStr, R.drawable.ic_comment_delete)
        ), 5) { _, i ->
            when (i.title) {
                copyStr -> {
                    // A comment without content copies an empty string.
                    val content = bean.commentContentInfo?.content ?: ""
                    ClipboardHelper.getInstance().copy("", content)
                }
                deleteStr -> {
                    showDeleteConfirm(position, bean)
                }
            }
        }
    }

    private fun showDeleteConfirm(position: Int, data: MyCommentData) {
        DialogBuilder.newInstance().setMessage(Core.context().getString(R.string.delete_comment_confirm_query))
            .setConfirmText(Core.context().getString(R.string.news_pc_history_delete_text))
            .setListener(object : DialogListener {
                override fun onPositiveClick(confirmDialog: ConfirmDialog): Boolean {
                    // The row is removed before the request is sent, as the contract of
                    // requestDeleteComment expects.
                    getAdapter().removeItem(position)
                    requestDeleteComment(data)
                    // Removing the last row leaves nothing to reload, so the empty view is shown
                    // here directly.
                    if (getAdapter().isDataEmpty()) {
                        showEmptyView(true)
                    }
                    return false
                }

                override fun onNegativeClick(confirmDialog: ConfirmDialog): Boolean {
                    return false
                }
            })
            .show(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the refresh layout already exists when its background
        // is replaced.
        getRefreshLayout().background = resources.getDrawable(R.drawable.profile_refresh_header_bg)
    }
}
