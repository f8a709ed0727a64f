/*
 * Shows a single-page list of chat groups for one hive, fetched using the hiveCode taken from the
 * fragment arguments. The parser in createRequest turns the response into ContentTyped items and
 * also stores the title the response carries. handleResult then pushes that stored title into the
 * top bar. Results reach the adapter from createDataAdapter through bindAdapterData, with no local
 * data, no refresh caching and no further pages. Three cache-provider events are registered in
 * onCreate and removed in onDestroy, and each triggers a reload. Tapping an item opens either the
 * chat or the group's info page, depending on membership.
 */
package com.netease.community.biz.hive.grouplist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.chat.request.ChatRequestApi;
import com.netease.newsreader.chat.session.group.bean.ChatGroupInfo;
import com.netease.newsreader.chat.session.group.bean.NGChatGroupListResponse;
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.support.Support;

import analytics.GalaxyReporter;

import app.card.holder.BaseViewHolder;
import app.refresh.NoRefreshState;
import app.refresh.RefreshState;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.util3.JsonUtils;

import actionbar.TopBarKt;

import content.ContentTyped;

import java.util.ArrayList;
import java.util.List;

import topbar.SectionBuilder;

import app.net.volley.BaseRequest;

import request.ConfiguredRequest;

import request.helpers.ResponseCodeChecker;

import request2.Request2;

import com.netease.newsreader.chat.session.group.grouplist.ChatGroupListLoader;

import topbar2.ResultCallback;

import parser.Parser2;

import app.theme.ThemeSetter;

import adapter.ListAdapter2;

public class HiveChatGroupListFragment extends BaseRequestListFragment<ContentTyped, List<ContentTyped>, Void> {

    /**
     * Key passed to getHiveChatGroupList. It is empty when the fragment has no arguments.
     */
    private String hiveCode;
    /**
     * Written by the parser on each successful response and read by updateTopBarTitle. It stays
     * empty until the first successful parse.
     */
    private String groupListTitle = "";

    private void updateTopBarTitle() {
        // The callback sets the title cell to whatever groupListTitle holds when it runs, so it
        // shows the value stored by the most recent successful parse.
        getTopBar().registerCallback("top_bar_title", new ResultCallback<TitleCellImpl>() {
            @Override
            public void onResult(@NonNull TitleCellImpl title) {
                title.setText(groupListTitle);
            }
        });
    }

    @Override
    protected void handleResult(boolean isFirstRequest, boolean isSuccess, List<ContentTyped> res) {
        super.handleResult(isFirstRequest, isSuccess, res);
        // Runs after the base handling, so the title stored during parsing replaces the empty
        // title the bar was created with.
        updateTopBarTitle();
    }

    @Override
    public List<ContentTyped> loadLocalData() {
        // Null means no stored list is offered ahead of the network result.
        return null;
    }

    @Override
    protected boolean hasUsablePage(List<ContentTyped> data) {
        // Always false, whatever the list holds.
        return false;
    }

    @Override
    protected boolean hasMoreData(List<ContentTyped> data) {
        // Reports that no more data follows any response, so the list is always a single page.
        return false;
    }

    @Override
    protected void bindAdapterData(ListAdapter2<ContentTyped, Void> adapter, List<ContentTyped> data, boolean isFirstRequest, boolean isSuccess) {
        // Binds through the fragment's own adapter instead of the parameter and skips binding
        // while that adapter is null. isFirstRequest is passed through to setItems.
        if (getAdapter() != null) {
            getAdapter().setItems(data, isFirstRequest);
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View root) {
        super.onApplyTheme(themeSetter, root);
        // Sets the background of the container found by this id in the list layout, on top of the
        // base theming.
        themeSetter.setViewBackground(root.findViewById(ViewIds.receive_gift_select_container), ColorRes2.milk_card_recycler_background);

    }

    @Override
    protected ListAdapter2<ContentTyped, Void> createDataAdapter() {
        // The adapter is a ChatGroupListLoader, given the fragment's tracker, a true flag and a
        // fixed page label.
        return new ChatGroupListLoader(getTracker(), true, "蜂巢详情页");
    }

    @Override
    protected RefreshState createCacheStrategy(String s) {
        // The same NoRefreshState instance is returned for every key.
        return NoRefreshState.getInstance();
    }

    @Override
    protected BaseRequest<List<ContentTyped>> createRequest(boolean isPullToRefresh) {
        // hiveCode must already be set; onCreate assigns it before calling super.
        Request2 request2 = ChatRequestApi.instance.getHiveChatGroupList(hiveCode);
        return new ConfiguredRequest<>(request2,new Parser2<List<ContentTyped>>() {
            @Override
            public List<ContentTyped> parse(String string) {
                // A new list is built on each parse, so a failed or empty response yields an empty
                // list rather than null.
                List<ContentTyped> resultList = new ArrayList<>();
                NGChatGroupListResponse response = JsonUtils.fromJsonClass(string,NGChatGroupListResponse.class);
                // Only a response that passes the NG success-code check contributes items or a
                // title. Otherwise groupListTitle keeps its previous value.
                if(ResponseCodeChecker.isSuccessNgCode(response)) {
                    NGChatGroupListResponse.ChatGroupListBean groupListBean = response.getData();
                    groupListTitle = groupListBean.getTitle();
                    List<ChatGroupInfo> groupInfoList = groupListBean.getGroups();
                    // Groups are appended only when DataUtils.valid accepts the list. For example,
                    // a response with three groups gives a three-item result, while a missing
                    // group list gives an empty one.
                    if(DataUtils.valid(groupInfoList)) {
                        resultList.addAll(groupInfoList);
                    }
                }

                return resultList;
            }
        });
    }

    @Nullable
    @Override
    protected SectionBuilder createTopBar() {
        // Starts with an empty title, which updateTopBarTitle fills once a result arrives.
        return TopBarKt.createTitleOnlyBar(HiveChatGroupListFragment.this, "");
    }

    @Override
    public void onListenerChange(String event, int status, int id, Object arg) {
        super.onListenerChange(event, status, id, arg);
        // A join-status event reloads only when its argument is a GroupChatJoinBean.
        // Privacy-change and quit events reload whatever the argument is.
        if (TextUtils.equals(event, "key_join_group_status")) {
            if (arg instanceof GroupChatJoinBean) {
                requestData(true);
            }
        } else if (TextUtils.equals(event, "key_update_group_privacy_property") || TextUtils.equals(event, "key_group_chat_quit_group")) {
            requestData(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so that createRequest finds it. Bundle.getString returns null
        // if the arguments exist but lack this key.
        hiveCode = (getArguments() != null ? getArguments().getString("hiveCode") : "");
        super.onCreate(savedInstanceState);
        
        // These three registrations must match the removals in onDestroy, and their event names
        // must match those checked in onListenerChange.
        Support.getInstance().getCacheProvider().addListener("key_join_group_status",this);
        Support.getInstance().getCacheProvider().addListener("key_update_group_privacy_property",this);
        Support.getInstance().getCacheProvider().addListener("key_group_chat_quit_group",this);

    }

    @Override
    public void onDestroy() {
        // Each listener added in onCreate is removed here, before the base teardown runs.
        Support.getInstance().getCacheProvider().removeListener("key_join_group_status",this);
        Support.getInstance().getCacheProvider().removeListener("key_update_group_privacy_property",this);
        Support.getInstance().getCacheProvider().removeListener("key_group_chat_quit_group",this);

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.layout_chat_group_list;
    }

    @Override
    public void onItemUpdated(BaseViewHolder<ContentTyped> holder, ContentTyped item) {
        // Only ChatGroupInfo items with group details navigate. Members go straight to the chat
        // page and non-members to the group info page, and each path sends its own entrance report
        // carrying the group id.
        if(item instanceof ChatGroupInfo) {
            ChatGroupInfo chat = (ChatGroupInfo)item;
            if(chat.getGroupInfo() != null) {
                if(chat.isInGroup()) {
                    AppRouter.openPlatformPage(getContext(),chat.getGroupInfo().getGroupId());
                    GalaxyReporter.reportEntranceWithId("蜂巢群聊列表页_去聊天",chat.getGroupInfo().getGroupId());
                }else {
                    AppRouter.openGroupChatInfo(getContext(),chat.getGroupInfo().getGroupId());
                    GalaxyReporter.reportEntranceWithId("蜂巢群聊列表页_加入",chat.getGroupInfo().getGroupId());
                }
            }
        }
    }

}
