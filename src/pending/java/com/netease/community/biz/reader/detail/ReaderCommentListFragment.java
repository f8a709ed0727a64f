/*
 * Shows the comment list of one reader post inside a bottom dialog panel, with an input bar for
 * writing comments and replies. onCreate reads the post's ids and flags from the arguments.
 * initViews then builds a CommentListController to load pages and a CommentBarHelper to run the
 * input bar. createPresenter builds the ReaderCommentAdapter that renders the rows. Cache-provider
 * listeners keyed by the post id keep the header reply count, the top flag and the rows in step
 * with publish, delete, set-top and reward events raised elsewhere. A list video player, when one
 * can be built, autoplays row videos and opens the full video page from a row. Menu actions on a
 * comment arrive in onCommentChanged and are dispatched by item id.
 */
package com.netease.community.biz.reader.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.community.biz.reader.detail.beans.ReaderHeaderBean;
import com.netease.community.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.community.biz.reader.detail.views.ReaderHeaderCallback;
import com.netease.community.modules.bzplayer.listvideo.ListVideoPlayerImpl;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.PropPanelParams;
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
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar;
import com.netease.newsreader.common.biz.support.CommentSupportKeys;
import com.netease.newsreader.common.biz.support.bean.SupportBean;
import com.netease.newsreader.common.dialog.BaseBottomDialog;
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel;
import app.theme.ThemeSetter;
import com.netease.newsreader.support.Support;

import ak.ListEmptyView;
import ak.ListEmptyViews;
import a7.ReaderCommentAdapter;
import b7.CommentListUtils;
import app.player.factory.PlayerRegistry;
import c7.CommentNavigator;
import ca.CommentAgainstUtils;
import d7.CommentListController;
import d7.ReaderCommentCallback;
import comment.base.CommentDataCallback;
import ea.CommentActionListener;
import el.CommentRewardCallback;
import el.CommentRewardRequest;
import fo.DataRequest;
import app.feedback.FeedbackReporter;
import app.touch.ViewUtils;
import ia.ReaderListCallback;
import news.convert.NewsItemConverter;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import kj.HeaderAdapter;
import kj.ListPresenter;
import p8.VideoListPlayer;
import p8.VideoListPlayerFactory;
import p8.VideoListHolder;
import app.card.holder.BaseViewHolder;
import vl.CommentPublishToastListener;
import w4.CommentParamProviderImpl;
import wf.ClipboardHelper;
import y6.CommentBarController;
import y6.CommentBarHelper;
import yl.ChatStatistics;
import zl.CommentParamProvider;

/**
 * Serves as its own header, data, comment-bar and list callback, and as the publish-toast click
 * listener, so the controller, adapter and publish manager all call back into this one instance.
 */
public class ReaderCommentListFragment extends BaseRequestListFragment<IListBean, List<IListBean>, ReaderHeaderBean>
        implements ReaderHeaderCallback<ReaderHeaderBean>, CommentDataCallback, ReaderCommentCallback, ReaderListCallback, CommentPublishToastListener {

    /**
     * Post id read in onCreate; it feeds the controller, the bar, statistics and the suffix of
     * every cache-listener key, so it must be set before those keys are built.
     */
    private String recommendId;
    //是否是帖子作者
    private boolean contentIsMine;
    /**
     * Read in onCreate and handed to the adapter in createPresenter, which therefore has to run
     * after onCreate.
     */
    private boolean isAnonymous;
    /**
     * Together with boardId, passed to the comment bar in onHeaderLoaded only.
     */
    private String contentType;
    private String boardId;
    private ReaderCommentAdapter adapter;
    /**
     * Panel hosting this fragment, set through setDialogPanel; while it is null, the close and
     * root taps do nothing.
     */
    private FragmentPagePanel dialogPanel;
    private VideoListPlayer videoPlayer;
    /**
     * Comment id from the arguments, given to the controller when it is built in initViews.
     */
    private String commentId;
    /**
     * Whether a top comment is already set; passed to setCommentTop and updated by the set-top and
     * delete events in onListenerChange.
     */
    private boolean hasSetTopComment;
    /**
     * Props status from the thread info, stored with 1 remapped to 2; see onThreadInfoLoaded.
     */
    private int propsStatus;
    /**
     * Set only when the "recommend_comment_reward" argument is an IDetailBean; the comment menu
     * gets it, and the reward branch of onCommentChanged runs only when it is non-null.
     */
    private IDetailBean detailBean;
    /**
     * Tab the list belongs to; a set-top event only updates the header when its tabType equals
     * this value.
     */
    private int tabType;
    /**
     * The callback reads recommendId at each call, not at construction, so the adapter sees the
     * value onCreate sets even though this field is initialised first.
     */
    private CommentParamProvider paramProvider = new CommentParamProviderImpl(new CommentParamProvider.Callback() {
        @Override
        public String getRecommendId() {
            return recommendId;
        }

        @Override
        public String getPageName() {
            return "讲讲详情页";
        }
    });

    /**
     * Both controllers are created in initViews and set to null in onDestroyView; every use checks
     * for null, so late callbacks after the view is gone do nothing.
     */
    private CommentListController commentController;
    private CommentBarController commentBarController;

    /**
     * 刷新回复数量显示
     */
    private void refreshReplyCount(int replyCount) {
        String shortReplyCount = CommentListUtils.formatCount(getContext(), String.valueOf(replyCount));
        TextView countView = (TextView) ViewUtils.findViewById(getView(), R.id.comment_list_count);
        ViewUtils.setText(countView, Core.context().getString(R.string.biz_reader_comment_list_repy_number, shortReplyCount));
    }

    @Override
    public List<IListBean> getItems() {
        return null;
    }

    @Override
    protected TopBarBar createTopBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_reader_comment_list_layout;
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        //禁止下拉刷新
    }

    @Override
    public void onPanelSlide(@NonNull View panel, float slideOffset, boolean isMax) {

    }

    @Override
    public void onPanelStateChanged(@NonNull View panel, int oldState, boolean newState) {

    }

    @Override
    public void onDialogDismissed(@Nullable BaseBottomDialog dialog) {

    }

    @Nullable
    private VideoListPlayer createVideoPlayer() {
        if (getView() == null || getActivity() == null) {
            return null;
        }
        View listView = getView().findViewById(R.id.list);
        if (listView == null) {
            return null;
        }
        Object builder = PlayerRegistry.getCurrent();
        if (!(builder instanceof VideoListPlayer.VideoListPlayerBuilder)) {
            return null;
        }

        VideoListPlayerFactory factory = new VideoListPlayerFactory(listView, this)
                .setAttachView((ViewGroup) getView().findViewById(R.id.video_attach_view))
                .setBuilder((VideoListPlayer.VideoListPlayerBuilder) builder);
        return new ListVideoPlayerImpl(factory);
    }


    @Override
    protected boolean hasItems(List<IListBean> items) {
        return items != null && !items.isEmpty();
    }

    /**
     * Clears the presenter, then sets null data as a refresh so the list shows no rows at all.
     */
    protected void clearComments() {
        if (getPresenter() != null) {
            getPresenter().clearData();
            getPresenter().setData(null, true);
        }
    }

    @Override
    protected void initViews(View rootView) {
        commentController = new CommentListController().setRecommendId(recommendId).setCommentId(commentId).setContentIsMine(contentIsMine);
        commentController.bindView(this);
        commentController.bindCallback(this);
        commentBarController = new CommentBarHelper((FragmentActivity) getActivity(), rootView, commentController);
        commentBarController.init();
        commentBarController.bind();
        commentBarController.setDelay(0L, false);
        super.initViews(rootView);
        setHeaderEnabled(false);
        // The close icon and the root view both dismiss the hosting panel, when one was set.
        getView().findViewById(R.id.comment_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPanel != null) {
                    dialogPanel.dismiss();
                }
            }
        });
        getView().findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPanel != null) {
                    dialogPanel.dismiss();
                }
            }
        });

        // The player is created after super.initViews because it needs the list view and the
        // attach view from the inflated layout; it then attaches to the recycler view with
        // autoplay switched on.
        videoPlayer = createVideoPlayer();
        if (videoPlayer != null) {
            videoPlayer.attach(getRecyclerView());
            videoPlayer.getPlayConfig().setAutoPlay(true);
            videoPlayer.getPlayConfig().apply();
        }

        if (videoPlayer != null && videoPlayer.getView() instanceof View) {
            ((View) videoPlayer.getView()).setClickable(false);
        }


    }

    @Override
    protected ListPresenter<IListBean, ReaderHeaderBean> createPresenter() {
        return adapter = new ReaderCommentAdapter(getAdapterContext(), paramProvider).setListener(commentActionListener).setAnonymous(isAnonymous);
    }

    @Override
    protected ListEmptyView createEmptyView(String message) {
        return ListEmptyViews.create();
    }

    @Override
    protected DataRequest<List<IListBean>> createRequest(boolean isRefresh) {
        if (commentController != null) {
            return commentController.requestComments(isRefresh);
        }
        return null;
    }

    @Override
    public ListPresenter presenter() {
        return getPresenter();
    }

    @Override
    public void setDialogPanel(@Nullable FragmentPagePanel dialog) {
        this.dialogPanel = dialog;
    }

    @Override
    protected void onListLoaded(ListPresenter<IListBean, ReaderHeaderBean> presenter, List<IListBean> items, boolean isRefresh, boolean isEmpty) {
        if (isEmpty && commentController != null) {
            commentController.onLoaded(items, isRefresh);
        }
    }

    @Override
    protected boolean isListEmpty(List<IListBean> items) {
        return isCommentListEmpty();
    }

    protected boolean isCommentListEmpty() {
        return commentController == null || commentController.isEmpty();
    }

    @Override
    public void onItemAction(BaseViewHolder<IListBean> holder, Object data, int action) {
        if (action == 1001) {
            openVideo(holder, data);
        } else if (action == 1010) {
            openVideo(holder, data);
        }
    }

    /**
     * Works only with a player, a VideoListHolder and a ReaderCommentBean. The start location
     * holds the x, y, width and height of the geng_icon view, and stays all zeros if the holder
     * has none. The post id joins recommendId and commentId with an underscore, for example "r1"
     * and "c9" give "r1_c9".
     */
    private void openVideo(BaseViewHolder<IListBean> holder, Object data) {
        if (videoPlayer != null && holder instanceof VideoListHolder && data instanceof ReaderCommentBean) {
            int[] startLocation = new int[4];
            View anchorView = holder.findViewById(R.id.geng_icon);
            if (anchorView != null) {
                startLocation[0] = ViewUtils.getX(anchorView);
                startLocation[1] = ViewUtils.getY(anchorView);
                startLocation[2] = ViewUtils.getWidth(anchorView);
                startLocation[3] = ViewUtils.getHeight(anchorView);
            }
            NewsItemBean newsItemBean = NewsItemConverter.convert((ReaderCommentBean) data);
            String vid = newsItemBean.getVideoInfo().getVid();
            VideoNavigator.open(getActivity(), new VideoPageParams(vid).animStartLocation(startLocation).playingWhenTransition(videoPlayer.isPlayingVideo(vid)).newsData(newsItemBean).docId(((ReaderCommentBean) data).getRecommendId()).postId(((ReaderCommentBean) data).getRecommendId() + "_" + ((ReaderCommentBean) data).getCommentId()).bizType(3), videoPlayer.createListener(vid));
        }
    }

    @Override
    public void onThreadInfoLoaded(ReaderCommentResponse.ReaderThreadInfo threadInfo) {
        if (adapter != null) {
            adapter.setThreadInfo(threadInfo);
        }

        if (commentBarController != null) {
            int switches = 0;
            if (threadInfo != null) {
                switches = threadInfo.getSwitches();
            }
            commentBarController.setSwitches(switches);
        }

        if (threadInfo != null) {
            this.propsStatus = threadInfo.getPropsStatus();
            if (this.propsStatus == 1) {
                this.propsStatus = 2;
            }
        }
    }

    @Override
    public void onHeaderLoaded(ReaderHeaderBean bean) {
        super.onHeaderLoaded(bean);
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        stopLoading(false);
        if (bean == null)
            return;

        if (commentBarController != null) {
            commentBarController.setInfo(boardId, recommendId, contentType);
            commentBarController.setHeader(bean);
        }

        refreshReplyCount(bean.getReplyCount());
    }

    @Override
    public void onDataLoaded(List<IListBean> items, boolean isRefresh, boolean hasKeyword, boolean hasFilter, boolean isHideFilter, boolean isEmpty, int totalCount) {
        if (adapter != null) {
            adapter.setHasHeader(hasFilter);
            adapter.setHasFooter(isHideFilter);
            adapter.setShowEmpty(isEmpty);
            adapter.setEmptyCode(totalCount);
        }
        if (getPresenter() != null) {
            getPresenter().setData(items, isRefresh);
        }
        if (isRefresh && DataUtils.valid(items) && commentBarController != null) {
            if (items.get(0) instanceof ReaderOtherItemBean && (TextUtils.equals("ERROR", ((ReaderOtherItemBean) items.get(0)).getType()) || TextUtils.equals("EMPTY", ((ReaderOtherItemBean) items.get(0)).getType()))) {
                commentBarController.showError();
            } else {
                commentBarController.showContent();
            }
        }

    }

    @Override
    public void onCommentInserted(ReaderCommentBean bean) {
        if (getPresenter() != null) {
            if (getPresenter().getPage() == 1 && CommentListUtils.isEmpty(getPresenter().getItems())) {
                clearComments();
            }
            getPresenter().addItem(0, bean);
        }
    }

    /**
     * Row callbacks from the adapter. Taps on the content open the comment detail, and video taps
     * go through openVideo.
     */
    CommentActionListener commentActionListener = new CommentActionListener() {
        @Override
        public void onRetry() {
            // Clearing before the refresh removes the error row right away instead of leaving it
            // until the reload returns.
            clearComments();
            refresh(true);
        }

        @Override
        public void onEmptyClick() {

        }

        @Override
        public void onItemClick(BaseViewHolder<IListBean> holder, ReaderCommentBean bean) {

        }

        @Override
        public void onContentClick(BaseViewHolder<IListBean> holder, ReaderCommentBean bean) {
            CommentNavigator.openDetail(getContext(), bean, "评论列表");
        }

        @Override
        public void onVideoClick(BaseViewHolder<IListBean> holder, ReaderCommentBean bean) {
            openVideo(holder, bean);
        }

        @Override
        public void onItemLongClick(BaseViewHolder<IListBean> holder, ReaderCommentBean bean) {

        }

        @Override
        public void onCommentUpdated(ReaderCommentBean bean) {
            dispatchCommentUpdate(bean);
        }

        @Override
        public void onMoreClick(ReaderCommentBean bean, View anchor) {
            ChatStatistics.click("讲讲评论更多操作");
            // The menu opens only for a valid bean inside a FragmentActivity; whatever is chosen
            // in it comes back through handleAction to onCommentChanged, the same path the
            // fragment's own CommentDataCallback uses.
            if (DataUtils.valid(bean) && getActivity() instanceof FragmentActivity) {
                CommentHelper.showCommentMenu((FragmentActivity) getActivity(), bean, detailBean, new CommentDataCallback() {
                    @Override
                    public void onCommentChanged(@NonNull ActionItem action) {
                        handleAction(action);
                    }
                });
            }
        }

        private void handleAction(ActionItem action) {
            ReaderCommentListFragment.this.onCommentChanged(action);
        }
    };

    /**
     * Makes bean the reply target in both the bar and the controller, so the next publish is sent
     * as a reply to it.
     */
    private void dispatchCommentUpdate(ReaderCommentBean bean) {
        if (commentBarController != null) {
            commentBarController.replyTo(bean);
        }
        if (commentController != null) {
            commentController.setReplyComment(bean);
        }
    }

    @Override
    public void onCommentChanged(@NonNull ActionItem action) {
        Object data = action.getExtra("comment_data");
        if (!(data instanceof ReaderCommentBean)) {
            return;
        }
        ReaderCommentBean bean = (ReaderCommentBean) data;
        if (action.getItemId() == 1) {
            String title = "";
            String content = (String) action.getExtra("copy_content");
            ClipboardHelper.getInstance().copy(title, content);
            ChatStatistics.track(recommendId, bean.getCommentId(), "tieMenu_copy", "讲讲评论");
        } else if (action.getItemId() == 2) {
            CommentHelper.showDeleteCommentDialog((FragmentActivity) getActivity(), bean.getRecommendId(), bean.getCommentId(), bean.getParentId(), bean.getReplyCount());
        } else if (action.getItemId() == 4) {
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), bean.getRecommendId(), bean.getCommentId(), tabType, 1, hasSetTopComment);
        } else if (action.getItemId() == 5) {

            CommentHelper.setCommentTop((FragmentActivity) getActivity(), bean.getRecommendId(), bean.getCommentId(), tabType, 2, hasSetTopComment);
        } else if (action.getItemId() == 3) {
            // The report page is not opened while the activity is finishing or the fragment is not
            // resumed; the statistic is tracked only after this check.
            if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                return;
            }
            ChatStatistics.track(recommendId, bean.getCommentId(), "tieMenu_report", "讲讲评论");
            String parentCommentId = bean.getCommentId();
            FeedbackReporter.ReportNavigator.openCommentReport(getContext(), parentCommentId, bean.getCommentId(), bean.getContent(), "");
        } else if (action.getItemId() == 0) {
            ChatStatistics.track(recommendId, bean.getCommentId(), "tieMenu_reply", "讲讲评论");
            dispatchCommentUpdate(bean);
        } else if (action.getItemId() == 6) {
            openEmoticon(bean);
        } else if (action.getItemId() == 7 && detailBean != null) {
            ChatStatistics.track(recommendId, bean.getCommentId(), "发放悬赏", "");
            DistributeRewardFragment.instance.open((FragmentActivity) getActivity(), detailBean.getCommentReward(), bean.getUser(), detailBean.getContentId(), bean.getCommentId());
        } else if (action.getItemId() == 7) {
            // CommentMenuBuilder builds no prop-reward or against item: ids 7 and 5 reach the branches above.
            ChatStatistics.track(recommendId, bean.getCommentId(), "tieMenu_reward", "讲讲评论");
            handleRewardComment(action);
        } else if (action.getItemId() == 5) {
            toggleAgainst(bean);
        }
    }

    /**
     * Does nothing when the comment has no emoticon info.
     */
    private void openEmoticon(ReaderCommentBean bean) {
        if (bean.getEmoticonInfo() != null) {
            EmojiManager.INSTANCE.uploadEmoji(getActivity(), bean.getEmoticonInfo().getEmoId(), null);
        }
    }

    /**
     * The support key is built from recommendId and commentId. On success, the panel targets and
     * replies to "recommendId_commentId" with type "comment", and the user's name and avatar are
     * filled in only when the comment has a user.
     */
    private void handleRewardComment(ActionItem action) {
        ReaderCommentBean comment = (ReaderCommentBean) action.getExtra("comment_data");
        if (comment != null) {
            String key = CommentSupportKeys.keyOf(comment.getRecommendId(), comment.getCommentId());
            CommentRewardRequest request = new CommentRewardRequest();
            request.request(key, new CommentRewardCallback(key, true) {

                @Override
                public void onSuccess(SupportBean bean) {
                    PropPanelParams params = new PropPanelParams();
                    params.setTargetId(comment.getRecommendId() + "_" + comment.getCommentId());
                    params.setReplyId(comment.getRecommendId() + "_" + comment.getCommentId());
                    params.setTargetType("comment");
                    RichUserInfoBean user = comment.getUser();
                    if (user != null) {
                        params.setTargetName(user.getNickName());
                        params.setTargetAvatar(user.getAvatar());
                    }
                    showPropPanel(params, bean);
                }

            });
        }
    }

    /**
     * The statistic name follows the state before the toggle: a comment not yet against-marked
     * logs "tieMenu_cai", an already marked one "tieMenu_caiCancel"; the toggle then receives that
     * same prior state.
     */
    private void toggleAgainst(ReaderCommentBean beanM) {
        if (beanM == null) {
            return;
        }
        ChatStatistics.track(recommendId, beanM.getCommentId(), !beanM.isAgainsted() ? "tieMenu_cai" : "tieMenu_caiCancel", "讲讲评论");
        CommentAgainstUtils.toggle(getContext(), beanM.isAgainsted(), beanM);
    }

    private void showPropPanel(PropPanelParams params, SupportBean bean) {
    }

    @Override
    public void onRequestFailed(boolean isRefresh, VolleyError error) {
        super.onRequestFailed(isRefresh, error);
        stopLoading(false);
        if (commentController != null) {
            commentController.onError(isRefresh);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle arguments) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        recommendId = getArguments().getString("recommendId");
        Serializable propBean = getArguments().getSerializable("recommend_comment_reward");
        if (propBean instanceof IDetailBean) {
            detailBean = (IDetailBean) propBean;
        }

        contentIsMine = getArguments().getBoolean("contentIsMine");
        contentType = getArguments().getString("contentType");
        boardId = getArguments().getString("boardId");
        commentId = getArguments().getString("commentId");
        hasSetTopComment = getArguments().getBoolean("hasSetTopComment");
        tabType = getArguments().getInt("tabType");
        isAnonymous = getArguments().getBoolean("isAnonymous");
        super.onCreate(arguments);

        //刷新评论列表
        Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, this);
        //评论发布成功，回复数量+1
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, this);
        // Keys for delete and set-top events on this post; onListenerChange matches them by the
        // same concatenation.
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, this);
        Support.getInstance().getCacheProvider().addListener("key_comment_set_top" + recommendId, this);
        Support.getInstance().getCacheProvider().addListener("key_list_video_remove", this);

    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        Support.getInstance().getCacheProvider().removeListener("key_list_video_remove", this);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, this);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, this);
        Support.getInstance().getCacheProvider().removeListener("key_comment_set_top" + recommendId, this);
        Support.getInstance().getCacheProvider().removeListener("key_refresh_comment_reward" + recommendId, this);
        ChatStatistics.trackExit(recommendId, getStatisticsParams());
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (commentController != null) {
            commentController.onViewDestroy();
            commentController = null;
        }
        if (commentBarController != null) {
            commentBarController.release();
            commentBarController = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onListenerChange(String key, int eventType, int from, Object data) {
        super.onListenerChange(key, eventType, from, data);
        if (("key_reader_comment_success_" + recommendId).equals(key)) {
            if (getPresenter() != null && getPresenter().getHeaderBean() != null) {
                ReaderCommentBean headerBean = (ReaderCommentBean) getPresenter().getHeaderBean();
                headerBean.setReplyCount(headerBean.getReplyCount() + 1);
                refreshReplyCount(headerBean.getReplyCount());
            }
        } else if (("key_refresh_comment_reward" + recommendId).equals(key)) {
            refresh(true);
            CommentListUtils.scrollToTop(getRecyclerView());
        } else if ("key_list_video_remove".equals(key)) {
            if (videoPlayer != null) {
                videoPlayer.removeVideo();
            }
        } else if (("key_comment_set_top" + recommendId).equals(key) && data instanceof Bundle) {
            // The top flag changes only when the event's commentId matches the header comment and
            // its tabType matches this list; "topAction" 1 means set on top, any other value means
            // cleared.
            if (getPresenter() != null && getPresenter().getHeaderBean() != null) {
                ReaderCommentBean headerBean = (ReaderCommentBean) getPresenter().getHeaderBean();
                Bundle bundle = (Bundle) data;
                String commentId = bundle.getString("commentId");
                int tabType = bundle.getInt("tabType");
                boolean isTop = bundle.getInt("topAction") == 1;
                if (headerBean.getCommentId().equals(commentId) && this.tabType == tabType) {
                    hasSetTopComment = isTop;
                    headerBean.setTop(isTop);
                    ((HeaderAdapter) getPresenter()).updateHeader(headerBean);
                }
            }
        } else if (("key_comment_delete" + recommendId).equals(key) && data instanceof Pair) {
            // The Pair's first value is the deleted comment id, and its optional Map holds
            // "replyCount", unboxed as an Integer. The count drops by that comment plus its
            // replies: a header at 10 with a deleted comment that had 3 replies falls to 10 - (3 +
            // 1) = 6. Without a map, only 1 is taken off.
            if (getPresenter() != null && getPresenter().getHeaderBean() != null) {
                int replyCount = 0;
                if (((Pair) data).second instanceof Map) {
                    replyCount = (int) ((Map) ((Pair) data).second).get("replyCount");
                }
                ReaderCommentBean headerBean = (ReaderCommentBean) getPresenter().getHeaderBean();
                headerBean.setReplyCount(headerBean.getReplyCount() - (replyCount + 1));
                refreshReplyCount(headerBean.getReplyCount());
            }
            if (getPresenter() != null && getPresenter().getItems() != null) {
                boolean eq = false;
                int index = -1;
                ReaderCommentBean headerBean = (ReaderCommentBean) getPresenter().getHeaderBean();
                // Deleting the header comment while it is on top frees the top slot, so a later
                // set-top is not treated as a replacement.
                if (headerBean != null && headerBean.getCommentId().equals(((Pair) data).first) && headerBean.isTop()) {
                    hasSetTopComment = false;
                }
                for (int i = 0; i < getPresenter().getItems().size(); i++) {
                    Object v = getPresenter().getItems().get(i);
                    if (v instanceof ReaderCommentBean && ((ReaderCommentBean) v).getCommentId().equals(((Pair) data).first)) {
                        index = i;
                        eq = true;
                        break;
                    }
                }
                // When the deleted id is not among the rows, the whole list is cleared and the
                // controller shows its empty state instead of removing a single row.
                if (!eq) {
                    getPresenter().clearData();
                    getPresenter().notifyDataSetChanged();
                    if (commentController != null) {
                        commentController.refreshEmpty();
                    }
                    return;
                }
                if (index >= 0) {
                    getPresenter().removeItem(index);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);

        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleHint) {
        super.onUserVisibleHintChanged(isVisibleHint);
        if (videoPlayer != null) {
            videoPlayer.onUserVisibleHintChanged(isVisibleHint);
        }
    }

    @Override
    public boolean onToastClick(CommentPublishTaskInfo info) {
        if (getPresenter() == null || getRecyclerView() == null) {
            return false;
        }
        if (isVisible() && getUserVisibleHint() && info != null && TextUtils.equals(info.getReplyId(), recommendId)) {
            String parentId = "";
            if (info.getCommentResultBean() != null && info.getCommentResultBean().getReaderComment() != null) {
                parentId = info.getCommentResultBean().getReaderComment().getParentId();
            }
            if (!TextUtils.isEmpty(parentId) && getPresenter().getItems() != null) {
                int index = -1;
                for (int i = 0; i < getPresenter().getItems().size(); i++) {
                    Object item = getPresenter().getItems().get(i);
                    if (item instanceof ReaderCommentBean && ((ReaderCommentBean) item).getCommentId().equals(parentId)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    CommentListUtils.scrollTo(getRecyclerView(), index);
                    return true;
                }
            }
            CommentListUtils.scrollToTop(getRecyclerView());
            return true;
        } else {
            return false;
        }

    }


    @Override
    protected void applyTheme(@NonNull ThemeSetter setter, View rootView) {
        super.applyTheme(setter, rootView);
        setter.setTextColor((TextView) rootView.findViewById(R.id.comment_list_count), R.color.milk_black33);
        setter.setImageDrawable((ThemeImageView) rootView.findViewById(R.id.comment_list_close), R.drawable.base_actionbar_close);
        setter.setTextColor((TextView) rootView.findViewById(R.id.comment_list_count), R.color.milk_black33);

        if (commentBarController != null) {
            commentBarController.applyTheme(setter);
        }
    }
}
