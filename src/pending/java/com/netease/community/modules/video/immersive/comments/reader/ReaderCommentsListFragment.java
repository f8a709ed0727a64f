/*
 * Shows the comment list for one piece of content, identified by recommendId, and keeps it in step
 * with comment actions made elsewhere in the app. onCreate reads the arguments, builds and
 * attaches a CommentPresenter, and registers cache-provider listeners keyed by recommendId;
 * onDestroy removes the same listeners. The presenter creates the network requests, and loaded
 * pages come back through onListLoaded into the CommentListAdapter built in createAdapter. Row
 * taps go through commentActionListener, and menu actions through onCommentMenuAction. Events from
 * other screens (reply success, deletion, pinning, support, locally inserted comments) change the
 * adapter's items in place instead of reloading the list.
 */
package com.netease.community.modules.video.immersive.comments.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import a7.CommentListAdapter;

import ak.ListEmptyView;
import ak.ListEmptyViews;

import b7.CommentConstants;
import b7.CommentListUtils;

import c7.ShareUtils;

import ca.CommentAgainstHelper;

import cd.CommentCallbacks.CommentListener;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.community.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.community.biz.reader.detail.views.ReaderHeaderCallback;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import app.emptystate.EmojiManager;
import com.netease.community.modules.comment.reward.DistributeRewardFragment;
import comment.helper.CommentHelper;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.support.Support;

import d7.CommentPresenter;

import ea.CommentActionListener;

import fo.RequestTask;

import g7.ExposureTracker;

import app.feedback.FeedbackReporter;

import hg.ViewUtils;

import ie.NewsItemConverter;

import ip.ChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kj.ListPresenter;

import wf.ClipboardHelper;

import y6.CommentBarController;

import yl.ChatStatistics;

/**
 * A request-driven list fragment whose rows are IListBean, whose request result is
 * List<IListBean>, and whose header data is a string and map pair. It also takes the publish
 * toast's button click, so that a tap on the toast scrolls the list to the new comment.
 */
public class ReaderCommentsListFragment extends BaseRequestListFragment<IListBean, List<IListBean>, Pair<String, Map<String, Object>>> implements ReaderHeaderCallback<Pair<String, Map<String, Object>>>, ia.ToastBtnClickListener {

    /**
     * Created in initListView and released in onDestroyView; page visibility changes are forwarded
     * to it.
     */
    private ExposureTracker exposureTracker;
    /**
     * Built in onCreate and set to null in onDestroy, which is why most callers null-check it. It
     * creates requests, turns loaded data into rows, tracks whether a pinned comment exists, and
     * reports thread info.
     */
    private CommentPresenter commentPresenter;

    /**
     * Injected from outside; applyThreadInfo pushes thread switches into it, and onDestroy clears
     * it.
     */
    private CommentBarController switchesHelper;

    private String docId;
    private String boardId;

    /**
     * reply id
     */
    private String recommendId;
    /**
     * 是不是自己的内容
     */
    private boolean contentIsMine;
    /**
     * 是不是禁止评论
     */
    private boolean commentClose;

    /**
     * 该评论的来源
     */
    private String from;

    /**
     * 评论类型
     */
    private int commentType;

    /**
     * Passed on to the presenter only.
     */
    private String notifyKey;

    /**
     * 置顶评论
     */
    private String topCommentId;
    /**
     * Sent only to the presenter; topRootCommentId below also goes to the adapter.
     */
    private String topReplyCommentId;
    private String topRootCommentId;

    /**
     * Set with detailBean through setDetailInfo. Only when both are present does the list use the
     * detail bean: a reload shows a LOADING placeholder, loaded pages pass it to handleData, and a
     * failed refresh still hands it to the presenter.
     */
    private boolean commentRewardEnabled;
    private IDetailBean detailBean;

    /**
     * Same object as the list adapter, kept with its concrete type so applyThreadInfo can call
     * setThreadInfo on it. It stays null until createAdapter runs.
     */
    private CommentListAdapter commentAdapter;
    /**
     * Read only in createAdapter, so a listener set after the adapter exists never reaches it.
     */
    private CommentListener commentListener;

    /**
     * Written only by applyThreadInfo from the thread's props status.
     */
    private int propsStatus;



    /**
     * Stores the reward switch and the detail bean together. Both later decide whether
     * reward-related rows and data take part in loading.
     */
    public void setDetailInfo(boolean enableDetailOscar,IDetailBean detailBean) {
        this.commentRewardEnabled = enableDetailOscar;
        this.detailBean = detailBean;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setSwitchesHelper(CommentBarController switchesHelper) {
        this.switchesHelper = switchesHelper;
    }




    /**
     * Gives the header callback the list adapter itself.
     */
    @Override
    public ListPresenter getCommentAdapter() {
        return getAdapter();
    }

    /**
     * Given to the adapter in createAdapter; each row action is sent on to one of this fragment's
     * private handlers.
     */
    private CommentActionListener commentActionListener = new CommentActionListener() {
        @Override
        public void onRetryClick() {
            reloadWithLoading();
        }

        @Override
        public void onMoreActionClick(ReaderCommentBean comment, View anchorView) {
            showMoreOperations(comment, anchorView, detailBean);
        }

        @Override
        public void onMoreReplyClick(app.card.holder.BaseViewHolder vh, ReaderCommentBean comment) {
            onCommentFoldToggle(comment);
        }

        @Override
        public void onVideoClick(app.card.holder.BaseViewHolder vh, ReaderCommentBean comment) {
            openVideoPage(vh, comment);
        }

        @Override
        public void onInputClick() {
            sendEmptyReplyEvent();
        }

        @Override
        public void onShareClick(app.card.holder.BaseViewHolder vh, ReaderCommentBean comment) {
            // Reward notice rows ignore the share button.
            if (!comment.isRewardNotice()) {
                shareComment(comment);
            }
        }

        @Override
        public void onCommentClick(app.card.holder.BaseViewHolder vh, ReaderCommentBean comment) {
            sendReplyEvent(comment);
        }

        @Override
        public void onReplyClick(ReaderCommentBean comment) {
            sendReplyEvent(comment);
        }
    };

    /**
     * Opens the full-screen video page for a comment that carries a video. The on-screen bounds of
     * the row's geng_icon view become the animation start; if that view is missing, all four
     * values stay 0.
     */
    private void openVideoPage(app.card.holder.BaseViewHolder<IListBean> vh, ReaderCommentBean comment) {
        if (vh == null || !DataUtils.valid(comment)) {
            return;
        }
        View geng = vh.getView(R.id.geng_icon);
        int[] anim = new int[4];
        if (geng != null) {
            anim[0] = ViewUtils.getScreenLeft(geng);
            anim[1] = ViewUtils.getScreenTop(geng);
            anim[2] = ViewUtils.getScreenRight(geng);
            anim[3] = ViewUtils.getScreenBottom(geng);
        }

        // The bounds are read first, but nothing opens unless the comment's video bean is valid.
        BaseVideoBean videoBean = comment.getVideoInfo();
        // 视频内容不合法
        if (!DataUtils.valid(videoBean)) {
            return;
        }

        // The post id joins recommend id and comment id with an underscore, so "r1" and "c9" give
        // "r1_c9"; the recommend id is also used as the doc id.
        VideoPageParams params = new VideoPageParams(videoBean.getVid())
                .animStartLocation(anim)
                .newsData(NewsItemConverter.toNewsItemBean(comment))
                .docId(comment.getRecommendId())
                .postId(comment.getRecommendId() + '_' + comment.getCommentId())
                .bizType(3);
        VideoNavigator.startVideoPage(getContext(), params, true);
    }

    /**
     * Handles the "more replies" tap in one of three ways. An already unfolded comment starts a
     * reply. A folded comment with more replies than FOLD_REPLY_COUNT opens the second-level page.
     * Otherwise the comment is unfolded in place and the whole list is refreshed.
     */
    private void onCommentFoldToggle(ReaderCommentBean comment) {
        if (!DataUtils.valid(comment)) {
            return;
        }
        if (comment.isUnfolded()) {
            sendReplyEvent(comment);
        } else {
            if (comment.getReplyCount() > CommentConstants.FOLD_REPLY_COUNT) {
                openSecondCommentPage(comment.getCommentId());
                ChatStatistics.trackClick("讲讲查看更多回复");
            } else {
                comment.setUnfolded(true);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the immersive container, through a cache-provider event, to open the reply page for one
     * top-level comment. The bundle carries the comment id, whether a pinned comment exists, and
     * the tab type.
     */
    private void openSecondCommentPage(String parentId) {
        boolean hasSetTopComment = commentPresenter.hasTopComment();
        // The same mapping is used for pinning and in the set-top listener: commentType 0 gives
        // tab 1, any other value gives tab 2.
        int type = commentType == 0 ? 1 : 2;
        Bundle bundle = new Bundle();
        bundle.putString("commentId", parentId);
        bundle.putBoolean("hasSetTopComment", hasSetTopComment);
        bundle.putInt("tabType", type);
        Support.getInstance().getCacheProvider().triggerEvent("key_immersive_show_reader_second_comment_page", bundle);

    }

    /**
     * Sends the reply event with a null comment, which is the case where no comment is being
     * replied to.
     */
    private void sendEmptyReplyEvent() {
        sendReplyEvent(null);
    }

    /**
     * Clears the adapter and refreshes from the network. If rewards are on and a detail bean is
     * set, the list first holds a single LOADING placeholder; otherwise it is set to a null list.
     */
    private void reloadWithLoading() {
        if (getAdapter() != null) {
            getAdapter().reset();

            List<IListBean> list = null;
            if (detailBean != null && commentRewardEnabled) {
                list = new ArrayList<>();
                //添加LOADING占位
                ReaderOtherItemBean loadingPlaceHolder = new ReaderOtherItemBean();
                loadingPlaceHolder.setType("LOADING");
                list.add(loadingPlaceHolder);
            }
            getAdapter().setItems(
                    list, true
            );
        }
        loadNetData(true);
    }

    /**
     * The click is counted before the validity check, so it is recorded even when no menu opens.
     * The menu needs a FragmentActivity host.
     */
    private void showMoreOperations(ReaderCommentBean comment, View anchor, IDetailBean detailBean) {
        ChatStatistics.trackClick("讲讲评论更多操作");
        if (DataUtils.valid(comment) && getActivity() instanceof FragmentActivity) {
            CommentHelper.showCommentMenu(((FragmentActivity) getActivity()), comment, detailBean, this::onCommentMenuAction);
        }
    }

    /**
     * Carries out the chosen comment menu item, which is picked by item id. The comment comes from
     * the "comment_data" extra; any other extra type ends the call with no action.
     */
    public void onCommentMenuAction(@NonNull ActionItem event) {
        Object oObj = event.getExtra("comment_data");
        if (!(oObj instanceof ReaderCommentBean)) {
            return;
        }
        ReaderCommentBean comment = (ReaderCommentBean) oObj;
        // Id 1 copies the text passed in the "copy_content" extra, not the comment's own content.
        if (event.getItemId() == 1) {
            ClipboardHelper.getInstance().copy("", (String) event.getExtra("copy_content"));
            ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(), "tieMenu_copy", "讲讲评论");
        } else if (event.getItemId() == 2) {
            // The reply count is passed to the delete dialog together with the ids.
            CommentHelper.showDeleteCommentDialog(
                    (FragmentActivity) getActivity(),
                    comment.getRecommendId(),
                    comment.getCommentId(),
                    comment.getParentId(),
                    comment.getReplyCount());
        } else if (event.getItemId() == 4) {
            // Ids 4 and 5 both call setCommentTop, differing only in the 1 or 2 argument. The
            // presenter's pinned-comment flag is passed as false when there is no presenter.
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), comment.getRecommendId(), comment.getCommentId(),
                    commentType == 0 ? 1 : 2, 1, commentPresenter != null && commentPresenter.hasTopComment());
        } else if (event.getItemId() == 5) {
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), comment.getRecommendId(), comment.getCommentId(),
                    commentType == 0 ? 1 : 2, 2, commentPresenter != null && commentPresenter.hasTopComment());
        } else if (event.getItemId() == 3) {
            // Reporting is skipped without any notice if the host is finishing, the fragment is
            // not resumed, or the user is not logged in.
            if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                return;
            }
            if (!AccountManager.INSTANCE.isLogin2()) {
                return;
            }
            ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(), "tieMenu_report", "讲讲评论");
            FeedbackReporter.ReportNavigator.openCommentReport(getContext(), recommendId, comment.getCommentId(), comment.getContent(), "");
        } else if (event.getItemId() == 0) {
            ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(), "tieMenu_reply", "讲讲评论");
            sendReplyEvent(comment);
        } else if (event.getItemId() == 6) {
            openEmoticon(comment);
        } else if (event.getItemId() == 7) {
            // Giving out the reward needs the detail bean for its reward and content id; without
            // it, id 7 does nothing.
            if (detailBean != null) {
                ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(), "发放悬赏", "");
                DistributeRewardFragment.Companion.show((FragmentActivity) getActivity(), detailBean.getCommentReward(), comment.getUser(), detailBean.getContentId(), comment.getCommentId());
            }
        } else if (event.getItemId() == 7) {
            // CommentMenuBuilder builds no prop-reward or against item: ids 7 and 5 reach the branches above.
            ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(), "tieMenu_reward", "讲讲评论");
            showRewardDialog(event);
        } else if (event.getItemId() == 5) {
            onCommentAgainst(comment);
        }
    }

    /**
     * Does nothing for comments without emoticon info.
     */
    private void openEmoticon(ReaderCommentBean comment) {
        if (comment.getEmoticonInfo() != null) {
            EmojiManager.INSTANCE.uploadEmoji(getActivity(), comment.getEmoticonInfo().getEmoId(), null);
        }
    }

    private void shareComment(ReaderCommentBean comment) {
        ShareUtils.shareComment(getContext(), comment, "评论列表");
    }

    /**
     * The statistic label depends on the comment's against flag as read after the toggle call.
     */
    private void onCommentAgainst(ReaderCommentBean comment) {
        if (comment == null) {
            return;
        }
        CommentAgainstHelper.toggleAgainst(getContext(), comment.isAgainsted(), comment);
        ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(), !comment.isAgainsted() ? "tieMenu_cai" : "tieMenu_caiCancel",
                "讲讲评论");
    }

    private void showRewardDialog(ActionItem event) {
    }

    /**
     * Reached through the thread-info listener set in onCreate. It pushes the thread info into the
     * adapter and the switch switchesHelper, when each is present.
     */
    private void applyThreadInfo(ReaderCommentResponse.ReaderThreadInfo threadInfo) {
        if (commentAdapter != null) {
            commentAdapter.setThreadInfo(threadInfo);
        }
        if (switchesHelper != null && threadInfo != null) {
            switchesHelper.updateSwitches(threadInfo.getSwitches());
        }
        // The assignment inside the condition copies the thread's props status. A status of 1 is
        // then stored as 2, and a null threadInfo leaves propsStatus unchanged.
        if (threadInfo != null && (propsStatus = threadInfo.getPropsStatus()) == 1) {
            propsStatus = 2;
        }
    }

    protected String getPageName() {
        return "详情页";
    }

    @Override
    public void onCommentAdded(ReaderCommentBean item) {

    }


    /**
     * Item action type 1001 from a comment row opens the video page, just like onVideoClick.
     */
    @Override
    public void onItemEvent(app.card.holder.BaseViewHolder<IListBean> vh, Object item, int actionType) {
        super.onItemEvent(vh, item, actionType);
        if (actionType == 1001 && item instanceof ReaderCommentBean) {
            openVideoPage(vh, (ReaderCommentBean) item);
        }
    }



    /**
     * Loaded items reach the presenter only when haveMore is true. The detail bean goes with them
     * only when rewards are enabled.
     */
    @Override
    protected void applyListData(ListPresenter<IListBean, Pair<String, Map<String, Object>>> listPresenter, List<IListBean> items, boolean refresh, boolean haveMore) {
        if (haveMore) {
            if (commentPresenter != null) {
                commentPresenter.handleData(items, refresh, false, commentRewardEnabled ? detailBean : null);
            }
        }
    }

    /**
     * An empty page is treated as invalid, the same as null.
     */
    @Override
    protected boolean isDataValid(List<IListBean> param) {
        return param != null && !param.isEmpty();
    }

    @Override
    protected boolean needNetRequest() {
        return super.needNetRequest();
    }

    /**
     * The presenter owns request building; after onDestroy there is no presenter and the request
     * is null.
     */
    @Override
    protected RequestTask<List<IListBean>> createNetRequest(boolean refresh) {
        if (commentPresenter != null) {
            return commentPresenter.createRequest(refresh);
        }
        return null;
    }

    /**
     * There is no local cache: loading always starts from the network.
     */
    @Override
    public List<IListBean> loadLocalData() {
        return null;
    }

    /**
     * Resets the adapter, then sets the new items. Each NewsItemBean without a refresh id is
     * stamped with the current time in milliseconds, so rows from one load share one id. A page
     * made of a single SUPERVISED item also shows state view 60011, but the items are still set.
     */
    @Override
    public void onListLoaded(List<IListBean> items, boolean refresh, boolean fromNet, boolean canLoadMore, boolean fromCache, boolean finished, int code) {
        if (getAdapter() != null) {
            getAdapter().reset();
            if (!DataUtils.isEmpty(items)) {
                String refreshId = String.valueOf(System.currentTimeMillis());
                for (IListBean item : items) {
                    if (item instanceof NewsItemBean) {
                        NewsItemBean newsItem = (NewsItemBean) item;
                        if (TextUtils.isEmpty(newsItem.getRefreshId())) {
                            newsItem.setRefreshId(refreshId);
                        }
                    }
                }
                if (items.size() == 1) {
                    IListBean item = items.get(0);
                    if (item instanceof ReaderOtherItemBean
                            && "SUPERVISED".equals(((ReaderOtherItemBean) item).getType())) {
                        showStateView(60011);
                    }
                }
            }
            getAdapter().setItems(items, refresh);
        }
    }

    /**
     * 发出发送评论事件
     */
    private void sendReplyEvent(ReaderCommentBean comment) {
        // Listeners of "key_reader_comment_send" get the comment to reply to, or null.
        Support.getInstance().getCacheProvider().triggerEvent("key_reader_comment_send", comment);
    }

    @Override
    protected com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar createTopBar() {
        // No top bar and no page header are built.
        return null;
    }

    @Override
    protected void initPageHeader() {
    }

    /**
     * The arguments are read before super.onCreate and before the presenter is built, because both
     * the presenter and the listener keys need them. The top ids default to "" when missing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            docId = getArguments().getString("docId");
            boardId = getArguments().getString("boardId");
            recommendId = getArguments().getString("recommendId");
            contentIsMine = getArguments().getBoolean("contentIsMine");
            commentClose = getArguments().getBoolean("commentClose");
            from = getArguments().getString("from");
            commentType = getArguments().getInt("commentType");
            notifyKey = getArguments().getString("notifyKey");

            // 置顶评论
            topCommentId = getArguments().getString("topCommentId", "");
            topReplyCommentId = getArguments().getString("topReplyCommentId", "");
            topRootCommentId = getArguments().getString("topRootCommentId", "");
        }
        super.onCreate(savedInstanceState);
        commentPresenter = new CommentPresenter().setRecommendId(recommendId).setCommentType(commentType).setNotifyKey(notifyKey).setContentIsMine(contentIsMine)
                .setTopCommentId(topCommentId).setTopReplyCommentId(topReplyCommentId).setTopRootCommentId(topRootCommentId).setCommentClose(commentClose);
        commentPresenter.attach(this);
        commentPresenter.setThreadInfoListener((threadInfo) -> applyThreadInfo(threadInfo));
        // Every key except the support key has recommendId appended; a null recommendId gives the
        // text "null" as the suffix. onDestroy must remove exactly these keys.
        Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_set_top" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_support", commentEventListener);
    }

    /**
     * One listener for five keys, split by the key text. Each branch changes adapter items in
     * place.
     */
    private ChangeListener<Object> commentEventListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String key, int related, int data, Object extra) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (("key_reader_comment_success_" + recommendId).equals(key)) {
                // The extra is turned into text and taken as the id of the comment that was
                // replied to.
                onCommentReplied(String.valueOf(extra));
            } else if (("key_refresh_comment_reward" + recommendId).equals(key)) {
                // A reward change reloads the first page and scrolls back to the top.
                loadNetData(true);
                CommentListUtils.scrollToTop(getRecyclerView());
            } else if ("key_reader_comment_support".equals(key)) {
                onCommentSupported(String.valueOf(extra));
            } else if (("key_comment_set_top" + recommendId).equals(key) && extra instanceof Bundle) {
                // Pins or unpins one comment and moves it to the top. footerIndex becomes 1 when
                // row 0 is a reward notice, so the moved row lands under that notice. An event for
                // the other tab skips every row, newPosition stays -1, and nothing moves.
                int newPosition = -1;
                int footerIndex = 0;
                if (getAdapter() != null && getAdapter().getItems() != null) {
                    boolean isTop = false;
                    for (int i = 0; i < getAdapter().getItems().size(); i++) {
                        Object obj = getAdapter().getItems().get(i);
                        if (obj instanceof ReaderCommentBean) {
                            ReaderCommentBean comment = (ReaderCommentBean) obj;
                            if (i == 0 && comment.isRewardNotice()) {
                                footerIndex++;
                            }
                            String commentId = ((Bundle) extra).getString("commentId");
                            int tabType = ((Bundle) extra).getInt("tabType");
                            int topAction = ((Bundle) extra).getInt("topAction");
                            // topAction 1 means pin; any other value unpins the matched comment,
                            // which still moves to footerIndex.
                            boolean topSetAction = topAction == 1;
                            int tab = commentType == 0 ? 1 : 2;
                            if (tabType != tab) {
                                continue;
                            }
                            // When pinning, each comment visited before the match loses its pin,
                            // so at most the new one stays pinned among those rows.
                            if (topSetAction) {
                                comment.setTop(false);
                            }
                            if (comment.getCommentId().equals(commentId)) {
                                newPosition = i;
                                isTop = topSetAction;
                                comment.setTop(isTop);
                                if (commentPresenter != null) {
                                    commentPresenter.setHasTopComment(isTop);
                                }
                                break;
                            }

                        }
                    }
                    // Example: a reward notice at 0 and the target at 5 gives moveItem(5, 1), and
                    // pinning scrolls to the top. When no match is found, -1 fails the check.
                    if (newPosition >= footerIndex) {
                        getAdapter().moveItem(newPosition, footerIndex);
                        if (isTop) {
                            CommentListUtils.scrollToTop(getRecyclerView());
                        }
                    }
                }
                getAdapter().notifyDataSetChanged();
            } else if (("key_comment_delete" + recommendId).equals(key) && extra instanceof Pair) {
                boolean needFoldUp = false;
                boolean isFind = false;
                int index = -1;
                if (getAdapter() != null && getAdapter().getItems() != null) {
                    for (int i = 0; i < getAdapter().getItems().size(); i++) {
                        Object obj = getAdapter().getItems().get(i);
                        if (!(obj instanceof ReaderCommentBean)) {
                            continue;
                        }
                        // 子回复也会刷新
                        ReaderCommentBean comment = (ReaderCommentBean) obj;
                        Pair pair = (Pair) extra;
                        int subReplyCount = 0;
                        if (pair.second instanceof Map) {
                            subReplyCount = (int) ((Map<?, ?>) pair.second).get("replyCount");
                        }
                        // Only the parent row of a deleted reply has its reply count reduced. The
                        // amount is the deleted reply plus its own sub-replies: with "replyCount"
                        // 2 in the map, the count drops by 3. The map value must be an Integer,
                        // because it is unboxed with a cast.
                        // A match on a first-level comment removes the whole row. A match inside
                        // its sub-comments only drops that reply and refreshes the parent row.
                        if (comment.getCommentId().equals(pair.first)) {
                            isFind = true;
                            // 删除的是一级评论时整条移除
                            needFoldUp = false;
                            index = i;
                            if (comment.isTop()) {
                                // The presenter is told that no pinned comment remains, so later
                                // pin and second-page requests report that.
                                commentPresenter.setHasTopComment(false);
                            }
                            break;
                        }
                        List<ReaderCommentBean> subComments = comment.getSubComments();
                        if (DataUtils.valid(subComments)) {
                            for (ReaderCommentBean sub : subComments) {
                                if (sub != null && sub.getCommentId().equals(pair.first)) {
                                    isFind = true;
                                    needFoldUp = true;
                                    index = i;
                                    comment.setReplyCount(comment.getReplyCount() - (1 + subReplyCount));
                                    // The list is changed inside its own for-each loop, so the
                                    // break right after the removal is what keeps the iterator
                                    // from running on.
                                    subComments.remove(sub);
                                    break;
                                }
                            }
                        }
                        if (isFind) {
                            break;
                        }
                    }
                }

                if (isFind) {
                    if (index >= 0) {
                        if (!needFoldUp) {
                            getAdapter().removeItem(index);
                            // When only one row remains after removing the comment, the presenter
                            // is asked to show its empty state.
                            if (getAdapter().getItems().size() == 1) {
                                commentPresenter.showEmpty();
                            }
                        } else {
                            // For a removed sub-reply the parent row stays and is re-bound with
                            // its reduced count and shortened sub-list.
                            getAdapter().updateItem(index, getAdapter().getItems().get(index));
                        }
                    }
                }
            }
        }
    };

    /**
     * Adds one to the reply count of the first row whose id matches. The row is refreshed with a
     * partial payload at the adapter position converted from the item index.
     */
    private void onCommentReplied(String recomment) {
        if (getAdapter() != null && getAdapter().getItems() != null) {
            List<IListBean> items = getAdapter().getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i) instanceof ReaderCommentBean) {
                    ReaderCommentBean readerComment = (ReaderCommentBean) items.get(i);
                    if (readerComment != null && recomment.equals(readerComment.getCommentId())) {
                        readerComment.setReplyCount(readerComment.getReplyCount() + 1);
                        getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(i), 6);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Changes no data; it only sends a partial refresh with payload 7 to the matching row.
     */
    private void onCommentSupported(String recomment) {
        if (getAdapter() != null && getAdapter().getItems() != null) {
            List<IListBean> items = getAdapter().getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i) instanceof ReaderCommentBean) {
                    ReaderCommentBean readerComment = (ReaderCommentBean) items.get(i);
                    if (readerComment != null && recomment.equals(readerComment.getCommentId())) {
                        getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(i), 7);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only the related flag and the comment are passed on; the position argument is not used.
     */
    private ChangeListener<ReaderCommentBean> fakeCommentListener = new ChangeListener<ReaderCommentBean>() {
        @Override
        public void onListenerChange(String key, int related, int position, ReaderCommentBean extra) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (("key_reader_comment_fake_" + recommendId).equals(key)) {
                insertFakeComment(related, extra);
            }
        }
    };

    /**
     * Inserts a locally built comment before the server has it. A comment already in the list, by
     * equals, is skipped, and so is one sent from a screen that is no longer shown (related 1).
     */
    private void insertFakeComment(int related, ReaderCommentBean fakeComment) {
        if (getAdapter() == null || getRecyclerView() == null) {
            return;
        }
        if (getAdapter().getItems() != null && getAdapter().getItems().contains(fakeComment)) {
            //已经包含就不插入了
            return;
        }

        if (commentPresenter == null) {
            return;
        }

        if (related == 1 && (!isVisible() || !getUserVisibleHint())) {
            //发送方已经不展示ui，不显示
            return;
        }
        String parentId = fakeComment.getParentId();
        if (TextUtils.isEmpty(parentId)) {
            // In an empty list, row 0 is replaced by the new comment and a FOOTER row is added at
            // 1. Its message is checked in order: the close tip when comments are closed and a tip
            // exists, "all loaded" when everything is loaded and the count is above 0,
            // filter-block, deleted-by-author, and otherwise "all loaded".
            if (CommentListUtils.isEmptyComments(getAdapter().getItems())) {
                getAdapter().updateItem(0, fakeComment);
                //footer
                ReaderOtherItemBean footer = new ReaderOtherItemBean();
                footer.setType("FOOTER");
                if (commentClose && !TextUtils.isEmpty(commentPresenter.getCloseTip())) {
                    footer.setMsg(commentPresenter.getCloseTip());
                } else if (commentPresenter.isLoadAll() && commentPresenter.getCommentCount() > 0) {
                    footer.setMsg(Core.context().getString(R.string.biz_reader_detail_comment_all));
                } else if (commentPresenter.hasFilterBlock()) {
                    footer.setMsg(Core.context().getString(R.string.biz_reader_detail_comment_has_filter_block));
                } else if (commentPresenter.hasDeleteByAuthor()) {
                    footer.setMsg(Core.context().getString(R.string.biz_reader_detail_comment_has_delete_by_author));
                } else {
                    footer.setMsg(Core.context().getString(R.string.biz_reader_detail_comment_all));
                }
                getAdapter().addItem(1, footer);
            } else {
                // A new top-level comment goes after every reward notice and pinned row, wherever
                // they are in the list. A notice plus one pinned comment gives index 2.
                int footerCount = 0;
                List<IListBean> oldAndRewardComments = getAdapter().getItems();
                for (IListBean item : oldAndRewardComments) {
                    if (item instanceof ReaderCommentBean) {
                        ReaderCommentBean readerCommentBean = (ReaderCommentBean) item;
                        if (readerCommentBean.isRewardNotice() || readerCommentBean.isTop()) {
                            footerCount++;
                        }
                    }
                }
                getAdapter().addItem(footerCount, fakeComment);
            }
        } else {
            // A reply is prepended to the sub-list of the first row whose id equals the reply's
            // parent id or its up-comment id. That row's reply count goes up by one, unless the
            // reply is already in its sub-list.
            List<IListBean> oldAndRewardComments = getAdapter().getItems();
            if (!DataUtils.valid(oldAndRewardComments)) {
                return;
            }

            for (IListBean item : oldAndRewardComments) {
                if (item instanceof ReaderCommentBean) {
                    ReaderCommentBean readerCommentBean = (ReaderCommentBean) item;

                    if (TextUtils.equals(parentId, readerCommentBean.getCommentId()) || TextUtils.equals(fakeComment.getUpCommentId(), readerCommentBean.getCommentId())) {
                        List<ReaderCommentBean> subList = readerCommentBean.getSubComments();
                        if (DataUtils.valid(subList) && subList.contains(fakeComment)) {
                            return;
                        }

                        //更新数量
                        readerCommentBean.setReplyCount(readerCommentBean.getReplyCount() + 1);
                        if (!DataUtils.valid(subList)) {
                            subList = new ArrayList<>();
                        }
                        subList.add(0, fakeComment);

                        //更新子评论
                        readerCommentBean.setSubComments(subList);

                        // indexOf uses equals, so the update goes to the first row equal to the
                        // changed one.
                        int index = oldAndRewardComments.indexOf(readerCommentBean);

                        //更新
                        getAdapter().updateItem(index, readerCommentBean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the same six listeners added in onCreate, built from the same recommendId. The
     * presenter is destroyed and set to null, so later calls take their null branches.
     */
    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_refresh_comment_reward" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_set_top" + recommendId, commentEventListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_support", commentEventListener);
        if (commentPresenter != null) {
            commentPresenter.destroy();
            commentPresenter = null;
        }

        //清理掉
        switchesHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (exposureTracker != null) {
            exposureTracker.release();
        }
    }

    /**
     * The toast button listener is registered only while the fragment is resumed, so a toast tap
     * reaches only a resumed list.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }

    /**
     * Pull-to-refresh is off; reloads come only from reloadWithLoading and the reward refresh
     * event.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setPullRefreshEnabled(false);
    }

    /**
     * On a failed refresh with rewards enabled and a detail bean set, the presenter still gets
     * handleData with no items and the failure flag, together with the detail bean. Every other
     * failure goes to onLoadFailed. The refresh indicator is always stopped.
     */
    @Override
    public void onNetError(boolean refresh, VolleyError error) {
        super.onNetError(refresh, error);
        if (commentPresenter != null) {
            if (refresh && commentRewardEnabled) {
                if (detailBean != null) {
                    commentPresenter.handleData(null, true, true, detailBean);
                } else {
                    commentPresenter.onLoadFailed(refresh);
                }
            } else {
                commentPresenter.onLoadFailed(refresh);
            }
        }
        setRefreshing(false);
    }

    @Override
    protected ListEmptyView createStateView(String type) {
        return ListEmptyViews.create();
    }

    /**
     * The items are ignored; the presenter alone decides whether another page exists.
     */
    @Override
    protected boolean hasMore(List<IListBean> items) {
        return commentPresenter != null && commentPresenter.hasMore();
    }

    /**
     * The exposure tracker is built before super.initListView, from commentType and recommendId
     * set in onCreate and from the recycler view.
     */
    @Override
    protected void initListView() {
        exposureTracker = new ExposureTracker(commentType, recommendId, getPageName(), getPageKey(), getRecyclerView());
        super.initListView();
        getRecyclerView();
    }

    @Override
    protected ListPresenter<IListBean, Pair<String, Map<String, Object>>> createAdapter() {
        // The adapter is also stored in commentAdapter. The top ids and commentListener are read
        // at this moment, so they must already be set.
        return commentAdapter = new CommentListAdapter(getRequestManager(), null
                ).setTopCommentId(topCommentId)
                .setTopRootCommentId(topRootCommentId)
                .setPageName(getPageName())
                .setActionListener(commentActionListener)
                .setCommentListener(commentListener);
    }


    /**
     * Both visibility paths keep the exposure tracker's visible flag in step with the page.
     */
    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        if (exposureTracker != null) {
            exposureTracker.setVisible(true);
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        if (exposureTracker != null) {
            exposureTracker.setVisible(visible);
        }
    }

    @Override
    protected com.netease.newsreader.common.xray.XRayConfig.ListConfig createXRay(View bizView) {
        return XRay.listConfig(getRecyclerView(), getRequestManager()).setItem(XRay.itemConfig(XRay.ListItemType.COMMENT));
    }

    /**
     * Returns true when the toast tap is handled here. That requires a visible fragment and a
     * publish task whose reply id equals recommendId.
     */
    @Override
    public boolean onToastBtnClick(CommentPublishTaskInfo info) {
        ListPresenter listPresenter = getAdapter();
        if (listPresenter != null && getRecyclerView() != null && info != null && isVisible() && getUserVisibleHint()) {
            boolean onSub = TextUtils.equals(info.getReplyId(), recommendId);
            if (!onSub) {
                return false;
            }

            // This local value holds the new comment's parent id. It shadows the topCommentId
            // field.
            String topCommentId = "";
            if (info.getCommentResultBean() != null && info.getCommentResultBean().getReaderComment() != null) {
                topCommentId = info.getCommentResultBean().getReaderComment().getParentId();
            }
            // 回复的是楼中楼，定位到所属的一级评论
            if (!TextUtils.isEmpty(topCommentId) && getAdapter().getItems() != null) {
                int position = -1;
                for (int i = 0; i < getAdapter().getItems().size(); i++) {
                    Object obj = getAdapter().getItems().get(i);
                    if (obj instanceof ReaderCommentBean) {
                        ReaderCommentBean comment = (ReaderCommentBean) obj;
                        if (comment.getCommentId().equals(topCommentId)) {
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
            CommentListUtils.scrollToTop(getRecyclerView());
            return true;
        }
        return false;
    }
}
