/*
 * Shows the list of replies received in the message center and lets the user reply to, copy or
 * report each one. createRequest sends the saved cursor. bindAdapterData then resets that cursor
 * from the page's items, inserts divider rows where the list passes from new to older
 * notifications, and hands the mixed list to the adapter. Row clicks reach onItemChildEvent, which
 * either opens a popup menu routed to onCommentChanged or hands a comment straight to the reply
 * presenter. The presenter exists only from onViewCreated to onDestroyView, and the methods that
 * use it do nothing outside that window.
 */
package com.netease.community.biz.message.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.home.MessageSubTabType;
import com.netease.community.biz.home.SubTabEventData;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.biz.message.bean.MessageSubTabDividerBean;
import com.netease.community.biz.message.bean.NGMessageSubTabResponse;
import com.netease.community.modules.comment.ai.view.BeeAiIntroPanelFragment;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentRichUserBean;
import com.netease.community.modules.comment.api.data.CommentSingleBean;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.head.NickInfo;
import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.common.newsconfig.ConfigMessageCenter;

import actionbar.TopBarKt;
import adapter.ListAdapter2;
import app.request2.RequestDefine;
import app.clipboard.ClipboardHelper;
import comment.base.CommentDataCallback;
import comment2.CommentConverter;
import comment.helper.CommentListHelper;
import message.comment.CommentMenuBuilder;
import comment.input.DraftRepositoryImpl;
import app.feedback.FeedbackReporter;
import app.card.holder.BaseViewHolder;
import app.callback2.FragmentIntentHelper;
import app.util3.JsonUtils;
import ui.item.TitledItem;
import message.MessageStatusManager;
import app.net.volley.BaseRequest;
import popup2.PopupMenuHelper;
import app.comment.presenter.ReplyInputContract;
import app.comment.presenter.ReplyInputPresenter;
import request3.ToastRequest;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.scheme.DeepLinkRouter;
import topbar.SectionBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 回复tab
 */
public class MessageSubCommentTabFragment extends MessageSubTabFragment implements CommentDataCallback {

    /**
     * Paging cursor for the next request; an empty value means the first page. bindAdapterData
     * sets it to the last non-empty item cursor it sees, and createRequest clears it on refresh. A
     * load-more request therefore depends on the previous page having been bound first.
     */
    private String cursor = "";

    /**
     * Built on the first getEmptyViewConfig call and reused after that.
     */
    private StateViewController.StateConfig emptyViewConfig;

    /**
     * Reply input created in onViewCreated and released and cleared in onDestroyView. It is null
     * outside that span, which bindCommentToPresenter and handleBeeAiComment check before using
     * it.
     */
    private ReplyInputContract replyInputPresenter;

    /**
     * Builds an intent hosting this fragment, passing the class name in both name slots and null
     * as the last argument.
     */
    public static Intent createIntent(Context context) {
        return FragmentIntentHelper.createIntent(context, MessageSubCommentTabFragment.class.getName(), MessageSubCommentTabFragment.class.getName(), null);
    }

    /**
     * Handles an action picked from the row popup menu, forwarded by onCommentMenuAction. The
     * action must carry a MessageSubTabBean under "comment_data" whose user list has a non-null
     * first entry; otherwise nothing happens. Ids 0, 1 and 3 reply, copy and report, and any other
     * id is ignored.
     */
    @Override
    public void onCommentChanged(@NonNull ActionItem actionItem) {
        if (!(actionItem.getExtra("comment_data") instanceof MessageSubTabBean)) {
            return;
        }
        MessageSubTabBean comment = (MessageSubTabBean) actionItem.getExtra("comment_data");
        if (comment == null || DataUtils.isEmpty(comment.getUserInfos())) {
            return;
        }
        // Only the reply branch uses this user, but a missing first user still blocks copy and
        // report.
        UserInfo user = comment.getUserInfos().get(0);
        if (user == null) {
            return;
        }

        // 0: 回复, 1: 复制, 3: 反馈
        switch (actionItem.getItemId()) {
            // Deleted, author-deleted and filtered comments each block the action with their own
            // toast. The same three checks guard reply, copy and feedback, so a new blocking
            // status has to be added to all three branches.
            case 0:

                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_delete_tip));
                    return;
                }
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE_BY_AUTHOR) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_author_delete_tip));
                    return;
                }
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_FILTER) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_hide_tip));
                    return;
                }

                // The page type taken from the skip URL, together with the doc id carried as
                // recommendId, becomes the presenter's reply target.
                bindCommentToPresenter(buildCommentItem(comment, user), DeepLinkRouter.getPageType(comment.getSkipUrl()));
                break;
            case 1:
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_delete_tip));
                    return;
                }
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE_BY_AUTHOR) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_author_delete_tip));
                    return;
                }
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_FILTER) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_hide_tip));
                    return;
                }
                // Puts the comment text on the clipboard, passing an empty string as the first
                // argument.
                ClipboardHelper.getInstance().copy("", comment.getCommentContent());
                break;
            case 3:
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_delete_tip));
                    return;
                }
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE_BY_AUTHOR) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_author_delete_tip));
                    return;
                }
                if (comment.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_FILTER) {
                    ToastUtils.showToast(getContext(), Core.context().getString(ResourceIds.biz_comment_by_hide_tip));
                    return;
                }
                // Opens the report page for this comment, identified by doc id and comment id,
                // with its text and an empty final argument.
                FeedbackReporter.ReportNavigator
                        .openCommentReport(getContext(), comment.getDocId(), comment.getCommentId(), comment.getCommentContent(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the minimal CommentItemBean that the reply path needs: content, comment id, the doc
     * id stored as recommendId, and a user carrying only nick, nick remark and user id. The doc id
     * must go in recommendId because bindCommentToPresenter reads it back through getRecommendId.
     */
    @NonNull
    private static CommentItemBean buildCommentItem(MessageSubTabBean comment, UserInfo user) {
        CommentItemBean item = new CommentItemBean();
        item.setContent(comment.getCommentContent());
        item.setCommentId(comment.getCommentId());
        item.setRecommendId(comment.getDocId());
        NickInfo nickInfo = new NickInfo();
        nickInfo.setNick(user.getNick());
        nickInfo.setNickRemark(user.getNickRemark());
        CommentRichUserBean userBean = new CommentRichUserBean();
        userBean.setNickInfo(nickInfo);
        userBean.setUserId(user.getUserId());
        item.setUser(userBean);
        return item;
    }

    /**
     * On refresh the cursor is reset to empty, so the first page is fetched. On load-more the
     * cursor left by the last bindAdapterData is reused. The body is parsed by parseResponse.
     */
    @Override
    protected BaseRequest<NGMessageSubTabResponse> createRequest(boolean refresh) {
        if (refresh) {
            cursor = "";
        }

        return new ToastRequest.ToastRequestFactory<NGMessageSubTabResponse>(RequestDefine.getNotifications(cursor))
                .setParser(MessageSubCommentTabFragment::parseResponse)
                .build();
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_message_sub_comment_fragment;
    }

    /**
     * The empty state uses the reply-empty title and the common empty image, with button resource
     * 0 and a null click listener. The config is created once and cached in emptyViewConfig.
     */
    @Override
    protected StateViewController.StateConfig getEmptyViewConfig() {
        if (emptyViewConfig == null) {
            emptyViewConfig = new StateViewController.StateConfig() {
                @Override
                public int getTitleRes() {
                    return ResourceIds.news_reply_me_empty;
                }

                @Override
                public int getButtonRes() {
                    return 0;
                }

                @Override
                public int getImageRes() {
                    return DrawableIds.news_base_empty_img;
                }

                @Override
                public StateViewController.StateClickListener getListener() {
                    return null;
                }
            };
        }
        return emptyViewConfig;
    }


    /**
     * Turns one response page into adapter rows, and does nothing unless the adapter, response,
     * data and item list are all valid. On refresh a prompt divider built from getPromot may head
     * the list. On load-more a history divider goes first when the last shown item is new and this
     * page starts with an old one. Inside the page a history divider is inserted at each
     * new-to-old step. For example, page [new X, old Y] on refresh gives [X, divider, Y], and a
     * load-more page [old A, old B] after a new last row gives [divider, A, B].
     */
    @Override
    protected void bindAdapterData(ListAdapter2<MessageSubTabBean, TitledItem> adapter, NGMessageSubTabResponse response, boolean isRefresh, boolean scrollToTop) {
        if (DataUtils.valid(adapter) && DataUtils.valid(response) && DataUtils.valid(response.getData()) && DataUtils.valid(response.getData().getItems())) {
            List<MessageSubTabBean> comments = response.getData().getItems();
            // A raw list, because divider beans and message beans are mixed before going to the
            // adapter.
            List dataList = new ArrayList<>();

            // Only refresh adds the server prompt, so it appears once at the very top.
            if (isRefresh && DataUtils.valid(response.getData().getPromot())) {
                dataList.add(0, new MessageSubTabDividerBean(response.getData().getPromot(), true));
            }

            //前面有新消息，中间没有提示“以下为历史通知”
            List<MessageSubTabBean> oldComments = getAdapter().getItems();
            // This check covers the boundary between pages, which the in-page loop below cannot
            // see.
            if (!isRefresh && !oldComments.isEmpty()) {
                MessageSubTabBean oldLastComment = oldComments.get(oldComments.size() - 1);
                if (oldLastComment.isNew() && comments.get(0) != null && !comments.get(0).isNew()) {
                    dataList.add(0, new MessageSubTabDividerBean("以下为历史通知", false));
                }
            }

            // Null items are skipped entirely: they get no row, never update the cursor and fail
            // the previous-item check, so a null sitting between a new and an old item suppresses
            // the divider there.
            for (int i = 0; i < comments.size(); i++) {
                MessageSubTabBean comment = comments.get(i);
                if (comment != null) {
                    // Flags the bean as not from the like tab; MessageSubSupportTabFragment sets
                    // the same flag to true.
                    comment.setSupportedTab(false);
                    if (!TextUtils.isEmpty(comment.getCursor())) {
                        // Later items overwrite earlier ones, so the cursor ends as the last
                        // non-empty cursor in the page.
                        cursor = comment.getCursor();
                    }
                    if (i > 0 && comments.get(i - 1) != null) {
                        //提示“以下为历史通知”
                        if (comments.get(i - 1).isNew() && !comment.isNew()) {
                            dataList.add(new MessageSubTabDividerBean("以下为历史通知", false));
                        }
                    }
                    // Applied to each message before it is added as a row.
                    CommentListHelper.stripVoiceTagFromMessage(comment);
                    dataList.add(comment);
                }
            }


            adapter.setItems(dataList, isRefresh);
        }
    }

    /**
     * Releases the presenter before the view is torn down and nulls it, so later reply calls do
     * nothing.
     */
    @Override
    public void onDestroyView() {
        if (replyInputPresenter != null) {
            replyInputPresenter.release();
            replyInputPresenter = null;
        }
        super.onDestroyView();
    }

    /**
     * Type 2029 on a Bee AI author opens the intro panel and returns. For any other author, 2029
     * reaches the base handler, which opens the profile. Type 2033 shows the row menu, and type
     * 2034 replies directly. Every case except the Bee AI one ends in the base handler.
     */
    @Override
    public void onItemChildEvent(BaseViewHolder<MessageSubTabBean> helper, Object what, int type) {
        switch (type) {
            case 2029:
                if (helper != null && isBeeAiMessage(helper.getData2())) {
                    showBeeAiIntro(helper.getData2());
                    return;
                }
                break;
            case 2033:
                if (!DataUtils.valid(helper.getData2())) {
                    return;
                }
                // The menu anchors to the row's more_action view and sends the picked action to
                // onCommentMenuAction, which forwards it to onCommentChanged and its status
                // checks.
                View anchorView = helper.itemView.findViewById(ViewIds.more_action);
                List dataList = CommentMenuBuilder.buildCommentList(helper.getData2());
                PopupMenuHelper.showPopupMenu(getActivity(), anchorView, dataList, 5, this::onCommentMenuAction);
                break;
            case 2034:
                // Replies at once with the first user as author; rows without user info are
                // ignored.
                if (helper != null && helper.getData2() != null) {
                    MessageSubTabBean messageData = helper.getData2();
                    if (messageData.getUserInfos() != null && !messageData.getUserInfos().isEmpty()) {
                        bindCommentToPresenter(buildCommentItem(messageData, messageData.getUserInfos().get(0)), DeepLinkRouter.getPageType(messageData.getSkipUrl()));
                    }
                }
                break;
            default:
                break;
        }
        super.onItemChildEvent(helper, what, type);
    }

    /**
     * True only when the bean and its user list are valid and the first user is non-null and
     * flagged as Bee AI.
     */
    private static boolean isBeeAiMessage(MessageSubTabBean data) {
        return DataUtils.valid(data) && DataUtils.valid(data.getUserInfos()) && data.getUserInfos().get(0) != null && data.getUserInfos().get(0).isBeeAi();
    }

    /**
     * Event 108 carrying SubTabEventData for the comment sub-tab reloads this list and consumes
     * the event. Any other event, or 108 for another tab, goes to the base.
     */
    @Override
    public boolean onEvent(int id, IEventData data) {

        switch (id) {
            case 108: {
                if (data instanceof SubTabEventData && ((SubTabEventData) data).getSubTabType() == MessageSubTabType.COMMENT) {
                    startLoad();
                    return true;
                }
            }
            break;
            default:
                break;
        }

        return super.onEvent(id, data);
    }

    /**
     * Title-only top bar, replacing the base's null bar.
     */
    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createTitleOnlyBar(this, getString(ResourceIds.receive_comment));
    }

    /**
     * Loads at once when the comment unread count is positive; otherwise the base decides.
     */
    @Override
    protected void loadOnUserVisible() {
        if (MessageStatusManager.getInstance().getUnreadCount(MessageStatusBean.StatusAttr.COMMENT) > 0) {
            startLoad();
        } else {
            super.loadOnUserVisible();
        }
    }

    /**
     * The presenter needs the created view, so it is built after super.onViewCreated, and
     * hideInput right after construction makes the input start hidden.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replyInputPresenter = new ReplyInputPresenter((FragmentActivity) getActivity(), view, null);
        replyInputPresenter.hideInput();
    }

    /**
     * setReplyTarget runs before sendComment, so the item is sent with its doc id and page type
     * already set.
     */
    private void bindCommentToPresenter(CommentItemBean item, String pageType) {
        if (replyInputPresenter != null) {
            replyInputPresenter.setReplyTarget(item.getRecommendId(), pageType);
            replyInputPresenter.sendComment(item);
        }
    }

    /**
     * Adds the push guide header only when more than 7 × 24 × 3600 × 1000 = 604,800,000 ms (seven
     * days) have passed since the stored reply-guide timestamp. The first action opens
     * notification settings and the second dismisses the guide. For example, if the guide is
     * dismissed at time T, it returns on the first call after T + 604,800,000.
     */
    @Override
    protected void showPushGuide(ListAdapter2<MessageSubTabBean, TitledItem> adapter) {
        if (adapter == null) {
            return;
        }

        if (System.currentTimeMillis() - ConfigMessageCenter.getReplySystemPushGuideTimeStamp() > 7 * 24 * 3600 * 1000L) {
            adapter.setHeaderData(new TitledItem(ResourceIds.biz_setting_message_center_push_guide_reply, () -> openMessageSettings(), () -> dismissReplyPushGuide(adapter)));
        }
    }

    /**
     * Removes the header and stores the current time, which starts the seven-day wait checked in
     * showPushGuide.
     */
    private static void dismissReplyPushGuide(@NonNull ListAdapter2 adapter) {
        adapter.setHeaderData(null);
        ConfigMessageCenter.setReplySystemPushGuideTimeStamp(System.currentTimeMillis());
    }

    /**
     * Parser for createRequest that maps the JSON body onto NGMessageSubTabResponse.
     */
    private static NGMessageSubTabResponse parseResponse(String json) {
        return JsonUtils.fromJsonClass(json, NGMessageSubTabResponse.class);
    }

    private void onCommentMenuAction(@Nullable View view, @NonNull ActionItem actionItem) {
        onCommentChanged(actionItem);
    }

    private void openMessageSettings() {
        AppRouter.openNotificationSettings(getContext());
    }

    /**
     * Reply path after the Bee AI intro panel returns a mention. The mention is saved to the draft
     * first, then the target is set from the bean's doc id and skip-URL page type, and then the
     * item is sent. Nothing happens once the presenter has been released.
     */
    private void handleBeeAiComment(MessageSubTabBean bean, UserInfo info, AtUserInfo atUserInfo) {
        if (replyInputPresenter == null) {
            return;
        }

        CommentItemBean item = buildCommentItem(bean, info);
        saveAtUserToDraft(item, atUserInfo);
        String pageType = DeepLinkRouter.getPageType(bean.getSkipUrl());
        replyInputPresenter.setReplyTarget(bean.getDocId(), pageType);
        replyInputPresenter.sendComment(item);
    }

    /**
     * Adds a mention to the reply draft keyed by the post id of the converted comment. Existing
     * draft text gets the mention's at-text appended, existing media and audio are kept, and the
     * mention joins the draft's mention set. The HashSet drops an entry equal to one already
     * present. A null mention or a failed conversion leaves the draft untouched.
     */
    private static void saveAtUserToDraft(CommentItemBean commentBean, AtUserInfo info) {
        if (info == null) {
            return;
        }

        CommentSingleBean comment = CommentConverter.convert(commentBean);
        if (comment == null) {
            return;
        }

        String postId = comment.getPostId();
        DraftRepositoryImpl draftRepository = DraftRepositoryImpl.getInstance();
        DraftBean draft = draftRepository.getDraft(postId);

        // Starts empty, so a missing draft or blank content yields just the at-text; a draft "hi "
        // becomes "hi " followed by the at-text.
        String content = "";
        if (draft != null && !TextUtils.isEmpty(draft.content)) {
            content = draft.content;
        }
        content += info.getAtText();

        HashSet<AtUserInfo> allAtUser = new HashSet<>();
        if (draft != null && !DataUtils.isEmpty(draft.atUserInfo)) {
            allAtUser.addAll(draft.atUserInfo);
        }
        allAtUser.add(info);
        draftRepository.saveDraft(postId, content, draft == null ? null : draft.media, draft == null ? null : draft.audio, allAtUser);
    }

    /**
     * Opens the Bee AI intro panel for the first user, whose callback hands the chosen AtUserInfo
     * to handleBeeAiComment. If there is no valid first user, nothing opens.
     */
    private void showBeeAiIntro(MessageSubTabBean messageSubTabBean) {
        if (DataUtils.valid(messageSubTabBean.getUserInfos()) && messageSubTabBean.getUserInfos().get(0) != null) {
            UserInfo user = messageSubTabBean.getUserInfos().get(0);
            BeeAiIntroPanelFragment.start(getContext(), user.getUserId(), user.getUserTag(), (info) -> {
                handleBeeAiComment(messageSubTabBean, user, info);
            });
        }
    }
}
