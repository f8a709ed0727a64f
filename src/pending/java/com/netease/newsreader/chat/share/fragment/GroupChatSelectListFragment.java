/*
 * Shows a paged list of groups the user has joined and reports a tapped group to a listener. Each
 * load builds a join-list request at the current offset, parses the JSON into a JoinListBean, and
 * hands valid pages to the adapter; onDataLoaded then moves the offset on. createDataSource and
 * onDataLoaded share the loadedCount field, so a page's offset depends on the pages loaded before
 * it.
 */
package com.netease.newsreader.chat.share.fragment;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat.request.ChatRequestFactory;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat.session.group.bean.JoinListBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import chatselect.GroupChatSelectAdapter;

import datacall.DataCall;

import json.GsonUtils;

import listadapter.AbsListDataAdapter;

import netrequest.ChatRequest;

import parser.ParsedDataCall;

import response.ResponseUtils;

import share.ShareContract;

import viewholder.FeedViewHolder;

public class GroupChatSelectListFragment extends BaseRequestListFragment<GroupInfo, JoinListBean, GroupChatSelectAdapter.Presenter> {

    /**
     * Number of items received so far, used as the request offset. It is package-private, so code
     * in the same package can also read or change it.
     */
    int loadedCount;
    private ShareContract.Listener selectListener;

    @Override
    public JoinListBean getFooterData() {
        return null;
    }

    @Override
    protected AbsListDataAdapter createAdapter() {
        return new GroupChatSelectAdapter(getRequestManager());
    }

    @Override
    protected DataCall<JoinListBean> createDataSource(boolean isLoadMore) {
        // A load-more call requests from loadedCount; a refresh resets the count and starts from zero.
        if (!isLoadMore) {
            loadedCount = 0;
        }
        ChatRequest chatRequest = ChatRequestFactory.instance.joinList(loadedCount);
        ParsedDataCall<JoinListBean> dataCall = new ParsedDataCall<>(chatRequest, this::parseJoinList);
        dataCall.setListener(this);
        return dataCall;
    }

    private JoinListBean parseJoinList(String json) {
        // Parses the full envelope and keeps only its data part when ResponseUtils reports
        // success. Any other outcome yields null, which hasItems and isValidData both treat as no
        // data.
        NGBaseDataBean<JoinListBean> data = GsonUtils.fromJson(json, new TypeToken<NGBaseDataBean<JoinListBean>>(){});
        if (ResponseUtils.isSuccess(data)) {
            return data.getData();
        }
        return null;
    }

    @Override
    protected boolean hasItems(JoinListBean data) {
        // hasItems also needs at least one item, while isValidData accepts an empty list, so an
        // empty page is valid but counts as having no items.
        return data != null && !DataUtils.isEmpty(data.getItems());
    }

    @Override
    protected boolean isValidData(JoinListBean data) {
        return data != null && data.getItems() != null;
    }

    @Override
    protected void fillAdapter(AbsListDataAdapter<GroupInfo, GroupChatSelectAdapter.Presenter> adapter, JoinListBean presentList, boolean isDataOrderPositive, boolean isLoadMore) {
        if (adapter == null) {
            return;
        }

        // A null bean or null list leaves the adapter untouched rather than clearing it.
        if (isValidData(presentList)) {
            adapter.updateItems(presentList.getItems(), isDataOrderPositive);
        }
    }

    @Override
    public void onItemClick(FeedViewHolder<GroupInfo> holder, GroupInfo data) {
        super.onItemClick(holder, data);
        if (selectListener != null) {
            // The tapped group is passed on with the fixed type string "im"; without a listener
            // the tap only reaches the base class.
            selectListener.onSelected("im", data);
        }
    }

    @Override
    protected void onDataLoaded(boolean isSuccess, boolean isDataValid, JoinListBean data) {
        super.onDataLoaded(isSuccess, isDataValid, data);
        if (data != null && data.getItems() != null) {
            // The offset grows by the size of each loaded page, the first one included. For
            // example, two pages of 20 make the next request start at 40. A missing list resets it
            // to 0, so the next request starts over.
            loadedCount += data.getItems().size();
        } else {
            loadedCount = 0;
        }
    }

    public void setSelectListener(ShareContract.Listener selectListener) {
        this.selectListener = selectListener;
    }
}
