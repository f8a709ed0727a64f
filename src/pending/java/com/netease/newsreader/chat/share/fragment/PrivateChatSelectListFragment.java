/*
 * Lists users page by page for choosing a private chat and reports the tapped user's info to a
 * listener. Paging uses a cursor string: refreshIfNeeded(true) empties it, createDataSource sends
 * it with groupId in the member-list request, and onDataLoaded replaces it with the last item's
 * cursor. Parsing drops users whose id is already in the adapter or earlier in the same page
 * before the adapter receives the page. Pull-to-refresh is switched off once the view exists.
 */
package com.netease.newsreader.chat.share.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat.request.ChatRequestFactory;
import com.netease.newsreader.chat.session.group.member.bean.GroupMemberAddBean;
import com.netease.newsreader.chat.session.group.member.bean.GroupMemberAddItemBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import chatselect.PrivateChatSelectAdapter;

import datacall.DataCall;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import json.GsonUtils;

import listadapter.AbsListDataAdapter;

import netrequest.ChatRequest;

import parser.ParsedDataCall;

import response.ResponseUtils;

import share.ShareContract;

import viewholder.FeedViewHolder;

public class PrivateChatSelectListFragment extends BaseRequestListFragment<GroupMemberAddItemBean, GroupMemberAddBean, PrivateChatSelectAdapter.Presenter> {

    /**
     * Starts as null and is only set by refreshIfNeeded(true) or by a non-empty page; whatever it
     * holds is sent with the next request.
     */
    private String cursor;
    private ShareContract.Listener selectListener;
    private String groupId;

    @Override
    public GroupMemberAddBean getFooterData() {
        return null;
    }

    @Override
    protected AbsListDataAdapter createAdapter() {
        return new PrivateChatSelectAdapter(getRequestManager());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullRefreshEnabled(false);
    }

    @Override
    public boolean refreshIfNeeded(boolean params) {
        // A true argument clears the cursor before the base refresh, so the request it triggers
        // sends an empty cursor instead of the last page's.
        if(params){
            cursor = "";
        }
        return super.refreshIfNeeded(params);
    }

    @Override
    protected DataCall<GroupMemberAddBean> createDataSource(boolean isLoadMore) {
        // The cursor is read at call time, so it must already reflect the last loaded page;
        // isLoadMore is not consulted here.
        ChatRequest chatRequest = ChatRequestFactory.instance.privateMemberList(cursor, groupId);
        ParsedDataCall<GroupMemberAddBean> dataCall = new ParsedDataCall<>(chatRequest, this::parseMemberList);
        dataCall.setListener(this);
        return dataCall;
    }

    private GroupMemberAddBean parseMemberList(String json) {
        NGBaseDataBean<GroupMemberAddBean> data = GsonUtils.fromJson(json, new TypeToken<NGBaseDataBean<GroupMemberAddBean>>(){});
        if (ResponseUtils.isSuccess(data)) {
            if (data.getData() != null && data.getData().getItems() != null) {
                // 去除已在列表中或本次结果中重复的用户
                Set<String> doubleAddedSet = new HashSet<>();

                // Seeds the set with the user ids the adapter already holds, skipping entries that
                // have no user info.
                for (GroupMemberAddItemBean item : getAdapter().getItems()) {
                    if (item.getUserInfo() != null) {
                        doubleAddedSet.add(item.getUserInfo().getUserId());
                    }
                }

                // Removes entries in place through the iterator, so the returned bean carries the
                // filtered list. For example, with users A and B already shown and a page of B, C,
                // C, only the first C remains. Null items and items without user info are never
                // removed.
                Iterator<GroupMemberAddItemBean> iterator = data.getData().getItems().iterator();
                while (iterator.hasNext()) {
                    GroupMemberAddItemBean item = iterator.next();
                    if (item != null && item.getUserInfo() != null) {
                        if (doubleAddedSet.contains(item.getUserInfo().getUserId())) {
                            iterator.remove();
                        } else {
                            doubleAddedSet.add(item.getUserInfo().getUserId());
                        }
                    }
                }
            }
            // A successful response is returned even when its data or list is null; only a failed
            // response gives null.
            return data.getData();
        }
        return null;
    }

    @Override
    protected boolean hasItems(GroupMemberAddBean data) {
        return data != null && !DataUtils.isEmpty(data.getItems());
    }

    @Override
    protected boolean isValidData(GroupMemberAddBean data) {
        return data != null && data.getItems() != null;
    }

    @Override
    protected void fillAdapter(AbsListDataAdapter<GroupMemberAddItemBean, PrivateChatSelectAdapter.Presenter> adapter, GroupMemberAddBean presentList, boolean isDataOrderPositive, boolean isLoadMore) {
        if (adapter == null) {
            return;
        }

        if (isValidData(presentList)) {
            adapter.updateItems(presentList.getItems(), isDataOrderPositive);
        }
    }

    @Override
    public void onItemClick(FeedViewHolder<GroupMemberAddItemBean> holder, GroupMemberAddItemBean data) {
        super.onItemClick(holder, data);
        if (selectListener != null) {
            // The item's user info is passed as it is, with the fixed type string "im".
            selectListener.onSelected("im", data.getUserInfo());
        }
    }

    @Override
    protected void onDataLoaded(boolean isLoadMore, boolean isSuccess, GroupMemberAddBean data) {
        super.onDataLoaded(isLoadMore, isSuccess, data);
        // The cursor advances only when the page is non-empty. It comes
        // from the last item of the page, and an empty page leaves it unchanged.
        if (data != null && data.getItems() != null && !data.getItems().isEmpty()) {
            cursor = data.getItems().get(data.getItems().size() - 1).getCursor();
        }
    }

    public void setSelectListener(ShareContract.Listener selectListener) {
        this.selectListener = selectListener;
    }
}
