/*
 * Shows comments inside the immersive video page by customising a base comment list fragment
 * through its hooks. The host supplies detail data with setDetailState, reply actions with
 * setReplyActions and reply-input config with setSwitchController; onLoaderCreated pushes the last
 * two onto the adapter, and the switch controller also goes to an existing dataLoader. Visibility
 * together with hasDetail and detailBean decides whether comments are bound or an error is shown,
 * and refreshList shows a single LOADING row only in that same case. A placeholder footer is
 * always requested, and comments that carry a video open the video page.
 */
package com.netease.community.modules.video.immersive.comments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.community.modules.comment.bean.CommentResponseBean;
import com.netease.community.modules.comment.fragment.BaseCommentListFragment;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import app.comment3.CommentListAdapter;
import news.convert.NewsItemConverter;
import app.card.holder.BaseViewHolder;
import feed.immersive.ImmersiveContract;
import app.comment.presenter.ReplyInputContract;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.touch.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoImmersiveCommentsListFragment extends BaseCommentListFragment {

    private IDetailBean detailBean;
    private boolean hasDetail;
    /**
     * Provides the comment contract for @-user clicks and is handed to the adapter as its actions.
     */
    private ImmersiveContract.ImmersiveHost replyActions;
    /**
     * Reply-input config; cleared in onPreDestroy, so thread-info updates after that do nothing.
     */
    private ReplyInputContract switchController;

    private void openVideoFromComment(BaseViewHolder<IListBean> holder, CommentItemBean item) {
        if (holder == null || !DataUtils.valid(item)) {
            return;
        }
        View view = holder.findView(ViewIds.geng_icon);
        // The slots stay 0 when the icon view is absent; otherwise they hold the icon's left, top,
        // right and bottom on screen, passed as the animation start location.
        int[] loc = new int[4];
        if (view != null) {
            loc[0] = ViewUtils.getLeftOnScreen(view);
            loc[1] = ViewUtils.getTopOnScreen(view);
            loc[2] = ViewUtils.getRightOnScreen(view);
            loc[3] = ViewUtils.getBottomOnScreen(view);
        }
        BaseVideoBean videoInfo = item.getVideoInfo();
        if (!DataUtils.valid(videoInfo)) {
            return;
        }
        // The post id joins recommendId and commentId with an underscore, e.g. 88 and 5 give
        // "88_5".
        VideoNavigator.startVideoActivity(
                getContext(),
                new VideoPageParams(videoInfo.getVid())
                        .animStartLocation(loc)
                        .newsData(NewsItemConverter.fromComment(item))
                        .docId(item.getRecommendId())
                        .postId(item.getRecommendId() + "_" + item.getCommentId())
                        .bizType(3)
                        .vvXFrom("沉浸页跟贴视频"),
                true
        );
    }


    @Override
    protected IListBean getPlaceholderBean() {
        CommentOtherBean placeholderBean = new CommentOtherBean();
        placeholderBean.setType("FOOTER");
        // Checks run in order and the first match wins: closed comments with a close text, then
        // hidden items with a positive count, filtered blocks, author deletions, and otherwise the
        // generic all-comments text, which the hidden case also uses.
        if (commentClose && commentManager != null && !TextUtils.isEmpty(commentManager.getCloseCommentText3())) {
            placeholderBean.setMsg(commentManager.getCloseCommentText3());
        } else if (commentManager != null && commentManager.isHiddenItem() && commentManager.getHiddenCount() > 0) {
            placeholderBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_all));
        } else if (commentManager != null && commentManager.isFilterBlock()) {
            placeholderBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_has_filter_block));
        } else if (commentManager != null && commentManager.isDeleteByAuthor()) {
            placeholderBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_has_delete_by_author));
        } else {
            placeholderBean.setMsg(Core.context().getString(ResourceIds.biz_reader_detail_comment_all));
        }
        return placeholderBean;
    }

    @Override
    public void onItemChildEvent(BaseViewHolder<IListBean> holder, Object data, int type) {
        super.onItemChildEvent(holder, data, type);
        // Child events of type 1001 that carry a CommentItemBean open the comment's video after
        // the base class has handled the event.
        if (type == 1001 && data instanceof CommentItemBean) {
            openVideoFromComment(holder, (CommentItemBean) data);
        }
    }

    @Override
    protected boolean needsPlaceholder(List<IListBean> data) {
        // Returns true for any data, empty lists included, so the footer placeholder is always
        // requested.
        return true;
    }

    @Override
    protected void onAtUserClick(AtUserInfo data) {
        if (replyActions != null) {
            // At-user clicks go to the host's CommentContract instead of any base handling; with
            // no host they are dropped.
            ImmersiveContract.CommentContract contract = replyActions.getContract(ImmersiveContract.CommentContract.class);
            contract.onAtUser(data);
        }
    }

    @Override
    protected void onPreDestroy() {
        // Only the switch controller is released here; replyActions stays set.
        switchController = null;
    }

    @Override
    protected void onThreadInfoChanged(CommentResponseBean.ReaderThreadInfo threadInfo) {
        if (switchController != null && threadInfo != null) {
            // Runs only while a controller is set and thread info is present.
            switchController.scrollToPosition(threadInfo.getSwitches());
        }
    }

    @Override
    protected void onDataFiltered(List<IListBean> positionData) {
        if (DataUtils.isEmpty(positionData)) {
            return;
        }
        // 为没有refreshId的条目统一设置当前时间作为refreshId
        String refreshId = String.valueOf(System.currentTimeMillis());
        // One timestamp is shared by the whole batch, so items filtered together get the same
        // refreshId, while items that already have one keep it.
        for (IListBean iListBean : positionData) {
            if (iListBean instanceof NewsItemBean) {
                NewsItemBean newsItemBean = (NewsItemBean) iListBean;
                if (TextUtils.isEmpty(newsItemBean.getRefreshId())) {
                    newsItemBean.setRefreshId(refreshId);
                }
            }
        }
    }

    @Override
    protected boolean hasExtraTopItems(int front, int back) {
        // Extra top items are reported when front is at least back: 3 and 3 give true, 2 and 3
        // give false.
        return front >= back;
    }

    @Override
    protected boolean isListDataValid(List<IListBean> data) {
        // Any data, null or empty included, is treated as valid.
        return true;
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        if (listHelper != null) {
            // Visibility goes to listHelper as well as to the base class.
            listHelper.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    protected void loadFirstTime() {
        super.loadFirstTime();
        if (listHelper != null) {
            // The first load marks the list visible whatever the current user-visible hint is.
            listHelper.onVisibilityChanged(true);
        }
    }

    @Override
    protected void setManagerVisible(boolean isVisibleToUser) {
        if (commentManager == null) {
            return;
        }
        // Comments are bound only when visible and a detail is known; otherwise showError gets the
        // visibility flag, so hiding the fragment also goes through showError(false).
        if (isVisibleToUser && hasDetail && detailBean != null) {
            commentManager.bindCommentData(null, true, true, detailBean);
        } else {
            commentManager.showError(isVisibleToUser);
        }

    }

    public void setDetailState(boolean hasDetail, IDetailBean detail) {
        this.hasDetail = hasDetail;
        this.detailBean = detail;
    }

    @Override
    protected boolean shouldHandleTopAction(Bundle data) {
        int tabPosition = data.getInt("tabType");
        // A top action is handled when tabType matches this list's tab: 1 for commentType 0 and 2
        // for any other type. A missing tabType reads as 0 and never matches.
        return tabPosition == (commentType == 0 ? 1 : 2);
    }

    @Override
    protected void refreshList() {
        if (getAdapter() != null) {
            // Items are first cleared without notifying, then setItems shows either one LOADING
            // row or null data before a new request is made; with no adapter only the request
            // runs.
            getAdapter().setItemsWithoutNotify(null, true);
            List<IListBean> data = null;
            if (detailBean != null && hasDetail) {
                data = new ArrayList<>();
                CommentOtherBean bean = new CommentOtherBean();
                bean.setType("LOADING");
                data.add(bean);
            }
            getAdapter().setItems(data, true);
        }
        requestData(true);

    }

    @Override
    protected IDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    protected String getContentFrom() {
        // Falls back to a fixed source label when the base class gives null or an empty string.
        return TextUtils.isEmpty(super.getContentFrom()) ? "视频详情页" : super.getContentFrom();
    }

    @Override
    protected IDetailBean getRewardDetail() {
        // The reward detail is exposed only while hasDetail is true, unlike getDetailBean, which
        // returns detailBean either way.
        return hasDetail ? detailBean : null;
    }

    public void setReplyActions(ImmersiveContract.ImmersiveHost host) {
        this.replyActions = host;
    }

    public void setSwitchController(ReplyInputContract switchController) {
        this.switchController = switchController;
        // If the loader already exists the new config is pushed now; otherwise onLoaderCreated
        // applies it once the loader is created.
        if (dataLoader != null) {
            dataLoader.setReplyConfig(switchController);
        }
    }

    @Override
    protected void onLoaderCreated(CommentListAdapter loader) {
        // Both host values are applied here, so setting them before the loader exists is enough.
        loader.setActions(replyActions).setReplyConfig(switchController);
    }
}
