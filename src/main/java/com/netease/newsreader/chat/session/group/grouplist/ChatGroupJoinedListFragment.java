/*
 * Shows the group chats joined by a user, either the signed-in user or another user named by the
 * "encPassport" argument. onCreate compares that argument with the signed-in account's encrypted
 * passport to set isGuest. isGuest then drives the title text, the tip visibility and where a
 * tapped group opens. createRequest fetches the list for encryptedPassport; its parser resets and
 * refills totalCount and puts a header row first. handleResult then pushes totalCount into the
 * title and the tab listener. Cache-provider listeners added in onViewCreated and removed in
 * onDestroy reload the list on join, privacy or quit events.
 */
package com.netease.newsreader.chat.session.group.grouplist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat.request.ChatRequestApi;
import com.netease.newsreader.chat.session.group.bean.ChatGroupInfo;
import com.netease.newsreader.chat.session.group.bean.ChatGroupTitleInfo;
import com.netease.newsreader.chat.session.group.bean.NGChatGroupJoinedListResponse;
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.support.Support;
import com.netease.nr.biz.pc.sync.Encrypt;

import adapter.ListAdapter2;
import app.R;
import app.res.ViewThemeExtKt;
import topbar2.ResultCallback;
import content.ContentTyped;
import app.card.holder.BaseViewHolder;
import app.util3.JsonUtils;
import theme.ThemeManager;
import app.net.volley.BaseRequest;
import parser.Parser2;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import statistics.ChatStatistics;
import app.refresh.FixedRefreshState;
import app.refresh.RefreshState;
import topbar.SectionBuilder;
import app.touch.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupJoinedListFragment extends BaseRequestListFragment<ContentTyped, List<ContentTyped>, Void> {
    /**
     * Set once in onCreate and read afterwards by the loader, the title, item taps and the tip
     * visibility.
     */
    private boolean isGuest;
    private String encryptedPassport;//用来被访问用户的encryptedPassport
    private MyTextView tipView;
    private Observer<ProfileData> profileObserver;
    private TabChangeListener tabListener;

    /**
     * Reset to 0 at the start of every parse and set to the server's total only when items came
     * back; handleResult reads it after each response.
     */
    private long totalCount = 0;

    /**
     * Sets the text through a callback on the top bar's title cell and returns without effect when
     * there is no top bar. A guest always gets the guest title whatever the count. Otherwise an
     * empty title gives the plain main title, and a title such as "12" is formatted into the
     * with-count string.
     */
    private void updateTitle(String title) {
        if(getTopBar() == null) {
            return;
        }
        getTopBar().registerCallback("top_bar_title", new ResultCallback<TitleCellImpl>() {
            @Override
            public void onResult(@NonNull TitleCellImpl titleCell) {
                titleCell.setText(isGuest ? getString(R.string.biz_group_chat_created_title_guest) : (TextUtils.isEmpty(title) ? getString(R.string.biz_group_chat_created_title_main) :
                        String.format(getString(R.string.biz_group_chat_created_title_main_with_count), title)));
            }
        });
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.layout_chat_group_joined_list;
    }

    /**
     * The whole list comes in one response, so no further page is requested.
     */
    @Override
    protected boolean hasMoreData(List<ContentTyped> contentTypeds) {
        return false;
    }

    @Override
    protected boolean hasUsablePage(List<ContentTyped> contentTypeds) {
        // Always false, so the base class always asks for the list.
        return false;
    }

    /**
     * Uses the fragment's own adapter rather than the one passed in, passing isPullToRefresh
     * through; it does nothing when that adapter is null.
     */
    @Override
    protected void bindAdapterData(ListAdapter2<ContentTyped, Void> adapter, List<ContentTyped> list, boolean isPullToRefresh, boolean valid) {
        if (getAdapter() != null) {
            getAdapter().updateItems(list, isPullToRefresh);
        }
    }

    /**
     * The loader is built with the current isGuest value, and onCreate sets that value before
     * super.onCreate runs.
     */
    @Override
    protected ListAdapter2<ContentTyped, Void> createDataAdapter() {
        ChatGroupListLoader loader = new ChatGroupListLoader(getTracker(),isGuest,"");
        loader.setTabType("TAB_JOINED");
        return loader;
    }

    @Override
    public List<ContentTyped> loadLocalData() {
        return null;
    }

    @Override
    @Nullable
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    protected RefreshState createCacheStrategy(String key) {
        return FixedRefreshState.create(false, false);
    }

    /**
     * Only ChatGroupInfo rows that carry group info react to a tap; any other row is ignored.
     */
    @Override
    public void onItemUpdated(BaseViewHolder<ContentTyped> holder, ContentTyped data) {
        if(data instanceof ChatGroupInfo) {
            ChatGroupInfo info = (ChatGroupInfo) data;
            if(info.getGroupInfo() != null) {
                /**
                 * 需要判断当前是游客还是自己
                 * 如果是游客，想进入的群是否已加入
                 * 如果已加入，则进入群聊，若未加入，则进入群主页
                 */
                if(!isGuest) {
                    AppRouter.openPlatformPage(getContext(), info.getGroupInfo().getGroupId());
                } else {
                    if(info.isInGroup()) {
                        AppRouter.openPlatformPage(getContext(), info.getGroupInfo().getGroupId());
                    } else {
                        AppRouter.openGroupChatInfo(getContext(), info.getGroupInfo().getGroupId());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passport of the user whose list is shown. It is compared below with the signed-in
        // account's passport encrypted the same way, so matching values mean the owner is viewing
        // their own list.
        encryptedPassport = getArguments() != null ? getArguments().getString("encPassport") : "";
        String passport = Encrypt.getEncryptedParams(ThemeManager.getInstance().getAccount().getAccountData().getPassport());
        isGuest = !TextUtils.equals(encryptedPassport,passport);
        // Asks the base class to load when the fragment becomes visible.
        setLoadOnVisible(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * The empty view's button only records the create-group statistic; it does not navigate
     * anywhere.
     */
    @Override
    protected StateViewController createEmptyView(ViewStub stub) {
        StateViewController.StateClickAdapter clickListener = new StateViewController.StateClickAdapter() {
            @Override
            public void onButtonClick(View v) {
                trackCreateGroupClick();
            }
        };
        return new StateViewController(stub
                ,R.drawable.news_base_empty_img
                ,R.string.biz_group_chat_joined_list_empty_text
                ,-1
                ,clickListener);
    }

    /**
     * super binds the list first. The tip's visibility is changed only on pull-to-refresh. The
     * title and tab count are then refreshed from the totalCount that the parser set for this same
     * response, so a failed response shows the plain title and reports 0 to the tab listener.
     */
    @Override
    protected void handleResult(boolean isPullToRefresh, boolean hasMore, List<ContentTyped> list) {
        super.handleResult(isPullToRefresh, hasMore, list);
        if(isPullToRefresh) {
            ViewUtils.setVisible(tipView, !isGuest);
        }
        updateTitle(totalCount > 0 ? String.valueOf(totalCount) : "");
        if(tabListener != null) {
            tabListener.onTabNumChanged("TAB_JOINED",totalCount);
        }
    }
    /**
     * 设置导航监听器
     */
    public void setTabListener(TabChangeListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    protected BaseRequest<List<ContentTyped>> createRequest(boolean pullToRefresh) {
        // A new request is built on each load for encryptedPassport, so a guest sees the viewed
        // user's groups and not their own.
        ConfiguredRequest<List<ContentTyped>> result =  new ConfiguredRequest<>(
                ChatRequestApi.instance.getJoinedGroupList(encryptedPassport)
                , new Parser2<List<ContentTyped>>() {
                    @Override
                    public List<ContentTyped> parse(String s) {
                        // Cleared first so that a failed or empty response does not leave the
                        // previous total in place.
                        totalCount = 0;
                        List<ContentTyped> data = new ArrayList<>();
                        NGChatGroupJoinedListResponse response = JsonUtils.fromJsonClass(s, NGChatGroupJoinedListResponse.class);
                        // A non-success code, missing data or no groups yields an empty list with
                        // no header row, so the empty view shows.
                        if(ResponseCodeChecker.isSuccessNgCode(response)) {
                            if(response.getData() != null && DataUtils.valid(response.getData().getItems())) {
                                // 列表第一项是提示标题
                                ChatGroupTitleInfo titleInfo = new ChatGroupTitleInfo();
                                titleInfo.setTitle("加入的群聊不会在主页公开展示");
                                data.add(titleInfo);
                                // The count is the server's reported total, not the number of
                                // rows, so the header row added above is not counted.
                                totalCount = response.getData().getTotal();
                                data.addAll(response.getData().getItems());
                            }
                        }
                        return data;
                    }
                });
        return result;
    }

    @Override
    public void onDestroy() {
        // Removes the three cache listeners added in onViewCreated; without this, later events
        // would call back into a destroyed fragment.
        ProfileManager.INSTANCE.getLiveData().removeObserver(profileObserver);
        Support.getInstance().getCacheProvider().removeListener("key_join_group_status",this);
        Support.getInstance().getCacheProvider().removeListener("key_update_group_privacy_property",this);
        Support.getInstance().getCacheProvider().removeListener("key_group_chat_quit_group",this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewThemeExtKt.applyThemeBackgroundRes(view.findViewById(R.id.receive_gift_select_container),R.color.milk_card_recycler_background);

        // These keys must match the ones removed in onDestroy and checked in onListenerChange.
        Support.getInstance().getCacheProvider().addListener("key_join_group_status",this);
        Support.getInstance().getCacheProvider().addListener("key_update_group_privacy_property",this);
        Support.getInstance().getCacheProvider().addListener("key_group_chat_quit_group",this);
    }

    @Override
    public void onListenerChange(String key, int from, int op, Object arg) {
        super.onListenerChange(key, from, op, arg);
        // A join event reloads only when its argument is a GroupChatJoinBean, while privacy and
        // quit events always reload. Each reload is a pull-to-refresh, so the list is replaced and
        // totalCount is recomputed.
        if(TextUtils.equals(key,"key_join_group_status")) {
            if(arg instanceof GroupChatJoinBean) {
                requestData(true);
            }
        } else if(TextUtils.equals(key,"key_update_group_privacy_property")
                || TextUtils.equals(key,"key_group_chat_quit_group")) {
            requestData(true);
        }
    }

    private void trackCreateGroupClick() {
        ChatStatistics.trackEvent("我的群列表_创建群聊");
    }
}
