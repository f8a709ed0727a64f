/*
 * Lets the signed-in user pick one of their group chats and returns it to the calling activity.
 * buildRequest fetches the group list for the current account's encrypted passport, and
 * parseGroups joins the public and private groups and counts them in groupCount. updateViewState
 * preselects the group whose id arrived as KEY_CHAT_GROUP_ID, shows the confirm button and sets
 * the title count. onItemClick then toggles a single selection held in selectedIndex and
 * selectedGroup. Confirming puts the group's name, id and member count into the activity result;
 * confirm, back and an up-touch on the back view all call sendEvent(1).
 */
package com.netease.newsreader.chat.session.group.selectlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.BaseRequestListVDBFragment;
import com.netease.newsreader.chat.request.ChatRequestApi;
import com.netease.newsreader.chat.session.group.bean.ChatGroupInfo;
import com.netease.newsreader.chat.session.group.bean.NGChatGroupListResponse;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.biz.pc.sync.Encrypt;

import adapter.ListAdapter2;
import app.R;
import chat.group.ChatGroupViewHolder;
import app.databinding.HiveListBinding;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import app.util3.JsonUtils;
import theme.ThemeManager;
import app.net.volley.BaseRequest;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import app.refresh.NoRefreshState;
import app.refresh.RefreshState;
import topbar.SectionBuilder;
import app.touch.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupSelectListFragment extends BaseRequestListVDBFragment<ChatGroupInfo, List<ChatGroupInfo>, Void, HiveListBinding> {
    private String encryptedPassport;
    //页面分组总数
    private int groupCount = 0;
    private MyTextView confirmView;
    private MyTextView titleView;
    private View backView;
    //群聊id，用来初始化已选择的群聊
    private String selectedGroupId;
    //当前选中位置
    private int selectedIndex = -1;
    //当前选中群
    private ChatGroupInfo selectedGroup;

    @Override
    protected int getLayoutId3() {
        return R.layout.layout_chat_group_select_list;
    }

    /**
     * The full list arrives in a single response, so there is no next page.
     */
    @Override
    protected boolean hasMoreData(List<ChatGroupInfo> list) {
        return false;
    }

    @Override
    protected boolean shouldShowLoadingFooter(List<ChatGroupInfo> list) {
        return false;
    }

    @Override
    protected void bindAdapter(ListAdapter2<ChatGroupInfo, Void> adapter, List<ChatGroupInfo> list, boolean isPullToRefresh, boolean valid) {
        if (getAdapter2() != null) {
            getAdapter2().updateItems(list, isPullToRefresh);
        }
    }

    @Override
    protected ListAdapter2<ChatGroupInfo, Void> createCustomAdapter() {
        return new ListAdapter2<ChatGroupInfo, Void>(getTracker()) {
            @Override
            public ChatGroupViewHolder onCreateViewHolder(final ImageSession imageManager, ViewGroup parent, int viewType) {
                return new ChatGroupViewHolder(imageManager, parent);
            }
        };
    }

    @Override
    protected RefreshState createCacheStrategy(String key) {
        return NoRefreshState.getInstance();
    }

    @Override
    public List<ChatGroupInfo> loadLocalData() {
        return null;
    }

    @Override
    @Nullable
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    protected BaseRequest<List<ChatGroupInfo>> buildRequest(boolean pullToRefresh) {
        return new ConfiguredRequest<List<ChatGroupInfo>>(
                ChatRequestApi.instance.getGroupList(encryptedPassport)
                , s -> parseGroups(s)
        );
    }

    /**
     * Public groups come first and private groups follow, so row positions keep that order. For
     * example, 3 public and 2 private groups give five rows, groupCount 5 and a title showing 5. A
     * non-success code leaves an empty list and a count of 0, because the count is reset on each
     * parse.
     */
    private List<ChatGroupInfo> parseGroups(String s) {
        groupCount = 0;
        List<ChatGroupInfo> list = new ArrayList<>();
        NGChatGroupListResponse response = JsonUtils.fromJsonClass(s, NGChatGroupListResponse.class);
        if (ResponseCodeChecker.isSuccessNgCode(response)) {
            NGChatGroupListResponse.ChatGroupListBean bean = response.getData();
            /**
             * 封装公开的群聊
             */
            List<ChatGroupInfo> publicList = bean.getPublicDisplayGroups();
            if (DataUtils.valid(publicList)) {
                list.addAll(publicList);
                groupCount += publicList.size();
            }
            /**
             * 封装私有的群聊
             */
            List<ChatGroupInfo> privateList = bean.getPrivateDisplayGroups();
            if (DataUtils.valid(privateList)) {
                list.addAll(privateList);
                groupCount += privateList.size();
            }
        }
        return list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Always the signed-in account, so only that user's groups are listed; it is set before
        // super.onCreate so it is ready for any request started during creation.
        encryptedPassport = Encrypt.getEncryptedParams(ThemeManager.getInstance().getAccount().getAccountData().getPassport());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedGroupId = getArguments().getString("KEY_CHAT_GROUP_ID");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmView = (MyTextView) view.findViewById(R.id.create_group_chat_view);
        titleView = (MyTextView) view.findViewById(R.id.action_bar_title);
        backView = view.findViewById(R.id.action_bar_back);
        // With no item animator, the notifyItemChanged calls made on selection redraw rows without
        // a change animation.
        getRecyclerView().setItemAnimator(null);
        ViewUtils.setOnClickListener(confirmView, this::onConfirmClick);
        ViewUtils.setOnClickListener(backView, this::onBackClick);
        // 没有下拉效果
        setPullRefreshEnabled(false);
    }

    /**
     * Writes to titleView directly, so it needs onViewCreated to have found that view first; an
     * empty title gives the plain main title.
     */
    private void updateTitle(String title) {
        String mainTitle = TextUtils.isEmpty(title) ? getString(R.string.biz_group_chat_created_title_main)
                : String.format(getString(R.string.biz_group_chat_created_title_main_with_count), title);
        titleView.setText(mainTitle);
    }

    private void onConfirmClick(View v) {
        // 返回选中的群信息
        returnSelectedGroup();
    }

    /**
     * The result intent is set only when a group with group info is selected. sendEvent(1) runs in
     * every case, so with nothing selected the activity result is left unchanged.
     */
    private void returnSelectedGroup() {
        Activity activity = getActivity();
        if (activity != null) {
            if (selectedGroup != null && selectedGroup.getGroupInfo() != null) {
                Intent intent = new Intent();
                intent.putExtra("KEY_CHAT_GROUP_NAME", selectedGroup.getGroupInfo().getName());
                intent.putExtra("KEY_CHAT_GROUP_ID", selectedGroup.getGroupInfo().getGroupId());
                intent.putExtra("KEY_CHAT_GROUP_MEMBER", selectedGroup.getGroupInfo().getMemberNum());
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }
        sendEvent(1);
    }


    private void onBackClick(View v) {
        sendEvent(1);
    }

    @Override
    public void onItemClick(BaseViewHolder<ChatGroupInfo> holder, ChatGroupInfo data) {
        if (data != null) {
            int index = holder.getPosition2();
            if (selectedIndex < 0 || selectedGroup == null) {
                data.setSelected(true);
                getAdapter2().notifyItemChanged(index);
                selectedIndex = index;
                selectedGroup = data;
            } else {
                // 之前点击过的就取消选择
                if (selectedIndex == index) {
                    data.setSelected(false);
                    getAdapter2().notifyItemChanged(index);
                    selectedIndex = -1;
                } else {
                    data.setSelected(true);
                    getAdapter2().notifyItemChanged(index);

                    // The earlier row is found by its stored position, so this relies on row
                    // positions staying the same between taps.
                    ChatGroupInfo preData = getAdapter2().getItem(selectedIndex);
                    preData.setSelected(false);
                    getAdapter2().notifyItemChanged(selectedIndex);
                    selectedIndex = index;
                    selectedGroup = data;
                }
            }
        }
        // 之前点击过，并且选中不为空
        confirmView.setEnabled(selectedIndex < 0 ? false : true);
    }

    @Override
    protected boolean onProgressTouch(MotionEvent e) {
        onOutsideTouch(e);
        return super.onProgressTouch(e);
    }

    public void onOutsideTouch(MotionEvent e) {
        // Only an ACTION_UP inside the visible back view leaves the page; other actions there are
        // ignored.
        if (ViewUtils.isVisible(backView) && ViewUtils.isTouchInView(e, backView)) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                sendEvent(1);
            }
        }
    }

    @Override
    protected void updateViewState(boolean isPullToRefresh, boolean hasMore, List<ChatGroupInfo> list) {
        // The first row whose id matches the passed-in id is preselected. Its flag is set before
        // super.updateViewState binds the rows, so it renders as selected.
        if (DataUtils.valid(list) && !TextUtils.isEmpty(selectedGroupId)) {
            // Stops at the first match. If no row matches, selectedIndex and selectedGroup keep
            // the values they had before.
            for (int i = 0; i < list.size(); i++) {
                ChatGroupInfo data = list.get(i);
                if (data != null && data.getGroupInfo() != null && TextUtils.equals(selectedGroupId,data.getGroupInfo().getGroupId())) {
                    selectedIndex = i;
                    selectedGroup = data;
                    data.setSelected(true);
                    break;
                }
            }
            // 选中不为空
            confirmView.setEnabled(selectedIndex < 0 ? false : true);
        }
        // The confirm view is shown on every update, including an empty list; its enabled state is
        // only changed here when an id was passed in.
        ViewUtils.show(confirmView);
        super.updateViewState(isPullToRefresh, hasMore, list);
        // Runs after super has bound the rows and uses the groupCount that parseGroups set for
        // this response; a count of 0 gives the plain title.
        updateTitle(groupCount > 0 ? String.valueOf(groupCount) : "");
    }
}
