/*
 * Loads a content item's comments through a CommentListLoader, shows them in a CommentListAdapter
 * and keeps the list in step with app-wide change events whose keys end in recommendId. onCreate
 * reads the argument bundle, builds the exposure tracker, creates the loader, attaches this
 * fragment to it as view and thread listener, and registers the event listeners. onDestroy
 * releases the loader and removes the same listeners. The base request flow gets its request from
 * the loader, and successful pages go back into the loader through bindAdapterData; list content
 * reaches the adapter through updateList. Menu choices on a comment arrive in onCommentChanged,
 * and subclasses change behaviour through the empty hook methods.
 */
package com.netease.community.modules.comment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.bean.CommentResponseBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.reward.DistributeRewardFragment;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayTarget;
import com.netease.newsreader.support.Support;

import analytics.GalaxyReporter;
import app.clipboard.ClipboardHelper;
import comment.binder.CommentItemBinder;
import comment.base.CommentDataCallback;
import comment.base.CommentItemActionListener;
import comment.helper.CommentHelper;
import comment.helper.CommentListHelper;
import comment.helper.ListExposureTracker;
import app.comment3.CommentListAdapter;
import app.comment3.CommentListLoader;
import app.comment3.ThreadInfoListener;
import comment.publish.CommentPublishChecker;
import app.emptystate.EmojiManager;
import app.feedback.FeedbackReporter;
import feedlist.FeedListHelper;
import app.card.holder.BaseViewHolder;
import feed.callback.ViewLifecycleListener;
import adapter.ListAdapter2;
import app.listener.ChangeListener;
import app.vote.display.ListPageView;
import app.refresh.NoRefreshState;
import app.refresh.RefreshState;
import app.net.volley.BaseRequest;
import topbar.SectionBuilder;

import java.util.List;
import java.util.Map;

/**
 * 评论列表基类Fragment
 */

public abstract class BaseCommentListFragment extends BaseRequestListFragment<IListBean, List<IListBean>, Pair<String, Map<String, Object>>> implements ListPageView<Pair<String, Map<String, Object>>>, CommentDataCallback, ThreadInfoListener, CommentPublishChecker {

    /**
     * Created in loadInitialData and released in onDestroyView, so it is null until the first
     * load.
     */
    protected ListExposureTracker listHelper;
    /**
     * Suffix of every event key and the document id given to the loader; if no arguments were
     * passed it stays null and the keys end in "null".
     */
    protected String recommendId;
    protected String contentId;
    protected String contentType;
    protected String contentFrom;
    protected boolean contentIsMine;
    protected int contentScheduled;
    protected boolean commentClose;
    /**
     * 0 gives list style 1 and any other value gives style 2 in getCommentListStyle; it is also
     * passed to the loader as source type.
     */
    protected int commentType;
    protected String notifyKey;
    /**
     * Built in onCreate before the base onCreate runs, handed to the adapter in createDataAdapter,
     * and told about pause, visibility changes and destroy.
     */
    protected ViewLifecycleListener exposureTracker;
    /**
     * Created in onCreate and set to null in onDestroy, which is why every use checks for null.
     */
    protected CommentListLoader commentManager;
    /**
     * Despite the name this is the list adapter returned by createDataAdapter, kept with its
     * concrete type so thread info can be pushed into it.
     */
    protected CommentListAdapter dataLoader;
    /**
     * The three top ids default to "" so the loader and adapter setters get an empty string, not
     * null, when the arguments lack them.
     */
    protected String topCommentId = "";
    protected String topReplyCommentId = "";
    protected String topRootCommentId = "";
    /**
     * Applied to the list only when it is greater than zero.
     */
    private int bottomPadding;
    /**
     * One listener is registered under four keys; it tells them apart by rebuilding each key from
     * recommendId, so the strings must match registerListeners exactly. Any other key goes to
     * onOtherEvent.
     */
    protected final ChangeListener<Object> eventListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String key, int from, int to, Object bean) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (("key_reader_comment_success_" + recommendId).equals(key)) {
                // The event bean is the id of the comment that got a reply; String.valueOf turns a
                // null bean into "null", which matches no comment.
                increaseReplyCount(String.valueOf(bean));
            } else if (("key_refresh_comment_reward" + recommendId).equals(key)) {
                // A reward change reloads the list from the first page and scrolls back to the
                // top.
                requestData(true);
                CommentListHelper.scrollToTop(getRecyclerView());
            } else if (("key_comment_set_top" + recommendId).equals(key) && bean instanceof Bundle) {
                updateTopComment((Bundle) bean);
            } else if (("key_comment_delete" + recommendId).equals(key) && bean instanceof Pair) {
                if (getAdapter() != null && getAdapter().getItems() != null) {
                    ListAdapter2<IListBean, Pair<String, Map<String, Object>>> adapter = getAdapter();
                    Pair pair = (Pair) bean;
                    // pair.first is the comment id and pair.second is passed through unchanged.
                    // When the helper returns a pinned bean, the loader's pinned flag is cleared.
                    CommentItemBean replyCount = CommentListHelper.deleteReply(adapter, (String) pair.first, pair.second);
                    if (replyCount != null && replyCount.isTop() && commentManager != null) {
                        commentManager.setTopComment(false);
                    }

                    // Once no comment item is left, the loader switches to its empty state.
                    if (commentManager != null && !CommentListHelper.hasCommentItem(getAdapter().getItems())) {
                        commentManager.showEmpty();
                    }
                }
            } else {
                onOtherEvent(key, from, to, bean);
            }
        }
    };
    /**
     * For fake comment events the from argument is the insert position and the bean is the local
     * comment.
     */
    protected final ChangeListener<CommentItemBean> fakeCommentListener = new ChangeListener<CommentItemBean>() {
        @Override
        public void onListenerChange(String key, int from, int to, CommentItemBean file) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (("key_reader_comment_fake_" + recommendId).equals(key)) {
                onFakeCommentAdded(from, file);
            }
        }
    };
    /**
     * Built during construction, before onCreate, so an override of createActionListener runs
     * before arguments are read and before subclass fields are initialised.
     */
    protected final CommentItemActionListener actionListener = createActionListener();

    /**
     * Applies a pin or unpin from the bundle: topAction 1 means pin, anything else unpin. When
     * pinning, every comment passed before the target is unpinned. The target gets the new flag,
     * the loader's flag is updated and the loop stops. Example: reward notice at 0 and target at 5
     * gives rewardDecPosition 1, so item 5 moves to 1, and the list scrolls to the top only when
     * pinning.
     */
    private void updateTopComment(Bundle bundle) {
        if (getAdapter() != null && getAdapter().getItems() != null) {
            boolean isAddAction = false;
            int firstCommentIndex = -1;
            int rewardDecPosition = 0;
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                Object bean = getAdapter().getItems().get(i);
                if (bean instanceof CommentItemBean) {
                    CommentItemBean commentBean = (CommentItemBean) bean;
                    // Only a reward notice in the very first row shifts the pin slot from 0 to 1.
                    if (i == 0 && commentBean.isRewardNotice()) {
                        ++rewardDecPosition;
                    }
                    String commentIdAction = bundle.getString("commentId");
                    int type = bundle.getInt("topAction");
                    // Read again on each comment bean; if the list holds no comment bean,
                    // isAddAction stays false and nothing moves.
                    isAddAction = type == 1;
                    // Hook that returns true by default; returning false leaves every flag
                    // untouched and firstCommentIndex at -1, so no move happens.
                    if (shouldHandleTopAction(bundle)) {
                        if (isAddAction) {
                            commentBean.setTop(false);
                        }

                        if (commentBean.getCommentId().equals(commentIdAction)) {
                            commentBean.setTop(isAddAction);
                            firstCommentIndex = i;
                            if (commentManager != null) {
                                commentManager.setTopComment(isAddAction);
                            }
                            break;
                        }
                    }
                }
            }

            if (hasExtraTopItems(firstCommentIndex, rewardDecPosition)) {
                getAdapter().moveItem(firstCommentIndex, rewardDecPosition);
                if (isAddAction) {
                    CommentListHelper.scrollToTop(getRecyclerView());
                }
            }
            // Flags were changed in place on the beans, so a full rebind is needed to redraw them.
            getAdapter().notifyDataSetChanged();
        }
    }

    private void showEmoticonDetail(CommentItemBean bean) {
        // Only comments that carry emoticon info pass their emoji id on to the emoji manager.
        if (bean.getEmoticonInfo() != null) {
            EmojiManager.INSTANCE.uploadEmoji(getActivity(), bean.getEmoticonInfo().getEmoId(), null);
        }
    }

    /**
     * Called from setBottomPadding and loadInitialData, so a padding set before the list view
     * exists is applied once it does. Turning off clip-to-padding lets rows scroll through the
     * padded area.
     */
    private void applyListBottomPadding() {
        if (bottomPadding > 0 && getRecyclerView() != null) {
            getRecyclerView().setClipToPadding(false);
            getRecyclerView().setPadding(getRecyclerView().getPaddingLeft(), getRecyclerView().getPaddingTop(), getRecyclerView().getPaddingRight(), bottomPadding);
        }
    }

    /**
     * Maps row gestures to fragment actions as the code stands: tap opens the menu, long press and
     * like post a reply event, unlike loads more replies, and the more button posts a blank reply.
     */
    protected CommentItemActionListener createActionListener() {
        return new CommentItemActionListener() {
            @Override
            public void onItemClick(CommentItemBean data, View view) {
                showMoreMenu(data, view);
            }

            @Override
            public void onItemLongClick(CommentItemBean data) {
                postReplyEvent(data);
            }

            @Override
            public void onReplyClick(BaseViewHolder holder, CommentItemBean bean) {
                // Reward notice rows do not open a comment detail page.
                if (!bean.isRewardNotice()) {
                    openCommentDetail(bean);
                }
            }

            @Override
            public void onMoreClick() {
                postBlankReply();
            }

            @Override
            public void onLikeClick(BaseViewHolder holder, CommentItemBean bean) {
                postReplyEvent(bean);
            }

            @Override
            public void onItemExposed(CommentItemBean data) {
                if (commentManager != null && data != null) {
                    // Passes the exposed comment's parent id to the loader's AI messaging.
                    commentManager.sendAiMessage(data.getParentId());
                }
            }

            @Override
            public void onAtUserClick(AtUserInfo user) {
                BaseCommentListFragment.this.onAtUserClick(user);
            }

            @Override
            public void onUnlikeClick(BaseViewHolder holder, CommentItemBean bean) {
                showMoreReplies(bean);
            }

            @Override
            public void onLoadMore() {
                // Load-more clears the adapter and requests the first page again, not the next
                // page.
                refreshList();
            }
        };
    }

    protected IListBean getPlaceholderBean() {
        return CommentListLoader.footerBean;
    }

    /**
     * The three top ids feed the filter, sort and scope setters in that order. The
     * onManagerCreated hook sees the loader before setView and addThreadListener are called in
     * onCreate.
     */
    protected CommentListLoader createCommentManager() {
        CommentListLoader loader = new CommentListLoader().setDocId(recommendId).setSourceType(commentType).setExtraInfo(notifyKey).setContentIsMine(contentIsMine).setExtraButtonMode(contentScheduled).setCommentFilter(topCommentId).setCommentSort(topReplyCommentId).setCommentScope(topRootCommentId).setClosable(commentClose);
        onManagerCreated(loader);
        return loader;
    }

    /**
     * Inserts the fake comment and then refreshes the loader's AI session.
     */
    protected void onFakeCommentAdded(int index, CommentItemBean file) {
        insertComment(index, file);
        if (commentManager != null) {
            commentManager.refreshAiSession();
        }

    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Pull-to-refresh is turned off after the base class has set up the view.
        setPullRefreshEnabled(false);
    }

    /**
     * Drops the bean when the list already contains it, when there is no loader, or when it comes
     * with index 1 while the fragment is hidden. A top-level comment replaces a placeholder-only
     * list or is inserted below the top rows; any other bean goes in as a local reply.
     */
    protected void insertComment(int index, CommentItemBean bean) {
        if (getAdapter() != null && getRecyclerView() != null) {
            if (getAdapter().getItems() != null && getAdapter().getItems().contains(bean)) {
                return;
            }

            if (commentManager == null) {
                return;
            }

            if (index == 1 && (!isVisible() || !getUserVisibleHint())) {
                return;
            }

            if (CommentListHelper.isTopLevelComment(bean)) {
                List<IListBean> dataList = getAdapter().getItems();
                if (CommentListHelper.isPlaceholderList(dataList)) {
                    // The new comment takes the placeholder's place at index 0, and a placeholder
                    // footer is added at 1 when needsPlaceholder allows it.
                    getAdapter().setItem(0, bean);
                    if (needsPlaceholder(dataList)) {
                        getAdapter().insertItem(1, getPlaceholderBean());
                    }
                } else {
                    // new comments go below the reward notice and pinned comments
                    int topItems = 0;
                    // The count covers the whole list, not only a leading run. Example: a reward
                    // notice plus one pinned comment gives topItems 2, so the new comment lands at
                    // index 2.
                    for (IListBean dataItem : dataList) {
                        if (dataItem instanceof CommentItemBean) {
                            CommentItemBean itemBean = (CommentItemBean) dataItem;
                            if (itemBean.isRewardNotice() || itemBean.isTop()) {
                                ++topItems;
                            }
                        }
                    }

                    getAdapter().insertItem(topItems, bean);
                    // the list keeps its first shown row in place, so the new one above it is scrolled to
                    getRecyclerView().scrollToPosition(topItems);
                }

                // Lets the helper redraw the reply rows that belong to the inserted comment.
                CommentListHelper.refreshSubComments(getAdapter(), bean);
            } else {
                CommentListHelper.addLocalReply(getAdapter(), bean);
            }
        }

    }

    /**
     * Adds one to the reply count of the first non-reply comment with this id, redraws its reply
     * rows and stops; no match leaves the list unchanged.
     */
    protected void increaseReplyCount(String commentId) {
        if (getAdapter() != null && getAdapter().getItems() != null) {
            List<IListBean> dataList = getAdapter().getItems();
            int size = dataList.size();

            for (int i = 0; i < size; ++i) {
                if (dataList.get(i) instanceof CommentItemBean && !CommentListHelper.isReplyComment(dataList.get(i))) {
                    CommentItemBean bean = (CommentItemBean) dataList.get(i);
                    if (bean != null && commentId.equals(bean.getCommentId())) {
                        bean.setReplyCount(bean.getReplyCount() + 1);
                        CommentListHelper.refreshSubComments(this.getAdapter(), bean);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean canPublish(CommentPublishTaskInfo taskInfo) {
        // Returns true only when the list exists, the fragment is shown and user-visible, and the
        // task's reply id equals recommendId.
        if (getAdapter() != null && getRecyclerView() != null && isVisible() && getUserVisibleHint() && taskInfo != null && TextUtils.equals(taskInfo.getReplyId(), recommendId)) {
            String parentId = "";
            if (taskInfo.getCommentResultBean() != null && taskInfo.getCommentResultBean().getCommentItem() != null) {
                parentId = taskInfo.getCommentResultBean().getCommentItem().getParentId();
            }

            // A comment with no parent scrolls to the top. A reply scrolls to its parent's row
            // when found, otherwise to the top; for example a parent at index 4 scrolls to 4. Each
            // of these paths returns true.
            if (TextUtils.isEmpty(parentId)) {
                CommentListHelper.scrollToTop(getRecyclerView());
                return true;
            } else {
                int parentPosition = -1;
                if (getAdapter().getItems() != null) {
                    int i = 0;

                    while (i < getAdapter().getItems().size()) {
                        Object item = getAdapter().getItems().get(i);
                        if (!(item instanceof CommentItemBean) || !((CommentItemBean) item).getCommentId().equals(parentId)) {
                            ++i;
                            continue;
                        }

                        parentPosition = i;
                        break;
                    }
                }

                if (parentPosition >= 0) {
                    CommentListHelper.scrollToPosition(getRecyclerView(), parentPosition);
                    return true;
                } else {
                    CommentListHelper.scrollToTop(getRecyclerView());
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    protected void showMoreMenu(CommentItemBean bean, View view) {
        analytics.GalaxyReporter.reportEntrance("讲讲评论更多操作");
        // The entrance is reported even when the menu does not open. The menu needs a valid bean
        // and a FragmentActivity, and gets this fragment as its callback.
        if (DataUtils.valid(bean) && getActivity() instanceof FragmentActivity) {
            CommentHelper.showCommentMenu((FragmentActivity) getActivity(), bean, getDetailBean(), this);
        }
    }

    protected void postReplyEvent(CommentItemBean bean) {
        // The key is not suffixed with recommendId; a null bean stands for a reply with no target,
        // as postBlankReply uses it.
        Support.getInstance().getCacheProvider().notifyChange("key_reader_comment_send", bean);
    }

    protected void showMoreReplies(CommentItemBean bean) {
        if (DataUtils.valid(bean) && commentManager != null) {
            // Replies are requested only while the helper reports some that are not yet loaded.
            int remains = CommentListHelper.getUnloadedReplyCount(bean);
            if (remains > 0) {
                analytics.GalaxyReporter.reportEntrance("讲讲查看更多回复");
                commentManager.loadReplies(bean);
            }
        }
    }

    protected void postBlankReply() {
        postReplyEvent(null);
    }

    @Override
    protected ListAdapter2<IListBean, Pair<String, Map<String, Object>>> createDataAdapter() {
        // The same object is kept in dataLoader and returned as the base adapter; onLoaderCreated
        // sees it before it is returned.
        dataLoader = new CommentListAdapter(getTracker(), exposureTracker).setSourceId(getPageName()).setViewConfig(actionListener).setSelectedId(topCommentId).setExcludeId(topRootCommentId);
        onLoaderCreated(dataLoader);
        return dataLoader;
    }

    protected void refreshList() {
        if (getAdapter() != null) {
            // Clears adapter state and items first, so the refresh starts from an empty list.
            getAdapter().clearState();
            getAdapter().setItems(null, true);
        }
        requestData(true);
    }

    protected int getCommentListStyle() {
        return commentType == 0 ? 1 : 2;
    }

    protected IDetailBean getDetailBean() {
        return null;
    }

    protected String getContentFrom() {
        return contentFrom;
    }

    /**
     * Used as the adapter's source id and as the page name of the exposure tracker.
     */
    public String getPageName() {
        return "详情页";
    }

    protected IDetailBean getRewardDetail() {
        return null;
    }

    @Override
    public ListAdapter2 getListParams() {
        return getAdapter();
    }

    protected String getCommentKey(CommentItemBean bean) {
        // Example: recommendId "r1" and comment id "c9" give "r1#c9".
        return recommendId + "#" + bean.getCommentId();
    }

    protected void openCommentDetail(CommentItemBean bean) {
        CommentItemBinder.openCommentDetail(getContext(), bean, "评论列表");
    }

    @Override
    public void onThreadInfo(CommentResponseBean.ReaderThreadInfo threadInfo) {
        // The adapter gets only non-null thread info, but onThreadInfoChanged is called even for
        // null.
        if (threadInfo != null && dataLoader != null) {
            dataLoader.setReaderThreadInfo(threadInfo);
        }

        onThreadInfoChanged(threadInfo);
    }

    protected void setManagerVisible(boolean visibleToUser) {
        if (commentManager != null) {
            // True makes the loader show its error state; false hides it.
            commentManager.showError(visibleToUser);
        }

    }

    protected void initExposureTracker() {
        // The label provider reads contentFrom and recommendId on each call, so later values are
        // what the tracker sees.
        exposureTracker = new FeedListHelper(new ViewLifecycleListener.LabelInfo2() {
            @Override
            public String getKey() {
                return getContentFrom();
            }

            @Override
            public String getTitle() {
                return recommendId;
            }
        });
    }

    @Override
    public void updateList(List<IListBean> list, boolean refresh, boolean isClosed, boolean hasFilterBlock, boolean hasDeleteByAuthor, boolean hasHiddenItem, int hiddenCount) {
        // onDataFiltered may change the list before the validity check; if isListDataValid rejects
        // it (by default a null or empty list), the adapter items stay as they were. The AI
        // session is refreshed either way.
        if (getAdapter() != null) {
            getAdapter().clearState();
            onDataFiltered(list);
            if (isListDataValid(list)) {
                getAdapter().setItems(list, refresh);
            }
        }

        if (commentManager != null) {
            commentManager.refreshAiSession();
        }
    }

    protected void onDataFiltered(List<IListBean> data) {
    }

    protected boolean isListDataValid(List<IListBean> data) {
        return DataUtils.valid(data);
    }

    /**
     * The exposure helper is built before the base load starts; bottom padding and the onListReady
     * hook follow it.
     */
    @Override
    protected void loadInitialData() {
        listHelper = new ListExposureTracker(commentType, contentType, recommendId, getPageName(), getVisibleHelper(), getRecyclerView());
        super.loadInitialData();
        applyListBottomPadding();
        onListReady();
    }

    protected void onListReady() {
    }

    protected boolean shouldHandleTopAction(Bundle bundle) {
        return true;
    }

    /**
     * Moves only when the target sits below the pin slot; -1, meaning not found, never does.
     */
    protected boolean hasExtraTopItems(int firstCommentIndex, int rewardDecPosition) {
        return firstCommentIndex > rewardDecPosition;
    }

    @Override
    public List<IListBean> loadLocalData() {
        // No local cache; lists come only from requests.
        return null;
    }

    protected boolean needsPlaceholder(List<IListBean> dataList) {
        // A footer placeholder is added only when a loader exists, comments are open, the list is
        // non-empty and the footer is not already in it.
        return commentManager != null && !commentClose && DataUtils.valid(dataList) && !dataList.contains(CommentListLoader.footerBean);
    }

    @Override
    protected RefreshState createCacheStrategy(String key) {
        return NoRefreshState.getInstance();
    }

    /**
     * Five keys, four on eventListener and one on fakeCommentListener; unregisterListeners must
     * build the same keys, so recommendId must not change between the two calls.
     */
    protected void registerListeners() {
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_set_top" + recommendId, eventListener);
        onRegisterListeners();
    }

    protected void onRegisterListeners() {
    }

    protected void onUnregisterListeners() {
    }

    protected void onAtUserClick(AtUserInfo user) {
    }

    @Override
    protected void loadOnUserVisible() {
    }

    protected void onPreDestroy() {
    }

    protected void onThreadInfoChanged(CommentResponseBean.ReaderThreadInfo threadInfo) {
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
        applyListBottomPadding();
    }

    /**
     * The adapter is not touched here; a successful page goes to the loader together with the
     * reward detail, and a failed one is ignored.
     */
    @Override
    protected void bindAdapterData(ListAdapter2<IListBean, Pair<String, Map<String, Object>>> listAdapter, List<IListBean> newData, boolean hasMore, boolean success) {
        if (success && commentManager != null) {
            commentManager.bindCommentData(newData, hasMore, false, getRewardDetail());
        }
    }

    @Override
    protected boolean hasUsablePage(List<IListBean> list) {
        // Paging stops once the loader is gone or reports no more comments.
        return commentManager != null && commentManager.hasMoreComments();
    }

    @Override
    protected boolean hasMoreData(List<IListBean> list) {
        // Any non-empty page counts as more data.
        return list != null && !list.isEmpty();
    }

    protected void onLoaderCreated(CommentListAdapter dataLoader) {

    }

    protected void onManagerCreated(CommentListLoader commentListLoader) {

    }

    @Override
    protected BaseRequest<List<IListBean>> createRequest(boolean isRefresh) {
        // Returns null after onDestroy has released the loader.
        return commentManager != null ? commentManager.requestComments(isRefresh) : null;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    protected void onOtherEvent(String eventKey, int action, int type, Object obj) {
    }

    @Override
    protected XRayTarget.Builder createXrayBuilder(View view) {
        return XRay.newListAdapterBuilder(getRecyclerView(), getTracker()).setConfig(XRay.newListItemBuilder(XRay.ListItemType.COMMENT));
    }

    protected void onFragmentPaused() {
    }

    protected void onFragmentResumed() {
    }

    protected void onViewDestroyed() {
    }

    /**
     * Arguments are read first because createCommentManager reads the fields they set; with no
     * arguments, the fields keep their defaults. The exposure tracker is built before the base
     * onCreate, and the listeners are registered last, once the loader is attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
            onArgumentsRead(arguments);
        }

        initExposureTracker();
        super.onCreate(savedInstanceState);
        commentManager = createCommentManager();
        commentManager.setView(this);
        commentManager.addThreadListener(this);
        registerListeners();
    }

    protected void readArguments(@NonNull Bundle bundle) {
        // Missing keys give null strings, false and 0, except the three top ids, which default to
        // "".
        recommendId = bundle.getString("recommendId");
        contentId = bundle.getString("contentId");
        contentType = bundle.getString("contentType");
        contentFrom = bundle.getString("contentFrom");
        contentIsMine = bundle.getBoolean("contentIsMine");
        contentScheduled = bundle.getInt("contentScheduled");
        commentClose = bundle.getBoolean("commentClose");
        commentType = bundle.getInt("commentType");
        notifyKey = bundle.getString("notifyKey");
        topCommentId = bundle.getString("topCommentId", "");
        topReplyCommentId = bundle.getString("topReplyCommentId", "");
        topRootCommentId = bundle.getString("topRootCommentId", "");
    }

    protected void onArgumentsRead(@NonNull Bundle arguments) {
    }

    @Override
    public void onDestroy() {
        // The loader is released and set to null first, so callbacks arriving later find no
        // loader. The base onDestroy runs last, after the hooks.
        if (commentManager != null) {
            commentManager.release();
            commentManager = null;
        }

        unregisterListeners();
        if (exposureTracker != null) {
            exposureTracker.onDestroy();
        }

        onPreDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the exposure helper with the view; the loader lives until onDestroy.
        if (listHelper != null) {
            listHelper.release();
        }

        onViewDestroyed();
    }

    @Override
    public void onRequestError(boolean loadMore, VolleyError volleyError) {
        super.onRequestError(loadMore, volleyError);
        // loadMore is the base class's isRefresh: the loader shows its error item only when a
        // refresh failed.
        setManagerVisible(loadMore);
        updateErrorView(false);
    }

    @Override
    public void onPause() {
        // Exposure tracking and the loader's AI callback stop before the base pause runs; the
        // toast button listener is removed after it.
        if (exposureTracker != null) {
            exposureTracker.onPause();
        }

        onFragmentPaused();
        if (commentManager != null) {
            commentManager.removeAiCallback();
        }

        super.onPause();
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
    }

    @Override
    public void onResume() {
        // Mirrors onPause: the toast button listener is added and the loader's AI session is
        // started again.
        super.onResume();
        onFragmentResumed();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
        if (commentManager != null) {
            commentManager.startAiSession();
        }

    }

    @Override
    protected void onUserVisibleHintChanged(boolean visibleToUser) {
        super.onUserVisibleHintChanged(visibleToUser);
        if (exposureTracker != null) {
            // Passes visibility on so the tracker can tell which rows the user actually sees.
            exposureTracker.setVisibleToUser(visibleToUser);
        }

    }

    protected void unregisterListeners() {
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_refresh_comment_reward" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_set_top" + recommendId, eventListener);
        onUnregisterListeners();
    }

    @Override
    public void onCommentChanged(@NonNull ActionItem actionItem) {
        // Menu results carry the comment under "comment_data"; any other value ends the call. Item
        // ids: 0 reply, 1 copy, 2 delete dialog, 3 report, 4 and 5 set-top with action code 1 and
        // 2, 6 emoji, 7 reward distribution; other ids do nothing.
        Object obj = actionItem.getExtra("comment_data");
        if (!(obj instanceof CommentItemBean)) {
            return;
        }

        CommentItemBean bean = (CommentItemBean) obj;
        if (actionItem.getItemId() == 1) {
            // The text to copy comes from "copy_content" and goes to the clipboard with an empty
            // label.
            String copyContent = (String) actionItem.getExtra("copy_content");
            ClipboardHelper.getInstance().copy("", copyContent);
            analytics.GalaxyReporter.reportCommentEntrance(recommendId, bean.getCommentId(), "tieMenu_copy", "讲讲评论");
        } else if (actionItem.getItemId() == 3) {
            // Reporting opens a new page, so it is skipped unless the activity is alive and this
            // fragment is resumed.
            if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                return;
            }

            GalaxyReporter.reportCommentEntrance(recommendId, bean.getCommentId(), "tieMenu_report", "讲讲评论");
            String reportRecommendId = recommendId;
            String reportCommentId = bean.getCommentId();
            String reportContent = bean.getContent();
            // The report gets the comment's key built by getCommentKey, recommendId and comment id
            // joined by "#".
            String reportKey = getCommentKey(bean);
            FeedbackReporter.ReportNavigator.openCommentReport(getContext(), reportRecommendId, reportCommentId, reportContent, reportKey);
        } else if (actionItem.getItemId() == 0) {
            analytics.GalaxyReporter.reportCommentEntrance(recommendId, bean.getCommentId(), "tieMenu_reply", "讲讲评论");
            postReplyEvent(bean);
        } else if (actionItem.getItemId() == 2) {
            CommentHelper.showDeleteCommentDialog((FragmentActivity) getActivity(), bean.getRecommendId(), bean.getCommentId(), bean.getParentId(), bean.getReplyCount());
        } else if (actionItem.getItemId() == 4) {
            // The last argument tells the helper whether the loader already has a pinned comment;
            // with no loader it is false.
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), bean.getRecommendId(), bean.getCommentId(), getCommentListStyle(), 1, commentManager != null && commentManager.isTopComment());

        } else if (actionItem.getItemId() == 5) {
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), bean.getRecommendId(), bean.getCommentId(), getCommentListStyle(), 2, commentManager != null && commentManager.isTopComment());
        } else if (actionItem.getItemId() == 6) {
            showEmoticonDetail(bean);
        } else if (actionItem.getItemId() == 7) {
            IDetailBean detailBean = getDetailBean();
            // Reward distribution needs the detail bean, which is null unless a subclass overrides
            // getDetailBean.
            if (detailBean != null) {
                GalaxyReporter.reportCommentEntrance(recommendId, bean.getCommentId(), "发放悬赏", "");
                DistributeRewardFragment.Companion.show((FragmentActivity) getActivity(), detailBean.getCommentReward(), bean.getUser(), detailBean.getContentId(), bean.getCommentId());
            }
        }
    }
}
