/*
 * Shows the chat groups a user has created, either the current user's own or someone else's,
 * chosen by comparing the encrypted passport argument with the signed-in account. One request
 * returns the whole list; the parser flattens the public and private display groups into rows,
 * adds section headers for the owner and counts the groups into groupCount. updateViewState then
 * pushes that count to the top bar title and the tab listener. Cache-provider events registered in
 * onCreate, and for the owner a profile observer, trigger full refreshes.
 */
package com.netease.newsreader.chat.session.group.grouplist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.BaseRequestListVDBFragment;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.request.ChatRequestApi;
import com.netease.newsreader.chat.session.group.bean.ChatGroupInfo;
import com.netease.newsreader.chat.session.group.bean.ChatGroupTitleInfo;
import com.netease.newsreader.chat.session.group.bean.NGChatGroupListResponse;
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.pc.sync.Encrypt;

import actionbar.TopBarKt;

import adapter.ListAdapter2;

import topbar2.ResultCallback;


import content.ContentTyped;

import app.databinding.PullRefreshListBinding4;

import app.card.holder.BaseViewHolder;

import request2.Request2;

import app.util3.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import parser.Parser2;

import app.refresh.FixedRefreshState;
import app.refresh.RefreshState;

import request.ConfiguredRequest;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import request.helpers.ResponseCodeChecker;

import statistics.ChatStatistics;

import theme.ThemeManager;

import topbar.SectionBuilder;

import app.touch.ViewUtils;

import app.net.volley.BaseRequest;

public class ChatGroupCreatedListFragment extends BaseRequestListVDBFragment<ContentTyped, List<ContentTyped>, Void, PullRefreshListBinding4> {
    /**
     * Receives the created-group count under the tab key "TAB_CREATED" after each view update;
     * while it is null nothing is reported.
     */
    private TabChangeListener tabListener;
    /**
     * Number of group rows from the last parse, section headers excluded; it is shared by the
     * parser, the title and tab update, and the profile observer.
     */
    private int groupCount = 0;
    // 当前是否在别人的群列表中
    private boolean guest;
    /**
     * Encrypted passport of the user whose groups are listed, read from the "encPassport" argument
     * and sent with the list request; it is the empty string when the fragment has no arguments.
     */
    private String encryptedPassport;
    /**
     * Create-group entry that only the owner sees; it is looked up in onViewCreated.
     */
    private MyTextView createGroupView;
    /**
     * Created only for the owner, in onViewCreated.
     */
    private Observer<ProfileData> profileObserver;


    /**
     * The title is applied through a callback registered on the "top_bar_title" cell rather than
     * set directly, and nothing happens when there is no top bar.
     */
    private void setTopBarTitle(final String content) {
        if (getTopBar() == null) {
            return;
        }
        getTopBar().registerCallback("top_bar_title", new ResultCallback<TitleCellImpl>() {
            @Override
            public void onResult(@NonNull TitleCellImpl value) {
                String title;
                // Guests always get the guest title and the count is ignored. For the owner, empty
                // content (what updateViewState passes when the count is 0) gives the plain main
                // title; otherwise the count is formatted in, so 3 groups put "3" into the
                // with-count string.
                if (guest) {
                    title = getString(ResourceIds.biz_group_chat_created_title_guest);
                } else {
                    if (TextUtils.isEmpty(content)) {
                        title = getString(ResourceIds.biz_group_chat_created_title_main);
                    } else {
                        title = String.format(getString(ResourceIds.biz_group_chat_created_title_main_with_count), content);
                    }
                }
                value.setText(title);
            }
        });
    }

    @Override
    protected void updateViewState(boolean isRefresh, boolean hasMoreData, List<ContentTyped> data) {
        super.updateViewState(isRefresh, hasMoreData, data);
        // Create-group visibility is updated only on a refresh, not on other loads.
        if (isRefresh) {
            ViewUtils.setVisible(createGroupView, !guest);
        }
        // A count of 0 maps to "" so the title is shown without a number.
        setTopBarTitle(groupCount > 0 ? String.valueOf(groupCount) : "");
        if (tabListener != null) {
            tabListener.onTabNumChanged("TAB_CREATED", groupCount);
        }
    }

    public void setTabListener(TabChangeListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    protected void bindAdapter(ListAdapter2<ContentTyped, Void> adapter, List<ContentTyped> data, boolean isRefresh, boolean preload) {
        // Items go to the adapter from getAdapter2, with the refresh flag passed through.
        if (getAdapter2() != null) {
            getAdapter2().setItems(data, isRefresh);
        }
    }

    @Override
    protected ListAdapter2<ContentTyped, Void> createCustomAdapter() {
        // The loader receives the guest flag, so guest has to be decided already, which onCreate
        // does before calling super.
        return new ChatGroupListLoader(getTracker(), guest, "");
    }

    @Override
    protected RefreshState createCacheStrategy(String s) {
        return FixedRefreshState.create(false, false);
    }

    @Override
    protected StateViewController createEmptyView(ViewStub vs) {
        StateViewController.StateClickAdapter stateClickAdapter = new StateViewController.StateClickAdapter() {
            @Override
            public void onButtonClick(View v) {
                trackCreateGroupClick();
            }
        };
        // Guests get -1 in place of the create-group button text; the button click only records
        // the statistics event.
        return new StateViewController(vs,
                DrawableIds.news_base_empty_img, ResourceIds.biz_group_chat_created_list_empty_text, guest ? -1 : ResourceIds.biz_group_chat_created_list_create_group, stateClickAdapter);
    }

    @Nullable
    @Override
    protected SectionBuilder createTopBar() {
        // The bar starts with an empty title; the real text arrives later through setTopBarTitle.
        return TopBarKt.createTitleOnlyBar(this, "");
    }

    @Override
    protected BaseRequest<List<ContentTyped>> buildRequest(boolean isRefresh) {
        // Owner and guest views use the same request, differing only in the encrypted passport
        // passed in.
        Request2 request = ChatRequestApi.instance.getGroupList(encryptedPassport);
        return new ConfiguredRequest<>(request, new Parser2<List<ContentTyped>>() {
            @Override
            public List<ContentTyped> parse(String response) {
                // Reset on every parse so counts from an earlier refresh never add to the new
                // total.
                groupCount = 0;
                List<ContentTyped> list = new ArrayList<>();
                NGBaseDataBean<NGChatGroupListResponse.ChatGroupListBean> chatGroupListResponse = JsonUtils.fromJsonClass(response, NGChatGroupListResponse.class);
                // On a failed response code the list stays empty and groupCount stays 0, so the
                // title shows no count.
                if (ResponseCodeChecker.isSuccessNgCode(chatGroupListResponse)) {
                    NGChatGroupListResponse.ChatGroupListBean displayGroupListBean = chatGroupListResponse.getData();
                    //公开可见
                    List<ChatGroupInfo> publicDisplayGroups = displayGroupListBean.getPublicDisplayGroups();
                    // Example: an owner with 2 public groups and 1 private group gets header, 2
                    // groups, header, 1 group, which is 5 rows with groupCount 3; a guest gets
                    // only the 3 group rows.
                    if (DataUtils.valid(publicDisplayGroups)) {
                        // Section headers are added only for the owner, so guests see one flat
                        // list.
                        if (!guest) {
                            ChatGroupTitleInfo publicTitleInfo = new ChatGroupTitleInfo();
                            publicTitleInfo.setTitle("公开可见");
                            list.add(publicTitleInfo);
                        }

                        list.addAll(publicDisplayGroups);
                        groupCount += publicDisplayGroups.size();
                    }
                    //仅自己可见
                    List<ChatGroupInfo> privateDisplayGroups = displayGroupListBean.getPrivateDisplayGroups();
                    if (DataUtils.valid(privateDisplayGroups)) {
                        if (!guest) {
                            ChatGroupTitleInfo privateTitleInfo = new ChatGroupTitleInfo();
                            privateTitleInfo.setTitle("仅自己可见");
                            list.add(privateTitleInfo);
                        }
                        list.addAll(privateDisplayGroups);
                        groupCount += privateDisplayGroups.size();
                    }
                }
                return list;
            }
        });
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // With no arguments the passport is the empty string. This and the guest check run before
        // super.onCreate, so guest is already decided when the base class starts its own creation.
        encryptedPassport = getArguments() != null ? getArguments().getString("encPassport") : "";
        String passport = Encrypt.getEncryptedParams(ThemeManager.getInstance().getAccount().getAccountData().getPassport());
        // guest is true whenever the argument differs from the signed-in account's encrypted
        // passport.
        guest = !TextUtils.equals(encryptedPassport, passport);
        super.onCreate(savedInstanceState);
        // These three keys are removed again in onDestroy, and each change arrives through
        // onListenerChange.
        Support.getInstance().getCacheProvider().addListener("key_join_group_status", this);
        Support.getInstance().getCacheProvider().addListener("key_update_group_privacy_property", this);
        Support.getInstance().getCacheProvider().addListener("key_group_chat_quit_group", this);
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onCreate and onViewCreated.
        ProfileManager.INSTANCE.getLiveData().removeObserver(profileObserver);
        Support.getInstance().getCacheProvider().removeListener("key_join_group_status", this);
        Support.getInstance().getCacheProvider().removeListener("key_update_group_privacy_property", this);
        Support.getInstance().getCacheProvider().removeListener("key_group_chat_quit_group", this);
        super.onDestroy();
    }

    @Override
    public void onListenerChange(String key, int msg, int arg, Object tag) {
        super.onListenerChange(key, msg, arg, tag);
        // Join-status events refresh only when their tag is a GroupChatJoinBean; privacy and quit
        // events refresh whatever the tag.
        if (TextUtils.equals(key, "key_join_group_status")) {
            if (tag instanceof GroupChatJoinBean) {
                refreshData(true);
            }
        } else if (TextUtils.equals(key, "key_update_group_privacy_property") || TextUtils.equals(key, "key_group_chat_quit_group")) {
            refreshData(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createGroupView = view.findViewById(ViewIds.create_group_chat_view);
        // Clicking the create-group view only records the statistics event, the same as the empty
        // view's button.
        ViewUtils.setOnClickListener(createGroupView,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCreateGroupClick();
                    }
                });
        // Only the owner observes the profile, so changes to it never refresh a guest's list.
        if (!guest) {
            //创建的群数量与个人资料中的不一致时刷新列表
            profileObserver = new Observer<ProfileData>() {
                @Override
                public void onChanged(ProfileData profileData) {
                    // Example: the profile reports 4 created groups while the last parse counted
                    // 3, so the list refreshes; when both are 3 nothing happens. Header rows never
                    // enter this count.
                    if (groupCount != profileData.getGroupCreatedTotal()) {
                        refreshData(true);
                    }
                }
            };
            // The observer is bound to the view lifecycle owner, so it stops with the view.
            ProfileManager.INSTANCE.getLiveData().observe(getViewLifecycleOwner(), profileObserver);
        }

    }

    private void trackCreateGroupClick() {
        // Records one fixed event name with no group data attached.
        ChatStatistics.trackEvent("\u6211\u7684\u7fa4\u5217\u8868_\u521b\u5efa\u7fa4\u804a");
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.layout_chat_group_list;
    }

    @Override
    protected boolean shouldShowLoadingFooter(List<ContentTyped> data) {
        // The whole list arrives in one response, so there is no loading footer.
        return false;
    }

    @Override
    protected boolean hasMoreData(List<ContentTyped> data) {
        // No further pages exist, so no load-more request is made.
        return false;
    }

    public List<ContentTyped> getListData() {
        return null;
    }

    @Override
    public void onItemClick(BaseViewHolder<ContentTyped> contentTypedBaseViewHolder, ContentTyped contentTyped) {
        // Section header rows are not ChatGroupInfo and are ignored, as is any group whose
        // GroupInfo is null.
        if (contentTyped instanceof ChatGroupInfo) {
            ChatGroupInfo groupInfo = (ChatGroupInfo) contentTyped;
            if (groupInfo.getGroupInfo() == null) {
                return;
            }
            // The owner always opens the group page; a guest opens it only when already a member
            // and otherwise gets the group info page.
            if (!guest) {
                //我的群
                AppRouter.openPlatformPage(getContext(), groupInfo.getGroupInfo().getGroupId());
            } else {
                //他人的群
                if (groupInfo.isInGroup()) {
                    //自己已在群内
                    AppRouter.openPlatformPage(getContext(), groupInfo.getGroupInfo().getGroupId());
                } else {
                    //自己不在群内，跳转群信息页
                    AppRouter.openGroupChatInfo(getContext(), groupInfo.getGroupInfo().getGroupId());
                }
            }
        }
    }
}
