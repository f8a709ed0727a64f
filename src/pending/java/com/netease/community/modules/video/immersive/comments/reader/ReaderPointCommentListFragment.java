/*
 * Shows a paged list of comments for one piece of content, identified by recommendId. It keeps a
 * header comment's reply count and pinned state up to date and has a bottom comment bar for
 * replying. After the view is created, a CommentListController built from the arguments supplies
 * page requests and reports pages, header and thread info back through this fragment's callback
 * methods; these fill the adapter and configure the comment bar. Changes made elsewhere arrive
 * through cache-provider listeners keyed by recommendId, registered in onCreate and removed in
 * onDestroy; they adjust the header's count and pinned flag or drop a deleted row. The reply-count
 * title is not drawn here but published on a cache-provider key for other listeners.
 */
package com.netease.community.modules.video.immersive.comments.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import jump.ReaderJumpHelper;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.community.biz.reader.detail.beans.ReaderHeaderBean;
import com.netease.community.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.community.biz.reader.detail.views.ReaderHeaderCallback;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import app.emptystate.EmojiManager;
import com.netease.community.modules.comment.reward.DistributeRewardFragment;
import comment.helper.CommentHelper;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import app.theme.ThemeSetter;
import com.netease.newsreader.support.Support;

import comment.base.CommentDataCallback;
import commentaction.CommentActionListener;

import commentpublish.CommentPublishCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import listadapter.HeaderAdapter;
import listadapter.ListPresenter;

import commentbar.CommentBarController;
import commentbar.CommentBarHelper;

import commentlist.CommentListController;
import commentlist.ReaderCommentCallback;

import readeradapter.ReaderCommentAdapter;
import emptyview.ListEmptyView;
import emptyview.ListEmptyViews;
import commentutils.CommentListUtils;
import against.CommentAgainstUtils;
import request.DataRequest;
import app.feedback.FeedbackReporter;
import viewutils.ViewUtils;
import newsconvert.NewsItemConverter;
import app.card.holder.BaseViewHolder;
import clipboard.ClipboardHelper;
import statistics.ChatStatistics;

/**
 * Serves as the controller's data, header and reply callback and as a publish callback. Most
 * fields are copied from the arguments in onCreate. The two presenters exist only between
 * onViewCreatedInner and onDestroyView, so every use of them is null-checked.
 */
public class ReaderPointCommentListFragment extends BaseRequestListFragment<IListBean, List<IListBean>, ReaderHeaderBean> implements ReaderHeaderCallback<ReaderHeaderBean>, CommentDataCallback,ReaderCommentCallback, CommentPublishCallback {
    private String recommendId;
    private String contentType;
    private String boardId;
    private boolean contentIsMine;
    /**
     * Whether a comment is pinned. It is seeded from the arguments, passed to setCommentTop, and
     * changed by set-top and delete events.
     */
    private boolean hasSetTopComment;
    /**
     * Compared with the tabType carried by a set-top event, so only events for this tab change the
     * header.
     */
    private int tabType;
    private ReaderCommentAdapter adapter;

    private IDetailBean detailBean;
    private CommentListController commentPresenter;

    private CommentBarController commentBarPresenter;
    /**
     * Copied from thread info with 1 mapped to 2; it stays 0 until thread info arrives.
     */
    private int propsStatus = 0;
    private String commentId;

    /**
     * Handles clicks from adapter rows; the adapter receives this listener in createAdapter.
     */
    CommentActionListener commentListener = new CommentActionListener() {

        @Override
        public void onReplyClick(ReaderCommentBean commentBean) {
            // A reply click makes this comment the target of the next reply.
            refreshComment(commentBean);
        }

        @Override
        public void onUserClick(BaseViewHolder holder, ReaderCommentBean commentBean) {
            ReaderJumpHelper.openCommentUser(getContext(), commentBean, "评论列表");
        }

        @Override
        public void onMoreClick(ReaderCommentBean commentBean, View targetView) {
            ChatStatistics.trackClick("讲讲评论更多操作");
            // showCommentMenu needs a FragmentActivity, so the menu is skipped for invalid beans
            // or any other kind of host.
            if (DataUtils.valid(commentBean) && getActivity() instanceof FragmentActivity) {
                CommentHelper.showCommentMenu((FragmentActivity) getActivity(), commentBean, detailBean, event -> handleMenuEvent(event));
            }
        }

        @Override
        public void onEmptyClick() {
        }

        @Override
        public void onVideoClick(BaseViewHolder holder, ReaderCommentBean commentBean) {
            if (holder == null || !DataUtils.valid(commentBean)) {
                return;
            }
            // Records the screen bounds of the row's icon as left, top, right, bottom for the
            // opening animation. If the icon view is missing, the array stays all zeros.
            View geng = holder.getView(R.id.geng_icon);
            int[] loc = new int[4];
            if (geng != null) {
                loc[0] = ViewUtils.getViewLeft(geng);
                loc[1] = ViewUtils.getViewTop(geng);
                loc[2] = ViewUtils.getViewRight(geng);
                loc[3] = ViewUtils.getViewBottom(geng);
            }
            BaseVideoBean video = commentBean.getVideoInfo();
            if (!DataUtils.valid(video)) {
                return;
            }
            // postId joins the content and comment ids; for example, recommendId "r1" and
            // commentId "c9" give "r1_c9".
            VideoNavigator.openVideoPage(getContext(), new VideoPageParams(video.getVid()).animStartLocation(loc)
                    .newsData(NewsItemConverter.convert(commentBean)).docId(commentBean.getRecommendId())
                    .postId(commentBean.getRecommendId() + "_" + commentBean.getCommentId())
                    .bizType(3), true);
        }

        @Override
        public void onCommentClick(BaseViewHolder holder, ReaderCommentBean commentBean) {

        }

        @Override
        public void onCommentLongClick(BaseViewHolder holder, ReaderCommentBean commentBean) {

        }

        @Override
        public void onRetryClick() {
            // Drops the current rows before forcing a fresh first-page load.
            clearComments();
            loadNetData(true);
        }
    };

    /**
     * Points both the comment bar and the controller at the comment being replied to. Either may
     * be null after onDestroyView, which is why each is checked.
     */
    private void refreshComment(ReaderCommentBean replyComment) {
        if (commentBarPresenter != null) {
            commentBarPresenter.setReplyComment(replyComment);
        }

        if (commentPresenter != null) {
            commentPresenter.onReplyComment(replyComment);
        }
    }

    /**
     * Forwards the menu lambda's event to onMenuItemSelected.
     */
    private void handleMenuEvent(final ActionItem event) {
        onMenuItemSelected(event);
    }

    /**
     * Does nothing when the comment carries no emoticon; otherwise passes its emoId to
     * EmojiManager.
     */
    private void showEmoticon(ReaderCommentBean commentBean){
        if(commentBean.getEmoticonInfo() == null){
            return;
        }
        EmojiManager.INSTANCE.uploadEmoji(getActivity(), commentBean.getEmoticonInfo().getEmoId(), null);
    }

    @Override
    public void onCommentChanged(@NonNull final ActionItem event) {
        // Events without a ReaderCommentBean under "comment_data" are ignored, so every branch
        // below can rely on data being non-null.
        Object object = event.getExtra("comment_data");
        if (!(object instanceof ReaderCommentBean)) {
            return;
        }
        final ReaderCommentBean data = (ReaderCommentBean) object;
        // Item 1 copies the text stored under "copy_content", using an empty label.
        if (event.getItemId() == 1) {
            ClipboardHelper.getInstance().copyText("", (String) event.getExtra("copy_content"));
            ChatStatistics.trackCommentMenu(recommendId, data.getCommentId(), "tieMenu_copy", "讲讲评论");
        } else if (event.getItemId() == 2) {
            CommentHelper.showDeleteCommentDialog((FragmentActivity) getActivity(),
                    data.getRecommendId(), data.getCommentId(), data.getParentId(), data.getReplyCount());
        } else if (event.getItemId() == 4) {
            // Actions 4 and 5 differ only in the value passed to setCommentTop, 1 or 2.
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), data.getRecommendId(), data.getCommentId(), tabType, 1, hasSetTopComment);
        } else if (event.getItemId() == 5) {
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), data.getRecommendId(), data.getCommentId(), tabType, 2, hasSetTopComment);
        } else if (event.getItemId() == 3) {
            // Reporting is silently dropped unless the host activity is alive, this fragment is
            // resumed and the user is logged in.
            if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                return;
            }
            if (!AccountManager.INSTANCE.isLogin2()) {
                return;
            }
            ChatStatistics.trackCommentMenu(recommendId, data.getCommentId(), "tieMenu_report", "讲讲评论");
            FeedbackReporter.ReportNavigator.openCommentReport(getContext(), recommendId, data.getCommentId(), data.getContent(), "");
        } else if (event.getItemId() == 0) {
            // Item 0 replies through the same path as the row's reply button.
            ChatStatistics.trackCommentMenu(recommendId, data.getCommentId(), "tieMenu_reply", "讲讲评论");
            refreshComment(data);
        } else if (event.getItemId() == 6) {
            showEmoticon(data);
        } else if (event.getItemId() == 7) {
            // Action 7 needs detailBean, which is set only when the "recommend_comment_reward"
            // argument holds an IDetailBean.
            if (detailBean == null) {
                return;
            }
            ChatStatistics.trackCommentMenu(recommendId, data.getCommentId(), "发放悬赏", "");
            DistributeRewardFragment.Companion.show((FragmentActivity) getActivity(), detailBean.getCommentReward(), data.getUser(), detailBean.getContentId(), data.getCommentId());
        } else if (event.getItemId() == 7) {
            // CommentMenuBuilder builds no prop-reward or against item: ids 7 and 5 reach the branches above.
            ChatStatistics.trackCommentMenu(recommendId, data.getCommentId(), "tieMenu_reward", "讲讲评论");
            onRewardClick(event);
        } else if (event.getItemId() == 5) {
            onDislikeClick(data);
        }
    }

    @Override
    public boolean scrollToPublishedComment(CommentPublishTaskInfo info) {
        // 不属于本view的评论列表 或者 当前tab非访问状态 不处理
        ListPresenter<IListBean,ReaderHeaderBean> listData=getAdapter();
        if (listData == null || getRecyclerView() == null || info == null || !isVisible() || !getUserVisibleHint()) {
            return false;
        }
        // Only comments published against this content's recommendId are handled here.
        if (!TextUtils.equals(info.getReplyId(), recommendId)) {
            return false;
        }
        // For a published reply this holds the parent comment's id; it stays empty for a top-level
        // comment.
        String commondId = "";

        if (info.getCommentResultBean() != null && info.getCommentResultBean().getReaderComment() != null) {
            commondId = info.getCommentResultBean().getReaderComment().getParentId();
        }
        if (!TextUtils.isEmpty(commondId) && getAdapter().getItems() != null) {
            int position = -1;
            // Linear search for the parent's row by comment id; the first match wins.
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                IListBean bean = getAdapter().getItems().get(i);
                if (bean instanceof ReaderCommentBean) {
                    ReaderCommentBean commentBean = (ReaderCommentBean) bean;
                    if (commentBean.getCommentId().equals(commondId)) {
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                CommentListUtils.scrollToPosition(getRecyclerView(), position);
                return true;
            }
        }
        // A reply whose parent is not among the loaded rows is reported as handled, without
        // scrolling.
        if (!TextUtils.isEmpty(commondId)) {
            return true;
        }
        // 回复显示在最前面
        CommentListUtils.scrollToTop(getRecyclerView());
        return true;
    }

    private void onRewardClick(ActionItem event) {

    }

    /**
     * Tracks either a cancel or a set, depending on the current against state, then toggles that
     * state through CommentAgainstUtils.
     */
    private void onDislikeClick(ReaderCommentBean commentBean) {
        if (commentBean == null) {
            return;
        }

        ChatStatistics.trackCommentMenu(recommendId, commentBean.getCommentId(), commentBean.isAgainsted() ? "tieMenu_caiCancel" : "tieMenu_cai", "讲讲评论");

        CommentAgainstUtils.toggleAgainst(getContext(), commentBean.isAgainsted(), commentBean);
    }

    /**
     * Builds a reply title from the count and broadcasts it on a cache-provider key instead of
     * setting any view here. A count of 5 is passed on as the string "5".
     */
    private void updateSecondCommentTitle(int replyCount) {
        String title = CommentListUtils.getReplyTitle(getContext(), String.valueOf(replyCount));
        Support.getInstance().getCacheProvider().notifyListener("key_immersive_reader_second_comment_update_title", title);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
        Common.get().getThemeSetter().setBackground(view.findViewById(R.id.root),
                R.color.milk_background);
        // The bar is themed only while it exists, between initChatBar and onDestroyView.
        if (commentBarPresenter!=null){
            commentBarPresenter.applyTheme(themeSetter);
        }

    }

    @Override
    protected ListPresenter<IListBean,ReaderHeaderBean> createAdapter() {
        // Keeps a typed reference to the adapter handed to the base class, so onDataLoaded and
        // onThreadInfoLoaded can set adapter-specific flags and data.
        adapter = new ReaderCommentAdapter(getRequestManager(),null)
                .setCommentListener(commentListener);
        return adapter;
    }

    @Override
    public ListPresenter getDataHolder() {
        return getAdapter();
    }

    @Override
    protected ListEmptyView createDataLoader(String tag) {
        return ListEmptyViews.createDefault();
    }

    @Override
    protected DataRequest<List<IListBean>> requestPageData(boolean isRefresh) {
        // Without a controller, no request is built.
        return commentPresenter==null?null:commentPresenter.createRequest(isRefresh);
    }

    @Override
    public void onNetError(boolean isRefresh, VolleyError error) {
        super.onNetError(isRefresh, error);
        // Hides the loading view after the base error handling, then lets the controller react to
        // the failed page.
        showLoadingView(false);
        if (commentPresenter != null) {
            commentPresenter.onRequestError(isRefresh);
        }
    }

    protected boolean hasMoreComments() {
        // With no controller, more comments are assumed to exist.
        return commentPresenter == null || commentPresenter.hasMore();
    }

    @Override
    protected boolean isEmptyResult(List<IListBean> data) {
        return hasMoreComments();
    }

    @Override
    protected boolean hasResultData(List<IListBean> data) {
        // Only a non-null, non-empty page counts as result data.
        return data == null ? false : !data.isEmpty();
    }

    protected void clearComments() {
        if (getAdapter() != null) {
            // Clearing and then setting null items with reset true leaves the list empty.
            getAdapter().clear();
            getAdapter().setItems(null, true);
        }
    }

    @Override
    public void onDataLoaded(List<IListBean> dataList, boolean resetPage, boolean isHeaderList, boolean shouldShowHeaderLoading, boolean shouldShowFooterLoading, boolean shouldShowFooterRetry, int listSize) {
        if (adapter != null) {
            // The header, footer and retry indicators and the list size come with each page from
            // the controller.
            adapter.setShowHeaderLoading(shouldShowHeaderLoading);
            adapter.setShowFooterLoading(shouldShowFooterLoading);
            adapter.setShowFooterRetry(shouldShowFooterRetry);
            adapter.setListSize(listSize);
        }

        if (getAdapter() != null) {
            getAdapter().setItems(dataList, resetPage);
        }

        // On a reset page whose first item is an ERROR or EMPTY placeholder, the comment bar is
        // disabled.
        if (resetPage) {
            if (DataUtils.valid(dataList) && dataList.get(0) instanceof ReaderOtherItemBean) {
                if (TextUtils.equals("ERROR", ((ReaderOtherItemBean) dataList.get(0)).getType())
                        || TextUtils.equals("EMPTY", ((ReaderOtherItemBean) dataList.get(0)).getType())) {
                    if (commentBarPresenter != null) {
                        commentBarPresenter.disable();
                    }
                }
            }
        }
    }

    @Override
    public void insertComment(ReaderCommentBean commentBean) {
        if (getAdapter() != null) {
            // A list holding exactly one placeholder item is emptied first, so the new comment
            // does not sit beside it.
            if (getAdapter().getDataSize() == 1 && CommentListUtils.isPlaceholderList(getAdapter().getItems())) {
                clearComments();
            }
            // New comments always go in at position 0.
            getAdapter().addItem(0, commentBean);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. recommendId also forms the three listener
        // keys below, which onDestroy must rebuild identically to remove them.
        recommendId = getArguments().getString("recommendId");
        Serializable detail = getArguments().getSerializable("recommend_comment_reward");
        if (detail instanceof IDetailBean) {
            detailBean = (IDetailBean) detail;
        }
        contentType = getArguments().getString("contentType");
        contentIsMine = getArguments().getBoolean("contentIsMine");
        hasSetTopComment = getArguments().getBoolean("hasSetTopComment");
        tabType = getArguments().getInt("tabType");
        boardId = getArguments().getString("boardId");
        commentId = getArguments().getString("commentId");

        // Keeps the window from resizing or panning when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, this);
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, this);
        Support.getInstance().getCacheProvider().addListener("key_comment_set_top" + recommendId, this);
    }

    @Override
    public void onDestroy() {
        // Uses the same three keys as onCreate, so listeners are removed exactly as they were
        // added.
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, this);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, this);
        Support.getInstance().getCacheProvider().removeListener("key_comment_set_top" + recommendId, this);
        ChatStatistics.trackCommentListExit(recommendId, getStayDuration());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releasing and nulling the presenters lets callbacks that arrive after the view is gone
        // fall through their null checks.
        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
        if (commentBarPresenter != null) {
            commentBarPresenter.release();
            commentBarPresenter = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onListenerChange(String tag, int code, int param, Object extraData) {
        super.onListenerChange(tag, code, param, extraData);
        boolean noTop = true;
        // A successful reply adds one to the header's reply count and republishes the title.
        if (("key_reader_comment_success_" + recommendId).equals(tag)) {
            if (getAdapter() != null) {
                if (getAdapter().getHeaderData() != null) {
                    ReaderCommentBean list = getAdapter().getHeaderData();
                    list.setReplyCount(list.getReplyCount() + 1);
                    updateSecondCommentTitle(list.getReplyCount());
                }
            }
        } else if (("key_comment_set_top" + recommendId).equals(tag)) {
            if (extraData instanceof Bundle) {
                if (getAdapter() != null) {
                    if (getAdapter().getHeaderData() != null) {
                        ReaderCommentBean list = getAdapter().getHeaderData();
                        Bundle bundle = (Bundle) extraData;
                        String commentId = bundle.getString("commentId");
                        int tabType2 = bundle.getInt("tabType");
                        int type = bundle.getInt("topAction");
                        // Any topAction other than 1 is treated as unpinning.
                        if (type != 1) {
                            type = 0;
                        }
                        // Applies only when the event names the header comment and the same tab.
                        // For example, header "c9" on tab 2 reacts to ("c9", 2) but not to ("c9",
                        // 1).
                        if (list.getCommentId().equals(commentId)) {
                            if (tabType == tabType2) {
                                if (type == 1) {
                                    hasSetTopComment = true;
                                    list.setTop(true);
                                } else {
                                    hasSetTopComment = false;
                                    list.setTop(false);
                                }
                                ((HeaderAdapter) getAdapter()).updateHeader(list);
                            }
                        }
                    }
                }
            }
        } else if (("key_comment_delete" + recommendId).equals(tag)) {
            if (extraData instanceof Pair) {
                if (getAdapter() != null) {
                    if (getAdapter().getHeaderData() != null) {
                        // The pair's second value may be a map holding the deleted comment's own
                        // reply count under "replyCount".
                        Object object = ((Pair) extraData).second;
                        int replyCount = 0;
                        if (object instanceof Map) {
                            replyCount = (Integer) ((Map) object).get("replyCount");
                        }
                        ReaderCommentBean list = getAdapter().getHeaderData();
                        // Removes the comment and its replies from the header count. With 10
                        // replies, deleting one that has 3 replies leaves 10 - (1 + 3) = 6.
                        list.setReplyCount(list.getReplyCount() - (1 + replyCount));
                        updateSecondCommentTitle(list.getReplyCount());
                    }
                }

                if (getAdapter() != null) {
                    if (getAdapter().getItems() != null) {
                        int index = -1;
                        ReaderCommentBean header = getAdapter().getHeaderData();
                        // Deleting the pinned header comment clears hasSetTopComment.
                        if (header != null) {
                            if (header.getCommentId().equals(((Pair) extraData).first)
                                    && header.isTop()) {
                                hasSetTopComment = false;
                            }
                        }
                        // Finds the deleted comment's row by the id in the pair's first value.
                        for (int i = 0; i < getAdapter().getItems().size(); i++) {
                            IListBean bean = getAdapter().getItems().get(i);
                            if (bean instanceof ReaderCommentBean) {
                                ReaderCommentBean commentBean = (ReaderCommentBean) bean;
                                if (commentBean.getCommentId().equals(((Pair) extraData).first)) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        // If the deleted comment has no row, the whole list is cleared and
                        // reloaded; otherwise only its row is removed.
                        if (index < 0) {
                            noTop = false;
                        }
                        if (!noTop) {
                            getAdapter().clear();
                            getAdapter().notifyDataSetChanged();
                            // commentPresenter is null once the view is destroyed, so the reload
                            // runs only while the view is alive.
                            if (commentPresenter != null) {
                                commentPresenter.reload();
                            }
                        } else if (index >= 0) {
                            getAdapter().removeItem(index);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The publish toast listener is registered only while resumed; onResume adds it back.
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }

    @Override
    protected void onViewCreatedInner(View view) {
        // 初始化参数
        commentPresenter = new CommentListController()
                .setRecommendId(recommendId)
                .setCommentId(commentId)
                .setContentIsMine(contentIsMine);
        // This fragment receives both the data callbacks and the header callback from the
        // controller.
        commentPresenter.setCallback(this);
        commentPresenter.setHeaderCallback(this);
        // The controller is built before the base call, so requestPageData finds it if the base
        // class asks for a page during view setup.
        super.onViewCreatedInner(view);
        // Pull-to-refresh is turned off; reloads come from retry clicks and delete events.
        setPullRefreshEnabled(false);
        initChatBar(view);
    }


    protected void initChatBar(View view) {
        // The bar is given the same controller the list uses.
        commentBarPresenter = new CommentBarHelper((FragmentActivity) getActivity(), view, commentPresenter);
        commentBarPresenter.init();
        commentBarPresenter.bindListeners();
        commentBarPresenter.show(0L, false);
    }

    @Override
    public void onThreadInfoLoaded(ReaderCommentResponse.ReaderThreadInfo data) {
        if (adapter != null) {
            adapter.setThreadInfo(data);
        }
        if (commentBarPresenter != null && data != null) {
            // Switches from thread info configure the bar only when data is present.
            commentBarPresenter.setSwitches(data.getSwitches());
        }
        if (data != null) {
            propsStatus = data.getPropsStatus();
            // Status 1 is stored as 2 and other values are kept, so 0 stays 0 and 2 stays 2.
            if (propsStatus == 1) {
                propsStatus = 2;
            }
        }
    }

    @Override
    protected TopBarBar createTopBar() {
        // No top bar is created for this list.
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.biz_reader_point_comment_layout;
    }

    @Override
    protected void onPageResult(ListPresenter<IListBean,ReaderHeaderBean> astDataHolder, List<IListBean> extraData, boolean isFirstPage, boolean isHeaderList) {
        // Only header lists are forwarded to the controller, together with whether this was the
        // first page.
        if (isHeaderList) {
            if (commentPresenter != null) {
                commentPresenter.onPageLoaded(extraData, isFirstPage);
            }
        }

    }

    @Override
    public List<IListBean> getExtraItems() {
        return null;
    }


    @Override
    public void onHeaderLoaded(ReaderHeaderBean data) {
        super.onHeaderLoaded(data);
        // The status views are hidden even when data is null, before the null return.
        showErrorView(false);
        showEmptyView(false);
        showLoadingView(false);
        if (data == null) {
            return;
        }
        if (commentBarPresenter != null) {
            // The bar receives the board, content id and content type before the header bean.
            commentBarPresenter.setParams(boardId, recommendId, contentType);
            commentBarPresenter.setHeader(data);
        }

        // Publishes the header's reply count as the initial title.
        updateSecondCommentTitle(data.getReplyCount());
    }
}
