/*
 * Shows the list of likes received in the message center. It pages with a cursor like the reply
 * tab: createRequest sends the saved cursor, or an empty one on refresh, and bindAdapterData sets
 * it from the page's items while inserting prompt and history dividers. The tab reloads on its
 * sub-tab event and loads when the like unread count is positive. It hides its push guide header
 * for seven days after the user dismisses it.
 */
package com.netease.community.biz.message.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.home.MessageSubTabType;
import com.netease.community.biz.home.SubTabEventData;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.biz.message.bean.MessageSubTabDividerBean;
import com.netease.community.biz.message.bean.NGMessageSubTabResponse;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.common.newsconfig.ConfigMessageCenter;

import actionbar.TopBarKt;
import adapter.ListAdapter2;
import app.request2.RequestDefine;
import app.callback2.FragmentIntentHelper;
import app.util3.JsonUtils;
import ui.item.TitledItem;
import message.MessageStatusManager;
import app.net.volley.BaseRequest;
import request3.ToastRequest;
import app.res.DrawableIds;
import app.res.ResourceIds;
import topbar.SectionBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞tab
 */
public class MessageSubSupportTabFragment extends MessageSubTabFragment {

    /**
     * Paging cursor, empty for the first page; it is cleared on refresh and overwritten by each
     * bound page.
     */
    private String cursor = "";

    private StateViewController.StateConfig emptyViewConfig;

    public static Intent createIntent(Context context) {
        return FragmentIntentHelper.createIntent(context, MessageSubSupportTabFragment.class.getName(), MessageSubSupportTabFragment.class.getName(), null);
    }

    /**
     * Same flow as the reply tab's createRequest, but it calls getNotificationList rather than
     * getNotifications.
     */
    @Override
    protected BaseRequest<NGMessageSubTabResponse> createRequest(boolean refresh) {
        if (refresh) {
            cursor = "";
        }

        return new ToastRequest.ToastRequestFactory<NGMessageSubTabResponse>(RequestDefine.getNotificationList(cursor))
                .setParser(MessageSubSupportTabFragment::parseResponse)
                .build();
    }

    /**
     * Cached empty state with the like-empty title, the common empty image, button resource 0 and
     * a null listener.
     */
    @Override
    protected StateViewController.StateConfig getEmptyViewConfig() {
        if (emptyViewConfig == null) {
            emptyViewConfig = new StateViewController.StateConfig() {
                @Override
                public int getTitleRes() {
                    return ResourceIds.biz_message_supported_empty;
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
     * Builds rows like the reply tab, with two differences: each bean is flagged as from the like
     * tab, and no text is stripped. For example, a page [new A, old B] yields [A, history divider,
     * B]. On refresh with a prompt, the prompt divider comes first.
     */
    @Override
    protected void bindAdapterData(ListAdapter2<MessageSubTabBean, TitledItem> adapter, NGMessageSubTabResponse response, boolean isRefresh, boolean scrollToTop) {
        if (DataUtils.valid(adapter) && DataUtils.valid(response) && DataUtils.valid(response.getData()) && DataUtils.valid(response.getData().getItems())) {
            List<MessageSubTabBean> comments = response.getData().getItems();

            List dataList = new ArrayList<>();

            if (isRefresh && DataUtils.valid(response.getData().getPromot())) {
                dataList.add(0, new MessageSubTabDividerBean(response.getData().getPromot(), true));
            }

            //前面有新消息，中间没有提示“以下为历史通知”
            List<MessageSubTabBean> oldComments = getAdapter().getItems();
            // Compares the last row already shown with the first item of this page. When the list
            // goes from new to old across the page boundary, the history divider is inserted
            // first.
            if (!isRefresh && !oldComments.isEmpty()) {
                MessageSubTabBean oldLastComment = oldComments.get(oldComments.size() - 1);
                if (oldLastComment.isNew() && comments.get(0) != null && !comments.get(0).isNew()) {
                    dataList.add(0, new MessageSubTabDividerBean("以下为历史通知", false));
                }
            }

            for (int i = 0; i < comments.size(); i++) {
                MessageSubTabBean comment = comments.get(i);
                if (comment != null) {
                    comment.setSupportedTab(true);
                    // Later items win, so the next request resumes from the last non-empty cursor
                    // in the page.
                    if (!TextUtils.isEmpty(comment.getCursor())) {
                        cursor = comment.getCursor();
                    }
                    if (i > 0 && comments.get(i - 1) != null) {
                        //提示“以下为历史通知”
                        if (comments.get(i - 1).isNew() && !comment.isNew()) {
                            dataList.add(new MessageSubTabDividerBean("以下为历史通知", false));
                        }
                    }

                    dataList.add(comment);
                }
            }

            adapter.setItems(dataList, isRefresh);
        }
    }

    /**
     * Event 108 for the RECOMMEND_SUPPORT sub-tab reloads the list and consumes the event; all
     * others go to the base.
     */
    @Override
    public boolean onEvent(int id, IEventData data) {

        switch (id) {
            case 108: {

                if (data instanceof SubTabEventData && ((SubTabEventData) data).getSubTabType() == MessageSubTabType.RECOMMEND_SUPPORT) {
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

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createTitleOnlyBar(this, getString(ResourceIds.receive_zan));
    }

    /**
     * Loads at once when likes are unread; otherwise the base decides.
     */
    @Override
    protected void loadOnUserVisible() {
        if (MessageStatusManager.getInstance().getUnreadCount(MessageStatusBean.StatusAttr.SUPPORT) > 0) {
            startLoad();
        } else {
            super.loadOnUserVisible();
        }
    }

    /**
     * The seven days (604,800,000 ms) are measured against the like-guide timestamp, which is
     * separate from the reply tab's, so dismissing one guide does not hide the other.
     */
    @Override
    protected void showPushGuide(ListAdapter2<MessageSubTabBean, TitledItem> adapter) {
        if (adapter == null) {
            return;
        }

        if (System.currentTimeMillis() - ConfigMessageCenter.getSupportSystemPushGuideTimeStamp() > 7 * 24 * 3600 * 1000L) {
            adapter.setHeaderData(new TitledItem(ResourceIds.biz_setting_message_center_push_guide_support, () -> openMessageSettings(), () -> dismissSupportPushGuide(adapter)));
        }
    }

    /**
     * Clears the header and records the dismissal time that showPushGuide compares against.
     */
    private static void dismissSupportPushGuide(ListAdapter2 adapter) {
        adapter.setHeaderData(null);
        ConfigMessageCenter.setSupportSystemPushGuideTimeStamp(System.currentTimeMillis());
    }

    private static NGMessageSubTabResponse parseResponse(String json) {
        return JsonUtils.fromJsonClass(json, NGMessageSubTabResponse.class);
    }

    private void openMessageSettings() {
        AppRouter.openNotificationSettings(getContext());
    }
}
