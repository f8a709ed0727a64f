/*
 * Common base for the reply and like message lists, built on the request list fragment. It
 * supplies the adapter, the empty view and the paging checks, and opens the author's profile from
 * avatar clicks. On every resume it keeps the push guide header in step with the system push
 * permission. Subclasses supply the request, the empty-view config and the guide itself.
 */
package com.netease.community.biz.message.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.biz.message.bean.NGMessageSubTabResponse;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayTarget;

import adapter.ListAdapter2;
import app.card.holder.BaseViewHolder;
import ui.item.TitledItem;
import push2.PushPermissions;
import topbar.SectionBuilder;

/**
 * 消息子Tab列表
 */
public abstract class MessageSubTabFragment extends BaseRequestListFragment<MessageSubTabBean, NGMessageSubTabResponse, TitledItem> {

    /**
     * Read from the "unread_num" argument in onCreate; stays 0 when there are no arguments.
     */
    private int unreadNum = 0;

    /**
     * Returns no cached data, so each list starts from the network.
     */
    @Override
    public NGMessageSubTabResponse loadLocalData() {
        return null;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    protected XRayTarget.Builder createXrayBuilder(View view) {
        return XRay.newListAdapterBuilder(getRecyclerView(), getTracker())
                .setConfig(XRay.newListItemBuilder(XRay.ListItemType.COMMENT));
    }

    /**
     * Returns null when the activity is gone or finishing. The push guide is offered only when
     * system push is disabled, and subclasses still apply their own seven-day check.
     */
    @Override
    protected ListAdapter2<MessageSubTabBean, TitledItem> createDataAdapter() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }

        MessageSubTabAdapter adapter = new MessageSubTabAdapter(getTracker());
        if (!PushPermissions.isSystemPushEnabled()) {
            showPushGuide(adapter);
        }

        return adapter;
    }

    /**
     * Hook for subclasses; the base shows no guide.
     */
    protected void showPushGuide(ListAdapter2<MessageSubTabBean, TitledItem> adapter) {
    }

    @Override
    protected StateViewController createEmptyView(ViewStub stub) {
        return new StateViewController(stub, getEmptyViewConfig());
    }

    protected abstract StateViewController.StateConfig getEmptyViewConfig();

    /**
     * A page counts as usable when it has a non-empty item list; unlike hasMoreData, the response
     * code is not checked.
     */
    @Override
    protected boolean hasUsablePage(NGMessageSubTabResponse data) {
        return DataUtils.valid(data) && DataUtils.valid(data.getData()) && DataUtils.valid(data.getData().getItems());
    }

    /**
     * Only logged-in users trigger the first load.
     */
    @Override
    protected boolean shouldLoadInitially() {
        return AccountManager.INSTANCE.isLogin2();
    }

    /**
     * More pages are assumed while the server returns code "0" (compared ignoring case) with a
     * non-empty item list, so an empty page ends paging.
     */
    @Override
    protected boolean hasMoreData(NGMessageSubTabResponse data) {
        return DataUtils.valid(data) && "0".equalsIgnoreCase(data.getCode()) && DataUtils.valid(data.getData()) && DataUtils.valid(data.getData().getItems());
    }


    /**
     * Type 2029 opens the first user's profile; other types go to the base.
     */
    @Override
    public void onItemChildEvent(BaseViewHolder<MessageSubTabBean> helper, Object what, int type) {
        switch (type) {
            case 2029://点击打开用户主页
                if (!DataUtils.valid(helper.getData2()) || !DataUtils.valid(helper.getData2().getUserInfos())) {
                    return;
                }
                UserInfo userInfo = helper.getData2().getUserInfos().get(0);
                if (userInfo == null || getContext() == null) {
                    return;
                }

                String anonymousDocId = helper.getData2().getAnonymousDocId();
                // Items with an anonymous doc id use it as the profile source; other items use the
                // target id.
                String sourceId = TextUtils.isEmpty(anonymousDocId) ? helper.getData2().getTargetId() : anonymousDocId;
                AppRouter.openProfileWithSource(getContext(), userInfo.getUserId(), sourceId, "");

                break;
            default:
                super.onItemChildEvent(helper, what, type);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unreadNum = getArguments().getInt("unread_num", 0);
        }
    }

    /**
     * Syncs the guide with the permission, which may have changed in system settings. When push is
     * now on, the guide is removed 200 ms later on a new Handler. When push is off and there is no
     * header, the subclass is asked to show the guide.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getAdapter() != null) {
            boolean hasPushGuide = getAdapter().getHeaderData() != null;
            boolean isSystemPushEnabled = PushPermissions.isSystemPushEnabled();
            if (hasPushGuide && isSystemPushEnabled) {
                //用户已经指定开启了系统Push，需要移除
                new Handler().postDelayed(this::clearPushGuide, 200);
            } else if(!hasPushGuide && !isSystemPushEnabled) {
                //用户已经去掉开启了系统Push，需要添加
                showPushGuide(getAdapter());
            }
        }

    }

    /**
     * Clears the adapter header, which is where the push guide lives.
     */
    private void clearPushGuide() {
        getAdapter().setHeaderData(null);

    }

    /**
     * Pull-to-refresh is turned on after the base view setup.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullRefreshEnabled(true);
    }
}
