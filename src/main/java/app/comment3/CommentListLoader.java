/*
 * Loads a document's comment list page by page and turns each response into list items for a
 * ListPageView. requestComments builds a request whose parser updates shared flags (hidden,
 * filtered, deleted by author, close state, paging) and returns the items. bindCommentData then
 * takes a page of items, appends an empty, error, close or footer item as needed, and forwards the
 * list through dispatchToView. loadReplies fetches more sub-comments for one item, and an
 * AiCommentPoller session updates AI reply items in the view's list. setView must be called before
 * binding, and release drops the view, the thread listeners and the AI session.
 */
package app.comment3;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.comment.ai.AiCommentPoller;
import com.netease.community.modules.comment.ai.AiCommentUtils;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.community.modules.comment.bean.CommentResponseBean;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.request2.RequestDefine;
import app.util3.JsonUtils;
import app.vote.display.ListPageView;
import comment.helper.CommentListHelper;
import parser.Parser2;
import request.ConfiguredRequest;
import app.res.ResourceIds;
import volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListLoader {

    /**
     * One footer item shared by every loader instance, since it is static. The parser rewrites its
     * message on each response, so the last response processed decides the text that any list
     * holding it shows.
     */
    public static final CommentOtherBean footerBean = new CommentOtherBean();

    static {
        footerBean.setType("FOOTER");
        footerBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_all));
    }

    /**
     * Target of all list updates. It is null after release, which the AI callbacks and
     * refreshCommentItem check before touching it.
     */
    private ListPageView view;

    //0:跟帖列表 1:跟帖详情
    private int sourceType = 0;
    private String sourceId;

    private String docId;
    private String commentFilter;
    private String commentSort;
    private String commentScope;
    private String contentTitle;
    private boolean contentIsMine;
    private int extraButtonMode;
    private String extraInfo;
    private ScoreObjInfoBean scoreObjInfo;

    /**
     * Paging cursor: the id of the last comment item bound, sent with the next request. It is null
     * on refresh or when the last bound item is not a comment.
     */
    private String lastCommentId;
    /**
     * Set from each response, and forced false when there is no cursor, the list is closable, or
     * an empty or error state is shown.
     */
    private boolean hasMore;
    //加载状态 0:初始 1:成功 2:关闭 3:空 4:错误 6:关闭(closable)
    private int loadState = 0;
    /**
     * When true, updateCommentList takes the close branch for every page, so no further pages are
     * offered.
     */
    private boolean closable;
    private String closeCommentText;
    /**
     * Guards the once-per-batch handoff of the detail to the view; reset on refresh.
     */
    private boolean detailSent;

    //是否有过滤
    private boolean hasFilterBlock;
    //是否被作者删除
    private boolean hasDeleteByAuthor;
    //是否个别隐藏
    private boolean hasHiddenItem;
    private boolean hasTopComment;
    private int hiddenCount = 0;
    /**
     * A value of 2 makes an empty page show the publish text with the extra button hidden.
     */
    private int commentSwitch = 1;

    private String publishCommentText = null;
    private List<IListBean> cachedList = null;
    /**
     * Latches true the first time a page yields a cursor and is never reset by this class.
     */
    private boolean hasPagedId;
    /**
     * Notified from inside the list parser whenever the response carries thread info for docId;
     * cleared by release.
     */
    private List<ThreadInfoListener> threadListeners = new ArrayList<>();

    /**
     * Dropping the cached list here means hasCachedList is false for the new view.
     */
    public void setView(ListPageView v) {
        view = v;
        cachedList = null;
    }

    public boolean hasMoreComments() {
        return hasMore;
    }

    public boolean hasCachedList() {
        return DataUtils.valid(cachedList);
    }

    /**
     * Only source types 0 (list) and 1 (detail) are handled; requestComments, bindCommentData,
     * showEmpty and showError check this and do nothing otherwise.
     */
    public boolean isSourceSupported() {
        return sourceType == 0 || sourceType == 1;
    }

    /**
     * Resets the load state to 0 so the parser and updateCommentList can set it afresh. Returns
     * the request without queuing it, unlike loadReplies, or null for an unsupported source type.
     */
    public BaseRequest requestComments(final boolean isRefresh) {
        if (!isSourceSupported()) {
            return null;
        }
        loadState = 0;
        return buildCommentRequest(isRefresh);
    }

    public void release() {
        unbindAiSession();
        view = null;
        cachedList = null;
        threadListeners.clear();
    }

    public String getCloseCommentText3() {
        return closeCommentText;
    }

    public int getHiddenCount() {
        return hiddenCount;
    }

    public boolean isDeleteByAuthor() {
        return hasDeleteByAuthor;
    }

    public boolean isFilterBlock() {
        return hasFilterBlock;
    }

    public boolean isHiddenItem() {
        return hasHiddenItem;
    }

    public boolean isTopComment() {
        return hasTopComment;
    }

    /**
     * A refresh clears the cursor and the per-list flags, so the first page is requested and the
     * flags reflect only the new response.
     */
    private BaseRequest buildCommentRequest(final boolean isRefresh) {
        if (isRefresh) {
            lastCommentId = null;
            hasHiddenItem = false;
            hasFilterBlock = false;
            hasDeleteByAuthor = false;
            hasTopComment = false;
        }

        // Source type 0 queries the filtered, sorted and scoped reply list, and 1 the reply
        // detail; both page by lastCommentId.
        return new ConfiguredRequest<>(
                sourceType == 0 ? RequestDefine.getReplyList(docId, lastCommentId, commentFilter, commentSort, commentScope) : RequestDefine.getReplyDetail(docId, lastCommentId),
                new Parser2<List<IListBean>>() {
                    @Override
                    public List<IListBean> parse(String json) {
                        try {

                            NGBaseDataBean<CommentResponseBean.CommentHotNewResponseBean> result = JsonUtils.fromJsonToken(json, new TypeToken<NGBaseDataBean<CommentResponseBean.CommentHotNewResponseBean>>() {
                            });
                            CommentResponseBean.CommentHotNewResponseBean comments = null;
                            String code = "-1";
                            if (result != null) {
                                comments = result.getData();
                                code = result.getCode();
                            }

                            // Missing data or any code other than "0" counts as failure: state 4
                            // and no items. The exception is code 1070003, which sets state 2
                            // (closed) and goes on to use any data that came with it. A null
                            // result leaves the code at "-1", so it takes the error path.
                            if (!DataUtils.valid(comments) || !TextUtils.equals("0", code)) {
                                if (!TextUtils.equals("1070003", code)) {
                                    loadState = 4;

                                    return null;
                                }
                                loadState = 2;
                            }

                            if (comments == null) {
                                return null;
                            }

                            hasMore = comments.hasMore();

                            if (hasMore) {
                                lastCommentId = null;
                            }
                            //隐藏标示
                            hasHiddenItem = comments.hasSetHiddenItem();
                            //隐藏的条数
                            hiddenCount = comments.getHiddenCount();
                            //是否有过滤
                            hasFilterBlock = comments.hasFilterBlock();
                            //被作者删除
                            hasDeleteByAuthor = comments.hasDeleteByAuthor();
                            //评论功能开关
                            commentSwitch = comments.getCommentSwitch();

                            publishCommentText = comments.getPublishCommentText();

                            // Footer text priority is hidden items with a positive count, then
                            // filtering, then deletion by the author, else the default text; a
                            // thread close text below can still override it.
                            if (hasHiddenItem && hiddenCount > 0) {
                                footerBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_all));
                            } else if (hasFilterBlock) {
                                footerBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_has_filter_block));
                            } else if (hasDeleteByAuthor) {
                                footerBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_has_delete_by_author));
                            } else {
                                footerBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_all));
                            }

                            // The special comment is put first in the response list before the
                            // loop, so it also gets the docId, the ownership flag and tag
                            // stripping.
                            if (DataUtils.valid(comments.getSpecComment())) {
                                insertSpecComment(comments);
                            }

                            // Thread info for this docId goes to every listener before its own
                            // code is checked for the closed state.
                            if (comments.getThreads() != null && comments.getThreads().get(docId) != null) {
                                if (DataUtils.valid(threadListeners)) {
                                    CommentResponseBean.ReaderThreadInfo readerThreadInfo = comments.getThreads().get(docId);
                                    for (ThreadInfoListener it : threadListeners) {
                                        it.onThreadInfo(readerThreadInfo);
                                    }
                                }

                                if (TextUtils.equals("1070003", comments.getThreads().get(docId).getCode())) {
                                    loadState = 2;
                                    closeCommentText = comments.getThreads().get(docId).getCloseCommentText();
                                    //因为有上面三种文案的获取，这里就先显示关闭文字
                                    if (!TextUtils.isEmpty(closeCommentText)) {
                                        footerBean.setMsg(closeCommentText);
                                    }
                                }
                            }

                            List<CommentItemBean> commentList = comments.getComments();

                            if (DataUtils.valid(commentList)) {

                                //分页时去掉上一页面有的跟帖
                                if (!isRefresh && view.getListParams() != null) {
                                    List<IListBean> list = view.getListParams().getItems();
                                    List<IListBean> oldList = new ArrayList<>();
                                    for (IListBean i : commentList) {
                                        oldList.add(i);
                                    }
                                    CommentListHelper.removeDuplicateComments(oldList, list);
                                    commentList.retainAll(oldList);
                                }

                                for (CommentItemBean commentItemBean : commentList) {

                                    // hasTopComment only turns true here; it is cleared by a
                                    // refresh or by setTopComment.
                                    if (commentItemBean.isTop()) {
                                        hasTopComment = true;
                                    }

                                    commentItemBean.setRecommendId(docId);
                                    commentItemBean.setMyContent(contentIsMine);
                                    CommentListHelper.stripEmoticonTag(commentItemBean);
                                    CommentListHelper.stripImageTag(commentItemBean);
                                    CommentListHelper.stripVideoTag(commentItemBean);
                                    CommentListHelper.stripVoiceTag(commentItemBean);
                                    // Sub-comments get the parent's id as their up comment id,
                                    // plus the same docId, ownership flag and tag stripping as
                                    // top-level items.
                                    String upCommentId = commentItemBean.getCommentId();
                                    if (DataUtils.valid(commentItemBean.getSubComments())) {
                                        for (CommentItemBean subItemBean : commentItemBean.getSubComments()) {
                                            subItemBean.setRecommendId(docId);
                                            subItemBean.setMyContent(contentIsMine);
                                            subItemBean.setUpCommentId(upCommentId);
                                            CommentListHelper.stripEmoticonTag(subItemBean);
                                            CommentListHelper.stripImageTag(subItemBean);
                                            CommentListHelper.stripVideoTag(subItemBean);
                                            CommentListHelper.stripVoiceTag(subItemBean);
                                        }
                                    }
                                }
                            }

                            return new ArrayList<IListBean>(commentList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    /**
     * Asks the helper to redraw this item's sub-comments in the view's list. Does nothing once the
     * view is released.
     */
    private void refreshCommentItem(CommentItemBean itemBean) {
        if (view == null) {
            return;
        }
        CommentListHelper.refreshSubComments(view.getListParams(), itemBean);
    }

    /**
     * Prepends the special comment to the existing list, or creates a one-item list when there is
     * none, changing the response in place.
     */
    private void insertSpecComment(CommentResponseBean commentResponseBean) {
        if (DataUtils.valid(commentResponseBean)
                && DataUtils.valid(commentResponseBean.getSpecComment())) {
            if (DataUtils.valid(commentResponseBean.getComments())) {
                commentResponseBean.getComments().add(0, commentResponseBean.getSpecComment());
            } else {
                List<CommentItemBean> comments = new ArrayList<>();
                comments.add(commentResponseBean.getSpecComment());
                commentResponseBean.setComments(comments);
            }
        }
    }

    /**
     * Tags each fetched reply the way the parser does, filling a missing parent id with the
     * parent's comment id, then merges the replies into the parent. A null or empty reply set sets
     * the parent's reply count to 0.
     */
    private void fillReplyInfo(CommentItemBean parent, CommentResponseBean resp) {
        List<CommentItemBean> subList = resp == null ? null : resp.getSubComments();
        if (!DataUtils.valid(subList)) {
            parent.setReplyCount(0);
            return;
        }
        for (CommentItemBean subItem : subList) {
            if (subItem == null) {
                continue;
            }
            subItem.setRecommendId(docId);
            subItem.setMyContent(contentIsMine);
            subItem.setUpCommentId(parent.getCommentId());
            if (TextUtils.isEmpty(subItem.getParentId())) {
                subItem.setParentId(parent.getCommentId());
            }
            CommentListHelper.stripEmoticonTag(subItem);
            CommentListHelper.stripImageTag(subItem);
            CommentListHelper.stripVideoTag(subItem);
            CommentListHelper.stripVoiceTag(subItem);
        }
        // The total is taken from the first reply that reports a positive count; for example,
        // counts 0, 7, 3 give 7.
        int replyCount = 0;
        for (CommentItemBean subItem : subList) {
            if (subItem != null && subItem.getReplyCount() > 0) {
                replyCount = subItem.getReplyCount();
                break;
            }
        }
        // If the helper reports no change, the count is recomputed from the parent's remote
        // sub-comments, overriding the value just taken from the replies.
        boolean changed = CommentListHelper.appendSubComments(parent, subList);
        if (replyCount > 0) {
            parent.setReplyCount(replyCount);
        }
        if (!changed) {
            parent.setReplyCount(CommentListHelper.countRemoteSubComments(parent));
        }
    }

    /**
     * Fetches up to 10 more replies for one comment, after its last loaded sub-comment, and queues
     * the request itself. It needs a bound view with list params, a docId and a comment id, and
     * returns early when the helper reports no unloaded replies.
     */
    public void loadReplies(final CommentItemBean itemBean) {
        if (view == null || view.getListParams() == null || !DataUtils.valid(itemBean) || TextUtils.isEmpty(docId) || TextUtils.isEmpty(itemBean.getCommentId())) {
            return;
        }

        if (CommentListHelper.getUnloadedReplyCount(itemBean) <= 0) {
            return;
        }

        final String lastId = CommentListHelper.getLastSubCommentId(itemBean);
        BaseRequest req = new ConfiguredRequest<>(RequestDefine.getCommentReplies(docId, itemBean.getCommentId(), lastId, 10),
                new Parser2<NGBaseDataBean<CommentResponseBean>>() {
                    @Override
                    public NGBaseDataBean<CommentResponseBean> parse(String json) {
                        return JsonUtils.fromJsonToken(json, new TypeToken<NGBaseDataBean<CommentResponseBean>>() {
                        });
                    }
                });

        // Success merges the replies, redraws the item and re-scans the list for AI tasks; an
        // error only redraws the item.
        req.setListener(new ResponseListener<NGBaseDataBean<CommentResponseBean>>() {
            @Override
            public void onResponse(int i, NGBaseDataBean<CommentResponseBean> ngBaseDataBean) {
                CommentResponseBean reply = ngBaseDataBean == null ? null : ngBaseDataBean.getData();

                fillReplyInfo(itemBean, reply);
                refreshCommentItem(itemBean);
                refreshAiSession();
            }

            @Override
            public void onErrorResponse(int i, VolleyError volleyError) {
                refreshCommentItem(itemBean);
            }
        });

        VolleyManager.addRequest(req);
    }

    /**
     * Poller for AI-generated replies on docId; created on demand by startAiSession or
     * sendAiMessage.
     */
    private AiCommentPoller aiSession;

    /**
     * Both callbacks return early after release, since they work on the view's list params.
     */
    private final AiCommentPoller.PollListener aiListener = new AiCommentPoller.PollListener() {
        @Override
        public void onTaskAdded(@NonNull String id) {
            if (view == null) {
                return;
            }
            AiCommentUtils.containsReply(view.getListParams(), id);
        }

        @Override
        public void onAiCommentReady(String id, @Nullable CommentItemBean comment) {
            if (view == null) {
                return;
            }
            AiCommentUtils.updateAiComment(view.getListParams(), id, comment);
        }
    };

    /**
     * Unregisters the listener and drops the session, so the next start or send obtains a new one.
     * removeAiCallback only removes the callback and keeps the session.
     */
    public void unbindAiSession() {
        if (aiSession != null) {
            aiSession.unregister(aiListener);
            aiSession = null;
        }
    }

    public void removeAiCallback() {
        if (aiSession != null) {
            aiSession.removeCallback(aiListener);
        }
    }

    /**
     * Needs a docId. The callback is added on every call, so a session whose callback was removed
     * gets it back; then the AI ids in the current list are queued.
     */
    public void startAiSession() {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (aiSession == null) {
            aiSession = AiCommentPoller.obtain(docId, aiListener);
        }
        aiSession.addCallback(aiListener);
        refreshAiSession();
    }

    public void bindCommentData(List<IListBean> data, boolean isRefresh, boolean moreDataLoadError, IDetailBean detail) {
        if (isSourceSupported()) {
            updateCommentList(data, isRefresh, moreDataLoadError, detail);
        }
    }

    /**
     * Sends the detail to the view once per batch, updates the cursor from the page, then appends
     * a state item or the footer before dispatching.
     */
    private void updateCommentList(List<IListBean> data, boolean isRefresh, boolean moreDataLoadError, IDetailBean detail) {

        if (isRefresh) {
            detailSent = false;
        }
        if (!detailSent) {
            //列表一批次只需传一次detail，除非刷新
            Map exp = new HashMap();
            exp.put("detailInfo", detail);
            if (data != null && data.size() > 0) {
                exp.put("setHideComment", hasHiddenItem);
                exp.put("contentIsMine", contentIsMine);
                exp.put("hideCommentCount", hiddenCount);
                exp.put("scoreObjInfo", scoreObjInfo);
            }

            Pair<String, Map> info = new Pair<>(docId, exp);
            view.onItemBound(info);
            detailSent = true;
        }

        // The cursor comes only from a trailing comment item. A trailing footer or other bean
        // clears it, which then ends paging.
        if (data != null && !data.isEmpty() && data.get(data.size() - 1) instanceof CommentItemBean) {
            lastCommentId = ((CommentItemBean) data.get(data.size() - 1)).getCommentId();
        } else {
            lastCommentId = null;
        }

        if (!hasPagedId) {
            hasPagedId = !TextUtils.isEmpty(lastCommentId);
        }

        // Closable lists and empty refreshes get a state item. With the state still 0, a closable
        // list takes 6, and an empty refresh takes 4 after a load error or 3 otherwise. For
        // example, not closable, a refresh, no data and no error give state 3 and an EMPTY item.
        if (closable || (isRefresh && (data == null || data.isEmpty()))) {
            hasMore = false;
            if (loadState == 0) {
                loadState = closable ? 6 : (moreDataLoadError ? 4 : 3);
            }
            if (data == null) {
                data = new ArrayList<IListBean>();
            }
            CommentOtherBean closeBean = new CommentOtherBean();

            switch (loadState) {
                case 4:
                    closeBean.setType("ERROR");
                    break;
                case 3:
                    closeBean.setType("EMPTY");
                    // Empty-page text priority is comments switched off (2), then hidden items
                    // with a count, then filtering, then deletion by the author, then extra button
                    // mode 1, which only hides the button.
                    if (commentSwitch == 2) {
                        closeBean.setMsg(!TextUtils.isEmpty(publishCommentText) ?
                                publishCommentText : Core.context().getString(ResourceIds.biz_tie_msg_comment_switch));
                        closeBean.setHideExtraButton(true);
                    } else if (hasHiddenItem && hiddenCount > 0) {
                        if (contentIsMine) {
                            // The content owner sees the hidden count formatted into the text;
                            // others see a generic hidden message.
                            closeBean.setMsg(String.format(Core.context().getString(ResourceIds.biz_tie_msg_hide_comment_empty_page), String.valueOf(hiddenCount)));
                        } else {
                            closeBean.setMsg(Core.context().getString(ResourceIds.biz_tie_msg_hide_comment_by_author));
                        }
                    } else if (hasFilterBlock) {
                        closeBean.setMsg(Core.context().getString(ResourceIds.biz_tie_msg_filter_block_comment));
                        closeBean.setHideExtraButton(true);
                    } else if (hasDeleteByAuthor) {
                        closeBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_has_delete_by_author));
                        closeBean.setHideExtraButton(true);
                    } else if (extraButtonMode == 1) {
                        closeBean.setHideExtraButton(true);
                    }
                    break;
                // States other than 3 and 4, such as 2 or 6, show a close item, which carries the
                // close text only for closable lists.
                default:
                    closeBean.setType("CLOSE");
                    if (closable && !TextUtils.isEmpty(closeCommentText)) {
                        closeBean.setMsg(closeCommentText);
                    }
            }


            data.add(closeBean);

            // A closable list that already has content drops the close item again. For example,
            // three comments plus the close item make four items, so it is removed, while an empty
            // list keeps it.
            if (closable && TextUtils.equals(closeBean.getType(), "CLOSE") && data.size() > 1) {
                //关闭状态下已有内容时去掉关闭项
                data.remove(closeBean);
            }
        } else {
            // Without a cursor there is no next page. When paging ends, the shared footer is
            // appended.
            if (TextUtils.isEmpty(lastCommentId)) {
                hasMore = false;
            }

            if (loadState == 0) {
                loadState = 1;
            }

            if (!hasMore) {
                if (data == null) {
                    data = new ArrayList<IListBean>();
                }

                data.add(footerBean);
            }
        }

        dispatchToView(data, loadState, isRefresh);
    }

    public void showEmpty() {
        if (isSourceSupported()) {
            showEmptyState();
        }
    }

    /**
     * Replaces the list with a single EMPTY item as a refresh and marks state 3.
     */
    private void showEmptyState() {
        hasMore = false;
        CommentOtherBean bean = new CommentOtherBean();
        bean.setType("EMPTY");
        List<IListBean> data = new ArrayList<>();
        data.add(bean);
        loadState = 3;
        dispatchToView(data, 3, true);
    }

    public void showError(boolean newest) {
        if (isSourceSupported()) {
            showErrorState(newest);
        }
    }

    /**
     * Only acts when newest is true; otherwise the current list and state are left as they are.
     */
    private void showErrorState(boolean newest) {
        if (newest) {
            hasMore = false;
            CommentOtherBean bean = new CommentOtherBean();
            bean.setType("ERROR");
            List<IListBean> data = new ArrayList<>();
            data.add(bean);
            loadState = 4;

            dispatchToView(data, 4, true);
        }
    }

    /**
     * Flattens sub-comments into the list and hands it to the view. State 2 passes true as the
     * third argument, states 1, 3, 4 and 6 pass false, and state 0 sends nothing.
     */
    private void dispatchToView(List<IListBean> data, int state, boolean isRefresh) {
        if (isSourceSupported()) {
            List<IListBean> post = CommentListHelper.flattenComments(data);

            if (state == 2) {
                if (view != null) {
                    view.updateList(post, isRefresh, true, hasFilterBlock, hasDeleteByAuthor, hasHiddenItem, hiddenCount);
                }
            } else if (state == 3 || state == 6 || state == 4 || state == 1) {
                if (view != null) {
                    view.updateList(post, isRefresh, false, hasFilterBlock, hasDeleteByAuthor, hasHiddenItem, hiddenCount);
                }
            }
        }
    }

    /**
     * Ignores an empty docId or message. Creates and registers a session on first use, then queues
     * the message as a task.
     */
    public void sendAiMessage(String msg) {
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(msg)) {
            return;
        }
        if (aiSession == null) {
            aiSession = AiCommentPoller.obtain(docId, aiListener);
            aiSession.addCallback(aiListener);
        }
        aiSession.addTask(msg);

    }

    /**
     * Queues every AI thinking id found in the current list items. Does nothing without a session
     * or a bound list.
     */
    public void refreshAiSession() {
        if (aiSession == null || view == null || view.getListParams() == null) {
            return;
        }
        List<String> map = AiCommentUtils.extractAiThinkingIds(view.getListParams().getItems());
        aiSession.addTasks(map);
    }

    /**
     * These setters return this for chaining and only store values. Set them before
     * requestComments, since the request reads docId, filter, sort and scope when it is built.
     */
    public CommentListLoader setClosable(boolean closable) {
        this.closable = closable;
        return this;
    }

    public CommentListLoader setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public CommentListLoader setContentIsMine(boolean contentIsMine) {
        this.contentIsMine = contentIsMine;
        return this;
    }

    public CommentListLoader setExtraButtonMode(int extraButtonMode) {
        this.extraButtonMode = extraButtonMode;
        return this;
    }

    public CommentListLoader setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing; a refresh request clears the flag again.
     */
    public void setTopComment(boolean hasTopComment) {
        this.hasTopComment = hasTopComment;
    }

    public CommentListLoader setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public CommentListLoader setDocId(String docId) {
        this.docId = docId;
        return this;
    }

    public CommentListLoader setScoreObjInfo(ScoreObjInfoBean scoreObjInfo) {
        this.scoreObjInfo = scoreObjInfo;
        return this;
    }

    public CommentListLoader setCommentFilter(String commentFilter) {
        this.commentFilter = commentFilter;
        return this;
    }

    public CommentListLoader setCommentSort(String commentSort) {
        this.commentSort = commentSort;
        return this;
    }

    public CommentListLoader setCommentScope(String commentScope) {
        this.commentScope = commentScope;
        return this;
    }

    /**
     * Values other than 0 and 1 turn off loading and display.
     */
    public CommentListLoader setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Listeners are kept until release and are called from the list parser.
     */
    public void addThreadListener(ThreadInfoListener l) {
        threadListeners.add(l);
    }
}
