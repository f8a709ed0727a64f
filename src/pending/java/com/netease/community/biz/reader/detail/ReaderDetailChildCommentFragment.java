/*
 * Shows the comment list for one piece of content as a child fragment of a reader detail page.
 * Pages are loaded through a ReaderCommentPresenter whose requests the base list fragment runs,
 * and the rows return through onCommentListLoaded. Cache-provider listeners added in onCreate keep
 * the adapter in step with changes made elsewhere: locally built comments before publishing
 * completes, deletions, set-top changes, reply counts and support refreshes. Most of their keys
 * end in recommendId, and onDestroy removes the same set. Row taps and popup-menu picks lead to
 * the reply, expand, report, delete, set-top and reward flows, while a per-view list video player
 * autoplays rows and yields to the parent page's player.
 */
package com.netease.community.biz.reader.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ChangeListener;

import app.clipboard.ClipboardHelper;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.CommentDetailLauncher;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.community.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.biz.reader.detail.views.ReaderHeaderCallback;
import com.netease.community.biz.reader.detail.widgets.CommentReplyViewLayout;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import app.emptystate.EmojiManager;
import com.netease.community.modules.comment.reward.DistributeRewardFragment;
import comment.helper.CommentHelper;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.video.VideoFrom;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.community.view.NtesDrawerLayout;
import com.netease.community.view.DrawerHolder;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar;
import com.netease.newsreader.common.biz.wrapper.NewsItemDecorationController;
import app.theme.ThemeSetter;
import com.netease.newsreader.common.xray.XRay;
import xray.adapter.XRayConfig;
import com.netease.newsreader.support.Support;

import comment.base.CommentDataCallback;
import commentaction.CommentActionListener;

import commentagainst.CommentAgainstUtils;

import commentexposure.CommentExposureHelper;

import commentlist.CommentListConfig;

import commentparam.CommentParamProvider;

import commentpublish.CommentPublishListener;

import emptyview.ListEmptyView;
import emptyview.ListEmptyViews;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listpresenter.ListPresenter;

import news.convert.NewsItemConverter;

import paramprovider.CommentParamProviderImpl;

import playermanager.PlayerManager;

import readercomment.CommentEntryHelper;
import readercomment.ReaderCommentViewHolder;

import readerpresenter.ReaderCommentCallback;

import app.feedback.FeedbackReporter;

import reportconfig.ReportStrings;

import statistics.ChatStatistics;

import videoconfig.VideoListConfig;

import videolist.VideoListHolder;
import videolist.VideoListPlayer;
import videolist.VideoListPlayerFactory;

import videoregistry.VideoPlayerRegistry;

import app.card.holder.BaseViewHolder;

import app.touch.ViewUtils;

public class ReaderDetailChildCommentFragment extends
        BaseRequestListFragment<IListBean, List<IListBean>, Pair<String, Map<String, Object>>> implements
        ReaderHeaderCallback<Pair<String, Map<String, Object>>>, CommentDataCallback, ReaderCommentCallback, CommentPublishListener {
    /**
     * Id of the content whose comments are listed; it is also the suffix of most listener keys and
     * the reply id given to the presenter, so it must hold its final value before onCreate
     * registers the listeners.
     */
    private String recommendId;
    private String boardId;
    private boolean contentIsMine;
    private ScoreObjInfoBean scoreObjInfo;
    private String contentType;
    private boolean isAnonymous;
    /**
     * The four top-comment fields come from the arguments with an empty-string default and go both
     * to the adapter in createAdapter and to the presenter in onCreate.
     */
    private String topCommentId;
    private String topReplyCommentId;
    private String topRootCommentId;
    private String topCommentBizType;
    private int commentSupportTagIndex;
    /**
     * Set from outside through setDrawerHolder; it has to be set before onViewCreated, or the
     * drawer listener is never added.
     */
    private DrawerHolder drawerHolder;
    /**
     * When true, a scroll hides spaceView instead of scheduling it to reappear.
     */
    private boolean commentClose;
    /**
     * When true, shouldApplyResponse accepts every response.
     */
    private boolean commentSupervised;
    private String rootId;
    private String notifyKey;
    private popupmenu.PopupMenuHelper menuHelper;
    /**
     * 0 maps to biz type 1 in the set-top and detail-launch calls and any other value maps to 2;
     * it is also the suffix of the name the video player is registered under.
     */
    private int commentType;

    /**
     * The same object createAdapter returns, kept with its concrete type so thread info can be
     * handed to it.
     */
    private commentadapter.CommentListPresenter listPresenter;
    /**
     * Built in onCreate and cleared in onDestroy, which is why most uses check it for null first.
     */
    private readerpresenter.ReaderCommentPresenter commentPresenter;

    /**
     * Created lazily by initVideoPlayer and destroyed and cleared in onDestroyView, so each new
     * view gets its own player.
     */
    private VideoListPlayer videoPlayer;
    private CommentExposureHelper exposureHelper;

    /**
     * Last value forwarded to exposureHelper; setExposed forwards only changes.
     */
    private boolean exposed = false;

    private NewsItemDecorationController decorationController;

    /**
     * Reads recommendId through a callback at call time, so it sees the value set in onCreate even
     * though the provider is built earlier, at field initialization.
     */
    private CommentParamProvider paramProvider = new CommentParamProviderImpl(new CommentParamProvider.Callback() {
        @Override
        public String getRecommendId() {
            return recommendId;
        }

        @Override
        public String getPageName() {
            return "\u8bb2\u8bb2\u8be6\u60c5\u9875";
        }
    });

    /**
     * Reward details taken from the arguments; it stays null when the argument is missing or of
     * another type, and then menu item 7 does nothing.
     */
    private IDetailBean recommendCommentReward;

    /**
     * Row callbacks handed to the adapter in createAdapter; a tap on a reward-notice row opens
     * nothing, and cancelling a reply sends a null target.
     */
    private CommentActionListener actionListener = new CommentActionListener() {
        @Override
        public void onRefreshClick() {
            refreshList();
        }

        @Override
        public void onCommentClick(BaseViewHolder holder, ReaderCommentBean notice) {
            if (!notice.isRewardNotice()) {
                jumpToDetail(notice);
            }
        }

        @Override
        public void onReplyItemClick(BaseViewHolder holder, ReaderCommentBean reply) {
            sendReply(reply);
        }

        @Override
        public void onMoreClick(ReaderCommentBean reader, View anchor) {
            showMoreMenu(reader, anchor);
        }

        @Override
        public void onExpandReplies(BaseViewHolder holder, ReaderCommentBean notice) {
            expandReplies(notice, recommendCommentReward);
        }

        @Override
        public void onReply(ReaderCommentBean reader) {
            sendReply(reader);
        }

        @Override
        public void onVideoClick(BaseViewHolder holder, ReaderCommentBean notice) {
            playVideo(holder, notice);
        }

        @Override
        public void onReplyCancel() {
            clearReply();
        }
    };

    /**
     * One listener serves several cache-provider keys and tells them apart by comparing the tag
     * with each key built from the current recommendId; the checks run in order and each match
     * returns, except the set-top and delete branches, which end the method by falling through.
     */
    private ChangeListener<Object> changeListener = new ChangeListener<Object>() {

        @Override
        public void onListenerChange(String tag, int what, int exArg1, Object value) {
            // An empty tag can match no key, so it is dropped at once.
            if (TextUtils.isEmpty(tag)) {
                return;
            }

            // This key carries no id suffix, so the content id comes in the value and only a match
            // with our recommendId forces a reload.
            String SETTING_CHANGE = "key_comment_setting_change";
            if (SETTING_CHANGE.equals(tag) && value instanceof String) {
                String id = value.toString();
                if (TextUtils.equals(id, recommendId)) {
                    loadNetData(true);
                }
                return;
            }

            // The value is the id of the comment that got a reply, and onReplySuccess raises that
            // comment's reply count.
            String SUCCESS = "key_reader_comment_success_" + recommendId;
            if (SUCCESS.equals(tag)) {
                onReplySuccess(String.valueOf(value));
                return;
            }

            // A reward refresh reloads from the network and scrolls to the top, where the reward
            // notice sits.
            String REFRESH_COMMENT_REWARD = "key_refresh_comment_reward" + recommendId;
            if (REFRESH_COMMENT_REWARD.equals(tag)) {
                loadNetData(true);
                commentlist.CommentListUtils.scrollToTop(getRecyclerView());
                return;
            }

            // Not suffixed with recommendId; onCommentSupport redraws a row only if the value
            // matches a comment id in this list.
            String COMMENT_SUPPORT = "key_reader_comment_support";
            if (COMMENT_SUPPORT.equals(tag)) {
                onCommentSupport(String.valueOf(value));
                return;
            }

            String REMOVE = "key_list_video_remove";
            if (REMOVE.equals(tag)) {
                if (videoPlayer != null) {
                    videoPlayer.stop();
                }
                return;
            }

            // The value is a Bundle holding commentId and topAction; the matched row is flagged
            // and moved up under any reward notice.
            String COMMENT_SET_TOP = "key_comment_set_top" + recommendId;
            if (COMMENT_SET_TOP.equals(tag) && value instanceof Bundle) {
                if (getAdapter() != null) {
                    if (getAdapter().getItems() != null) {
                        // removeIndex stays -1 when no row matches, and noticeSize is 1 only when
                        // the first row is a reward notice, so it is the index the top comment
                        // moves to.
                        int removeIndex = -1;
                        int noticeSize = 0;
                        boolean isTop = false;

                        // The loop clears the top flag only on the rows it visits, which means
                        // every comment row up to and including the match, because of the break.
                        for (int i6 = 0; i6 < getAdapter().getItems().size(); i6++) {
                            Object data = getAdapter().getItems().get(i6);
                            // a reward notice in the first row stays above the top comment
                            if (i6 == 0 && data instanceof ReaderCommentBean && ((ReaderCommentBean) data).isRewardNotice()) {
                                noticeSize = 1;
                            }
                            if (data instanceof ReaderCommentBean) {
                                ReaderCommentBean commentBean = (ReaderCommentBean) data;
                                Bundle bundle = (Bundle) value;
                                String commentId = bundle.getString("commentId");
                                bundle.getInt("tabType");
                                // topAction 1 sets the comment on top, any other value cancels it
                                int topAction = bundle.getInt("topAction");
                                isTop = topAction == 1;

                                // only one comment can stay on top
                                if (isTop) {
                                    commentBean.setTop(false);
                                }

                                if (commentBean.getCommentId().equals(commentId)) {
                                    commentBean.setTop(isTop);
                                    removeIndex = i6;

                                    if (commentPresenter != null) {
                                        commentPresenter.setHasTopComment(isTop);
                                    }

                                    break;
                                }
                            }
                        }
                        // Example: with a notice at 0 and the match at 4, the row moves to index
                        // 1; a match already at noticeSize or above it is not moved. The move
                        // happens for set and cancel alike, but only setting scrolls to the top.
                        if (removeIndex > noticeSize) {
                            getAdapter().moveItem(removeIndex, noticeSize);
                            if (isTop) {
                                commentlist.CommentListUtils.scrollToTop(getRecyclerView());
                            }
                        }
                    }
                    // Runs whether or not a row moved, so the top flags cleared in the loop are
                    // redrawn.
                    getAdapter().notifyDataSetChanged();
                }
            } else {
                // The value is a Pair whose first is the deleted comment id and whose optional
                // second is a Map carrying that comment's replyCount.
                String COMMENT_DELETE = "key_comment_delete" + recommendId;
                if (COMMENT_DELETE.equals(tag) && value instanceof Pair) {
                    if (getAdapter() == null) {
                        return;
                    }
                    if (getAdapter().getItems() != null) {
                        int removeIndex = -1;
                        boolean hasChangeChildData = false;
                        for (int i6 = 0; i6 < getAdapter().getItems().size(); i6++) {
                            Object data = getAdapter().getItems().get(i6);
                            if (data instanceof ReaderCommentBean) {
                                ReaderCommentBean commentBean = (ReaderCommentBean) data;
                                Pair<String, Object> object = (Pair<String, Object>) value;

                                // The number of replies under the deleted comment, used to lower
                                // the parent's count by more than one when a reply with replies of
                                // its own is removed.
                                int deletedReplyCount = 0;
                                if (object.second instanceof Map) {
                                    Map<String, Object> map = (Map<String, Object>) object.second;
                                    deletedReplyCount = (Integer) map.get("replyCount");
                                }
                                // A top-level match removes the whole row and, if it was the top
                                // comment, tells the presenter no top comment is left.
                                if (commentBean.getCommentId().equals(object.first)) {
                                    removeIndex = i6;
                                    // the whole comment goes, not only one of its replies
                                    hasChangeChildData = false;

                                    if (commentPresenter != null && commentBean.isTop()) {
                                        commentPresenter.setHasTopComment(false);
                                    }

                                    break;
                                } else {
                                    // Otherwise the deleted id is looked for among the replies
                                    // shown inside this row.
                                    List<ReaderCommentBean> subComments = commentBean.getSubComments();
                                    if (DataUtils.valid(subComments)) {
                                        for (ReaderCommentBean subComment : subComments) {
                                            if (subComment != null && subComment.getCommentId().equals(object.first)) {
                                                // Example: a parent with replyCount 10 losing a
                                                // reply that had 2 replies of its own ends at 10 -
                                                // (1 + 2) = 7.
                                                commentBean.setReplyCount(commentBean.getReplyCount() - (1 + deletedReplyCount));
                                                // The break right after the removal ends the
                                                // for-each before its iterator would see the changed
                                                // list.
                                                subComments.remove(subComment);
                                                hasChangeChildData = true;
                                                removeIndex = i6;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Removing a whole row takes it out of the adapter; removing a reply only
                        // rebinds the parent row with its shortened reply list.
                        if (removeIndex >= 0) {
                            if (!hasChangeChildData) {
                                getAdapter().removeItem(removeIndex);
                                // When a single item is left after the removal, the presenter is
                                // told that every comment is gone.
                                if (getAdapter().getItems().size() == 1) {
                                    commentPresenter.onAllCommentsRemoved();
                                }
                            } else {
                                getAdapter().updateItem(removeIndex, getAdapter().getItems().get(removeIndex));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Puts a locally built comment into the list before the server list is reloaded: a top-level
     * comment goes below the header rows, and a reply is prepended to its parent's inline replies
     * with the count raised by one. A comment already in the list, or with no valid list to add
     * to, is skipped.
     */
    private void addFakeComment(int oriStatus, ReaderCommentBean comment) {
        if (getAdapter() == null) {
            return;
        }

        if (getRecyclerView() == null) {
            return;
        }

        if (getAdapter().getItems() != null && getAdapter().getItems().contains(comment)) {
            return;
        }

        // With status 1, the comment is added only while this fragment is shown to the user.
        if (oriStatus == 1 && (!isVisible() || !getUserVisibleHint())) {
            return;
        }

        String parentId = comment.getParentId();
        // An empty parent id or "0" marks a top-level comment.
        if (TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
            // When the list holds only the empty placeholder, the comment takes its slot, and if
            // the presenter has no more pages the list-end row is added after it once.
            if (commentlist.CommentListUtils.isEmptyPlaceholderList(getAdapter().getItems())) {
                getAdapter().updateItem(0, comment);
                if (commentPresenter != null && !commentPresenter.hasMore()) {
                    List<IListBean> data = getAdapter().getItems();
                    if (DataUtils.valid(data)) {
                        ReaderOtherItemBean listEndBean = readerpresenter.ReaderCommentPresenter.LIST_END_BEAN;
                        if (!data.contains(listEndBean)) {
                            getAdapter().addItem(1, listEndBean);
                        }
                    }
                }
            } else {
                // new comments go below the reward notice and the top comment
                int headerSize = 0;
                // Example: a reward notice plus a top comment make headerSize 2, so the new
                // comment lands at index 2, right under them.
                for (IListBean item : getAdapter().getItems()) {
                    if (item instanceof ReaderCommentBean &&
                            (((ReaderCommentBean) item).isRewardNotice() || ((ReaderCommentBean) item).isTop())) {
                        headerSize++;
                    }
                }
                getAdapter().addItem(headerSize, comment);
            }

            return;
        }

        // A reply needs a non-empty list to find its parent in.
        List<IListBean> commentList = getAdapter().getItems();
        if (!DataUtils.valid(commentList)) {
            return;
        }

        for (IListBean item : commentList) {
            if (!(item instanceof ReaderCommentBean)) {
                continue;
            }

            ReaderCommentBean comment1 = (ReaderCommentBean) item;
            // The parent is matched by parentId or by upCommentId, so a reply to a reply still
            // lands under the comment row that shows it.
            if (TextUtils.equals(parentId, comment1.getCommentId()) ||
                    TextUtils.equals(comment.getUpCommentId(), comment1.getCommentId())) {
                List<ReaderCommentBean> subComments = comment1.getSubComments();
                // The same reply already shown means it was added before, so the count is not
                // raised twice.
                if (DataUtils.valid(subComments) && subComments.contains(comment)) {
                    break;
                }

                comment1.setReplyCount(comment1.getReplyCount() + 1);
                if (!DataUtils.valid(subComments)) {
                    subComments = new ArrayList<>();
                }
                // Prepending puts the newest reply first; a missing or empty reply list is
                // replaced with a new one that is set back on the parent.
                subComments.add(0, comment);
                comment1.setSubComments(subComments);

                // updateItem takes the parent's list index, which is looked up again because the
                // for-each gives no index.
                int index = commentList.indexOf(comment1);
                getAdapter().updateItem(index, comment1);

                break;
            }
        }
    }

    /**
     * Listens on the fake-comment key for this content; the what argument is passed through as the
     * status addFakeComment checks.
     */
    private ChangeListener<ReaderCommentBean> fakeCommentListener = new ChangeListener<ReaderCommentBean>() {

        @Override
        public void onListenerChange(String tag, int what, int exArg1, ReaderCommentBean comment) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }

            String FAKE = "key_reader_comment_fake_" + recommendId;
            if (FAKE.equals(tag)) {
                addFakeComment(what, comment);
            }
        }
    };

    /**
     * Finds the replied comment by a linear scan, raises its reply count by one and redraws only
     * that row with payload 6, converting the list index to an adapter position first; no match
     * leaves the list unchanged.
     */
    private void onReplySuccess(String replyCommentId) {
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return;
        }

        List<IListBean> commentList = getAdapter().getItems();
        int len = commentList.size();
        for (int i = 0; i < len; i++) {
            if (!(commentList.get(i) instanceof ReaderCommentBean)) {
                continue;
            }

            ReaderCommentBean parent = (ReaderCommentBean) commentList.get(i);
            if (parent == null) {
                continue;
            }

            if (replyCommentId.equals(parent.getCommentId())) {
                parent.setReplyCount(parent.getReplyCount() + 1);
                getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(i), 6);
                break;
            }
        }
    }

    /**
     * Redraws the matching comment row with payload 7 so its support state is rebound; no counts
     * are changed here.
     */
    private void onCommentSupport(String replyCommentId) {
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return;
        }

        List<IListBean> commentList = getAdapter().getItems();
        int len = commentList.size();
        for (int i = 0; i < len; i++) {
            if (!(commentList.get(i) instanceof ReaderCommentBean)) {
                continue;
            }

            ReaderCommentBean reader = (ReaderCommentBean) commentList.get(i);
            if (reader == null) {
                continue;
            }

            if (replyCommentId.equals(reader.getCommentId())) {
                getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(i), 7);
                break;
            }
        }
    }

    /**
     * Handles menu actions by the ids CommentMenuBuilder gives: 1 copy, 3 report, 0 reply, 2 delete,
     * 4 and 5 set top with the fourth argument 1 or 2, 6 emoticon, 7 distribute reward. Events
     * without a ReaderCommentBean under "comment_data" are ignored.
     */
    @Override
    public void onCommentChanged(@NonNull ActionItem actionEvent) {
        // Every menu action needs the comment it was opened on, stored under "comment_data".
        Object obj = actionEvent.getExtra("comment_data");
        if (!(obj instanceof ReaderCommentBean)) {
            return;
        }

        ReaderCommentBean reader = (ReaderCommentBean) obj;
        if (actionEvent.getItemId() == 1) {
            // The text to copy comes from the event, not from the bean, so the menu decides what
            // is copied.
            String copyContent = (String) actionEvent.getExtra("copy_content");
            ClipboardHelper.getInstance().copy("", copyContent);
            ChatStatistics.trackCommentMenu(recommendId, reader.getCommentId(), "tieMenu_copy",
                    "\u8bb2\u8bb2\u8bc4\u8bba");
        } else if (actionEvent.getItemId() == 3) {
            // The report page opens only while the activity is alive and this fragment is resumed.
            if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                return;
            }
            ChatStatistics.trackCommentMenu(recommendId, reader.getCommentId(), "tieMenu_report", "\u8bb2\u8bb2\u8bc4\u8bba");

            String returnURL;
            // Score-object pages give the report page a return URL built from rootId; every other
            // content type passes an empty string.
            if (TextUtils.equals("scoreObjRank", contentType)) {
                returnURL = String.format(ReportStrings.SCORE_OBJ_RANK_RETURN_URL, rootId);
            } else if (TextUtils.equals("scoreObj", contentType)) {
                returnURL = String.format(ReportStrings.SCORE_OBJ_RETURN_URL, rootId);
            } else {
                returnURL = "";
            }
            FeedbackReporter.ReportNavigator.openCommentReport(getContext(), recommendId, reader.getCommentId(), reader.getContent(),
                    returnURL);
        } else if (actionEvent.getItemId() == 0) {
            ChatStatistics.trackCommentMenu(recommendId, reader.getCommentId(), "tieMenu_reply",
                    "\u8bb2\u8bb2\u8bc4\u8bba");
            sendReply(reader);
        } else if (actionEvent.getItemId() == 2) {
            CommentHelper.showDeleteCommentDialog(((FragmentActivity) getActivity()), reader.getRecommendId(),
                    reader.getCommentId(), reader.getParentId(), reader.getReplyCount());
        } else if (actionEvent.getItemId() == 4) {
            // Items 4 and 5 differ only in the action passed after the biz type, 1 to set the
            // comment on top and 2 to cancel; the last argument tells whether this user may set
            // top.
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), reader.getRecommendId(), reader.getCommentId(),
                    commentType == 0 ? 1 : 2, 1,
                    commentPresenter != null && commentPresenter.canSetTop());
        } else if (actionEvent.getItemId() == 5) {
            CommentHelper.setCommentTop((FragmentActivity) getActivity(), reader.getRecommendId(), reader.getCommentId(),
                    commentType == 0 ? 1 : 2, 2,
                    commentPresenter != null && commentPresenter.canSetTop());
        } else if (actionEvent.getItemId() == 6) {
            showEmoticon(reader);
        } else if (actionEvent.getItemId() == 7) {
            // Without reward details from the arguments the item does nothing, not even tracking.
            if (recommendCommentReward != null) {
                ChatStatistics.trackCommentMenu(recommendId, reader.getCommentId(), "\u53d1\u653e\u60ac\u8d4f", "");
                DistributeRewardFragment.Companion.show((FragmentActivity) getActivity(), recommendCommentReward.getCommentReward(), reader.getUser(),
                        recommendCommentReward.getContentId(), reader.getCommentId());
            }
        } else if (actionEvent.getItemId() == 7) {
            // CommentMenuBuilder builds no prop-reward or against item: ids 7 and 5 reach the branches above.
            ChatStatistics.trackCommentMenuWithExtra(recommendId, reader.getCommentId(), "tieMenu_reward",
                    "\u8bb2\u8bb2\u8bc4\u8bba", "", recommendId);
        } else if (actionEvent.getItemId() == 5) {
            onAgainst(reader);
        }
    }

    /**
     * The click is tracked before the bean is checked, so invalid rows are counted too; the menu
     * is shown with this fragment as its listener, so a pick comes back through onCommentChanged.
     */
    private void showMoreMenu(ReaderCommentBean reader, View anchor) {
        ChatStatistics.trackClick("\u8bb2\u8bb2\u8bc4\u8bba\u66f4\u591a\u64cd\u4f5c");
        if (!DataUtils.valid(reader)) {
            return;
        }
        if (getActivity() instanceof FragmentActivity) {
            CommentHelper.showCommentMenu(((FragmentActivity) getActivity()), reader,
                    recommendCommentReward, this);
        }
    }

    /**
     * Hands the reply target to whoever listens on "key_reader_comment_send"; a null target clears
     * it.
     */
    private void sendReply(ReaderCommentBean reply) {
        Support.getInstance().getCacheProvider().triggerListener("key_reader_comment_send", reply);
    }

    /**
     * An unfolded comment starts a reply; one with more replies than
     * CommentListConfig.maxFoldedReplyCount opens the comment detail page; any other is unfolded
     * in place and the whole list redrawn.
     */
    private void expandReplies(ReaderCommentBean reader, IDetailBean detail) {
        if (!DataUtils.valid(reader)) {
            return;
        }

        if (reader.isUnfolded()) {
            sendReply(reader);
        } else if (reader.getReplyCount() > CommentListConfig.maxFoldedReplyCount) {
            // too many replies to unfold in place, open the comment detail page
            CommentDetailLauncher.openCommentDetail(getActivity(), detail, recommendId, boardId, contentType,
                    reader.getCommentId(), isAnonymous, contentIsMine, commentPresenter != null && commentPresenter.canSetTop(),
                    commentType == 0 ? 1 : 2);
            ChatStatistics.trackClick("\u8bb2\u8bb2\u67e5\u770b\u66f4\u591a\u56de\u590d");
        } else {
            reader.setUnfolded(true);
            getAdapter().notifyDataSetChanged();
        }
    }

    private void clearReply() {
        sendReply(null);
        return;
    }

    /**
     * Clears the adapter's items and state first, so the forced network load fills an empty list.
     */
    private void refreshList() {
        if (getAdapter() != null) {
            getAdapter().resetState();
            getAdapter().setItems(null, true);
        }
        loadNetData(true);
    }

    /**
     * Nothing happens for a comment without emoticon info.
     */
    private void showEmoticon(ReaderCommentBean comment) {
        if (comment.getEmoticonInfo() != null) {
            EmojiManager.INSTANCE.uploadEmoji(getActivity(), comment.getEmoticonInfo().getEmoId(), null);
        }
    }

    /**
     * The detail page gets a source name picked by contentType, with a default for types that are
     * not score objects.
     */
    private void jumpToDetail(ReaderCommentBean reader) {
        if (TextUtils.equals("scoreObjRank", contentType)) {
            CommentEntryHelper.openDetail(getContext(), reader, "\u699c\u5355\u8be6\u60c5\u9875");
        } else if (TextUtils.equals("scoreObj", contentType)) {
            CommentEntryHelper.openDetail(getContext(), reader, "\u8bc4\u5206\u5bf9\u8c61\u8be6\u60c5\u9875");
        } else {
            CommentEntryHelper.openDetail(getContext(), reader, "\u8bc4\u8bba\u5217\u8868");
        }
    }

    // the space view's tag tells whether it may be shown again
    private void showSpaceViewDelayed() {
        // The tag, set to false in onViewCreated, must be true for a show to be scheduled;
        // flipping it to false means one true tag yields at most one delayed show, 350 ms later.
        if (spaceView == null) {
            return;
        }

        Object tag = spaceView.getTag();
        boolean wasGone = (boolean) tag;
        if (!wasGone) {
            return;
        }

        spaceView.setTag(!wasGone);
        spaceView.removeCallbacks(null);
        spaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (spaceView != null) {
                    spaceView.setVisibility(View.VISIBLE);
                }
            }
        }, 350);
    }

    @Override
    protected void onListScrollStateChanged(RecyclerView view, int state) {
        super.onListScrollStateChanged(view, state);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (firstVisiblePosition < 0) {
                return;
            }
            if (getAdapter() == null || DataUtils.isEmpty(getAdapter().getItems())) {
                return;
            }
            if (firstVisiblePosition >= getAdapter().getItems().size()) {
                return;
            }
            if (commentClose) {
                if (spaceView != null) {
                    spaceView.setVisibility(View.GONE);
                }
                return;
            }
            showSpaceViewDelayed();
        }
    }

    private View spaceView;

    /**
     * The tracked event name follows the current against state, and the toggle gets that same
     * state to reverse it.
     */
    private void onAgainst(ReaderCommentBean comment) {
        if (comment == null) {
            return;
        }
        ChatStatistics.trackCommentMenu(recommendId, comment.getCommentId(),
                comment.isAgainsted() ? "tieMenu_caiCancel" : "tieMenu_cai",
                "\u8bb2\u8bb2\u8bc4\u8bba");
        CommentAgainstUtils.toggleAgainst(getContext(), comment.isAgainsted(), comment);
    }

    @Override
    protected boolean isAllDataLoaded(List<IListBean> list) {
        return commentPresenter != null && commentPresenter.isAllLoaded();
    }

    @Override
    protected boolean shouldApplyResponse(boolean netSuccess, boolean forceUseCache, List<IListBean> list) {
        return !(netSuccess && forceUseCache && DataUtils.isEmpty(list)) || commentSupervised;
    }

    @Override
    protected boolean hasData(List<IListBean> list) {
        return list != null && !list.isEmpty();
    }

    @Override
    public void onCommentListLoaded(List<IListBean> newList, boolean refresh, boolean ignoreAllLoaded, boolean more,
                  boolean hof, boolean isSimpleData, int requestId) {
        if (getAdapter() != null) {
            getAdapter().resetState();
            List<IListBean> oldList = getAdapter().getItems();
            if (DataUtils.valid(oldList)) {
                ReaderOtherItemBean tag = readerpresenter.ReaderCommentPresenter.LIST_END_BEAN;
                if (oldList.contains(tag)) {
                    newList.remove(tag);
                }
            }
            if (DataUtils.valid(newList)) {
                getAdapter().setItems(newList, refresh);
            }
        }
    }

    @Override
    protected void onAdapterDataUpdated(ListPresenter<IListBean, Pair<String, Map<String, Object>>> adapter,
                                        List<IListBean> list, boolean refresh, boolean fromNet) {
        if (fromNet) {
            if (commentPresenter != null) {
                commentPresenter.onDataLoaded(list, refresh, false, null);
            }
        }
    }

    @Override
    public void onItemAction(BaseViewHolder<IListBean> holder, int ftag) {
        if (menuHelper.handleItemAction(holder, ftag)) {
            return;
        }
        super.onItemAction(holder, ftag);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        setPullRefreshEnabled(false);
    }

    @Override
    public void onCommentPublished(ReaderCommentBean comment) {
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            PlayerManager.Companion.getInstance().pauseAll();
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return super.isAutoLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_reader_detail_child_comment_layout;
    }

    @Override
    protected TopBarBar createTopBar() {
        return null;
    }

    @Override
    protected ListPresenter<IListBean, Pair<String, Map<String, Object>>> createAdapter() {
        listPresenter = new commentadapter.CommentListPresenter(getRequestManager(), paramProvider);
        listPresenter.setPageName(getPageName())
                .setActionListener(actionListener)
                .setTopCommentId(topCommentId)
                .setTopRootCommentId(topRootCommentId)
                .setTopCommentBizType(topCommentBizType)
                .setSupportTagIndex(commentSupportTagIndex)
                .setAnonymous(isAnonymous)
                .setShowReplies(true);
        return listPresenter;
    }

    @Override
    protected void onLoadMoreRequested() {
    }

    @Override
    public List<IListBean> loadLocalData() {
        return null;
    }

    @Override
    protected ListEmptyView createEmptyView(String title) {
        return ListEmptyViews.createDefault();
    }

    @Override
    protected request.ListRequest<List<IListBean>> createNetRequest(boolean refresh) {
        return commentPresenter != null ? commentPresenter.createRequest(refresh) : null;
    }

    @Override
    public ListPresenter getCommentAdapter() {
        return getAdapter();
    }

    @Override
    protected XRayConfig.Builder createXRayConfig(View itemView) {
        return XRay.forList(getRecyclerView(), getRequestManager()).setItemConfig(XRay.createItemConfig(XRay.ListItemType.COMMENT));
    }

    /**
     * Forwards only a change, and only once exposureHelper exists; a call made before
     * initRecyclerView is dropped and not remembered.
     */
    public void setExposed(boolean exposed) {
        if (exposureHelper != null && exposed != this.exposed) {
            this.exposed = exposed;
            exposureHelper.setExposed(exposed);
        }
    }

    @Override
    public void onItemClick(BaseViewHolder<IListBean> holder, IListBean data) {
        super.onItemClick(holder, data);
    }

    public void setDrawerHolder(DrawerHolder drawerHolder) {
        this.drawerHolder = drawerHolder;
    }

    @Override
    public void onDestroy() {
        if (commentPresenter != null) {
            commentPresenter.destroy();
            commentPresenter = null;
        }
        if (drawerHolder != null && drawerHolder.getDrawerLayout() != null) {
            drawerHolder.getDrawerLayout().removeStateListener(drawerListener);
        }
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_set_top" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_support", changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_list_video_remove", changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_setting_change", changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_refresh_comment_reward" + recommendId, changeListener);

        VideoPlayerRegistry.unregister("ReaderDetailChildFragment_0");
        VideoPlayerRegistry.unregister("ReaderDetailChildFragment_1");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
        super.onDestroyView();
        if (exposureHelper != null) {
            exposureHelper.release();
        }
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        super.onPause();
        notifyParentFragment();
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }

    /**
     * Arguments are read before super.onCreate and the presenter is built right after, so every
     * field the presenter and the listener keys use is set before any listener is added.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            topCommentId = getArguments().getString("topCommentId", "");
            topReplyCommentId = getArguments().getString("topReplyCommentId", "");
            topRootCommentId = getArguments().getString("topRootCommentId", "");
            topCommentBizType = getArguments().getString("topCommentBizType", "");
            commentSupportTagIndex = getArguments().getInt("commentSupportTagIndex");
            boardId = getArguments().getString("boardId");
            recommendId = getArguments().getString("recommendId");
            Serializable serializable = getArguments().getSerializable("recommend_comment_reward");
            if (serializable instanceof IDetailBean) {
                recommendCommentReward = (IDetailBean) serializable;
            }
            contentIsMine = getArguments().getBoolean("contentIsMine");
            contentType = getArguments().getString("contentType");
            commentClose = getArguments().getBoolean("commentClose");
            commentSupervised = getArguments().getBoolean("commentSupervised");
            commentType = getArguments().getInt("commentType");
            isAnonymous = getArguments().getBoolean("isAnonymous");
            notifyKey = getArguments().getString("notifyKey");
            rootId = getArguments().getString("rootId");
            if (getArguments().getSerializable("scoreObjInfo") instanceof ScoreObjInfoBean) {
                scoreObjInfo = (ScoreObjInfoBean) getArguments().getSerializable("scoreObjInfo");
            }
        }

        super.onCreate(savedInstanceState);
        // The reply id given to the presenter is recommendId as well.
        commentPresenter = new readerpresenter.ReaderCommentPresenter()
                .setRecommendId(recommendId)
                .setCommentType(commentType)
                .setReplyId(recommendId)
                .setContentIsMine(contentIsMine)
                .setScoreObjInfo(scoreObjInfo)
                .setContentType(contentType)
                .setNotifyKey(notifyKey)
                .setTopCommentId(topCommentId)
                .setTopReplyCommentId(topReplyCommentId)
                .setTopRootCommentId(topRootCommentId)
                .setCommentClose(commentClose)
                .setCommentSupervised(commentSupervised);
        commentPresenter.setCallback(this);
        commentPresenter.setHeaderCallback(this);

        Support.getInstance().getCacheProvider().addListener("key_list_video_remove", changeListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_set_top" + recommendId, changeListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_support", changeListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_setting_change", changeListener);
        // The popup-menu helper is built with an empty callback; its item actions are fed from
        // onItemAction.
        menuHelper = new popupmenu.PopupMenuHelper(new popupmenu.PopupMenuHelper.Builder()
                .setActivity(getActivity()).setContext(getContext()).setFragment(this)
                .setCallback(new popupmenu.PopupMenuHelper.Callback() {
                }));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spaceView = view.findViewById(R.id.reader_detail_child_space);
        spaceView.setTag(false);
        decorationController = new NewsItemDecorationController();
        decorationController.attachTo(getRecyclerView());
        decorationController.setDividerEnabled(false);

        if (drawerHolder != null && drawerHolder.getDrawerLayout() != null) {
            drawerHolder.getDrawerLayout().addStateListener(drawerListener);
        }
    }

    @Override
    protected void initRecyclerView() {
        exposureHelper = new CommentExposureHelper(commentType, recommendId, getPageName(),
                getExposureTag(), getRecyclerView());
        super.initRecyclerView();
        if (getRecyclerView() == null) {
            return;
        }
        if (initVideoPlayer() == null) {
            return;
        }
        initVideoPlayer().attachRecyclerView(getRecyclerView());
        initVideoPlayer().getEvents().setAutoPlayEnabled(true);
        initVideoPlayer().getEvents().startAutoPlay();
        videoPlayer.getEvents().setListener(new VideoListPlayer.Events.Listener() {
            @Override
            public boolean onPlayRequested(VideoListHolder holder) {
                VideoListPlayer main = VideoPlayerRegistry.get("ReaderDetailFragment");
                if (main != null && main.isPlaying()) {
                    // the detail page's own player keeps priority
                    return false;
                }
                // The row's own video is tried first.
                boolean performed = initVideoPlayer().play(holder);
                // the video may sit in one of the replies shown inside the comment
                if (!performed && holder instanceof ReaderCommentViewHolder) {
                    ReaderCommentViewHolder parent = (ReaderCommentViewHolder) holder;
                    ReaderCommentBean data = (ReaderCommentBean) parent.getData();
                    if (data == null || !DataUtils.valid(data.getSubComments())) {
                        return performed;
                    }
                    CommentReplyViewLayout replyViewGroup = (CommentReplyViewLayout) parent.findView(R.id.comment_crvl);
                    if (replyViewGroup == null) {
                        return performed;
                    }
                    // Each inline reply view is checked in order, and the first reply whose video
                    // starts playing ends the search.
                    int replyChildCount = replyViewGroup.getChildCount();
                    if (replyChildCount > 0) {
                        for (int i = 0; i < replyChildCount; i++) {
                            View child = replyViewGroup.getChildAt(i);
                            if (child == null) {
                                continue;
                            }
                            RecyclerView.ViewHolder childViewHolder = replyViewGroup.getChildViewHolder(child);
                            if (childViewHolder instanceof VideoListHolder) {
                                performed = initVideoPlayer().play((VideoListHolder) childViewHolder);
                                if (performed) {
                                    return performed;
                                }
                            }
                        }
                    }
                }
                return performed;
            }

            @Override
            public void onPlayError(int type_error_code) {
                // do nothing
            }
        });
    }

    private VideoListPlayer initVideoPlayer() {
        // Created once per view and registered under "ReaderDetailChildFragment_" plus
        // commentType, the names onDestroy unregisters.
        if (videoPlayer == null && getView() != null && getRecyclerView() != null) {
            // The attach container from this fragment's layout is where the player view is placed
            // while a row video plays.
            videoPlayer = com.netease.community.modules.bzplayer.BzPlayerFactory.create(new VideoListPlayerFactory(getRecyclerView(), this)
                    .setAttachContainer((ViewGroup) getView().findViewById(R.id.reader_detail_child_video_attach_view))
                    .setConfig(new VideoListConfig()));
            VideoPlayerRegistry.register("ReaderDetailChildFragment_" + commentType, videoPlayer);
        }
        return videoPlayer;
    }

    @Override
    public void onItemEvent(BaseViewHolder<IListBean> holder, Object data, int eventType) {
        if (eventType == 1001 || eventType == 1010) {
            playVideo(holder, data);
        }
    }

    /**
     * Opens the full video page for a comment row, with an animation that starts from the row's
     * video icon; it does nothing until the player and its current player exist.
     */
    private void playVideo(BaseViewHolder<IListBean> holder, Object data) {
        if (videoPlayer == null || videoPlayer.getCurrentPlayer() == null) {
            return;
        }

        if (data instanceof ReaderCommentBean) {
            View videoIcon = holder.findView(R.id.geng_icon);
            // The four screen bounds go in left, top, right, bottom order and stay 0 when the row
            // has no icon view.
            int[] location = new int[4];
            if (videoIcon != null) {
                location[0] = ViewUtils.getLeftOnScreen(videoIcon);
                location[1] = ViewUtils.getTopOnScreen(videoIcon);
                location[2] = ViewUtils.getRightOnScreen(videoIcon);
                location[3] = ViewUtils.getBottomOnScreen(videoIcon);
            }

            ReaderCommentBean beanData = (ReaderCommentBean) data;
            NewsItemBean newsItemBean = NewsItemConverter.convert(beanData);
            String vid = newsItemBean.getVideoInfo().getVid();
            VideoNavigator.openVideoPage(getActivity(),
                    new VideoPageParams(vid)
                            .animStartLocation(location)
                            .playingWhenTransition(videoPlayer.isPlayingVideo(vid))
                            .newsData(newsItemBean)
                            .docId(beanData.getRecommendId())
                            .postId(beanData.getRecommendId() + "_" + beanData.getCommentId())
                            .from(com.netease.community.modules.video.VideoFrom.Comment, "")
                            .bizType(3),
                    videoPlayer.getTransitionPlayer(vid));
        }
    }

    /**
     * Stops voice playback in every row attached to the RecyclerView when the drawer opens.
     */
    private NtesDrawerLayout.DrawerListener drawerListener = new NtesDrawerLayout.DrawerListener() {

        @Override
        public void onDrawerStateChanged(@NonNull View view, @NonNull NtesDrawerLayout.DrawerState state) {
            if (state == NtesDrawerLayout.DrawerState.Open) {
                if (getRecyclerView() != null) {
                    for (int i = 0; i < getRecyclerView().getChildCount(); i++) {
                        if (getRecyclerView().getChildAt(i).findViewById(R.id.voice_play_comp) instanceof VoicePlayComp) {
                            ((VoicePlayComp) (getRecyclerView().getChildAt(i).findViewById(R.id.voice_play_comp))).stopPlay();
                        }
                    }
                }
            }
        }
    };

    // lets the parent detail fragment react when this child pauses
    private boolean notifyParentFragment() {
        // Returns false when the parent is not a ReaderDetailFragment.
        Fragment parent = getParentFragment();
        if (parent instanceof ReaderDetailFragment) {
            return ((ReaderDetailFragment) parent).onChildFragmentPause(this);
        }
        return false;
    }

    @Override
    protected boolean onBackPressed() {
        if (videoPlayer != null) {
            if (videoPlayer.isFullScreen()) {
                return videoPlayer.exitFullScreen();
            }
        }

        return super.onBackPressed();
    }

    @Override
    public boolean onToastButtonClick(CommentPublishTaskInfo taskInfo) {
        ListPresenter<IListBean, ?> listPresenter = getAdapter();
        if (listPresenter == null || getRecyclerView() == null || !isVisible() || !getUserVisibleHint() ||
                taskInfo == null || !TextUtils.equals(taskInfo.getReplyId(), recommendId)) {
            return false;
        }

        String parentId = "";
        if (taskInfo.getCommentResultBean() != null && taskInfo.getCommentResultBean().getReaderComment() != null) {
            parentId = taskInfo.getCommentResultBean().getReaderComment().getParentId();
        }
        if (!TextUtils.isEmpty(parentId)) {
            if (getAdapter().getItems() != null) {
                int index = -1;
                for (int i = 0, len = getAdapter().getItems().size(); i < len; i++) {
                    Object object = getAdapter().getItems().get(i);
                    if (object instanceof ReaderCommentBean && ((ReaderCommentBean) object).getCommentId().equals(parentId)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    commentlist.CommentListUtils.scrollToPosition(getRecyclerView(), index);
                    return true;
                }
            }
        }

        commentlist.CommentListUtils.scrollToTop(getRecyclerView());
        return true;
    }

    @Override
    protected void applyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.applyTheme(themeSetter, view);
        if (decorationController != null) {
            decorationController.refreshTheme();
        }
    }

    @Override
    protected void onListDataRefreshed() {
        super.onListDataRefreshed();
        if (exposureHelper != null) {
            exposureHelper.checkExposure();
        }
    }

    @Override
    public void onThreadInfoLoaded(ReaderCommentResponse.ReaderThreadInfo readerThreadInfo) {
        if (readerThreadInfo != null) {
            if (listPresenter != null) {
                listPresenter.setThreadInfo(readerThreadInfo);
            }
        }
    }

    /**
     * Page name passed to the adapter and to exposure tracking.
     */
    protected String getPageName() {
        return "\u8be6\u60c5\u9875";
    }

    @Override
    public void onResponseError(boolean fromHistoryCacheWhenNetworkFailed, VolleyError error) {
        super.onResponseError(fromHistoryCacheWhenNetworkFailed, error);
        if (commentPresenter != null) {
            commentPresenter.onLoadError(fromHistoryCacheWhenNetworkFailed);
        }

        showLoading(false);
    }
}
