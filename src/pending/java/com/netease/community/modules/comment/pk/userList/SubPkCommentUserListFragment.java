/*
 * Lists the users who joined one side of a PK comment, in pages, with pull-to-refresh turned off.
 * The side and content id come from the fragment arguments and go into each request, along with a
 * cursor taken from the last loaded user. Each response is parsed into a user list. Along the way
 * its code and link are saved to PkUserListCache, and the top bar title is set on the main thread
 * from the side's participant count. Paging continues while pages come back non-empty.
 */
package com.netease.community.modules.comment.pk.userList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.modules.comment.bean.NGPkCommentUserBean;
import com.netease.community.modules.follow.follow_api.bean.FollowUserInfoBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.view.ToastUtils;

import api.CommentRequestFactory;

import app.card.holder.BaseViewHolder;

import json.JsonUtils;

import java.util.List;

import network.RequestTask;

import parser.ResponseParser;

import pklist.PkUserListCache;
import pklist.PkUserListPresenter;

import presenter.ListPresenter;

import app.net.volley.BaseRequest;

import requestdata.RequestData;

public class SubPkCommentUserListFragment
        extends BaseRequestListFragment<FollowUserInfoBean, List<FollowUserInfoBean>, String> {

    /**
     * Set from the code of each parsed response when that code is non-empty, and read after each
     * load finishes.
     */
    private String lastCode = "";

    private void showEmptyToast() {
        if (TextUtils.equals("", lastCode)
                || TextUtils.equals("", lastCode)
                    || TextUtils.equals("", lastCode)) {
            ToastUtils.showTextToast(getContext(), "");
            lastCode = "";
        }
    }

    /**
     * Maps the list-type argument: 1 gives "red", 2 gives "blue", anything else an empty string.
     * The argument must be present as an Integer, since a missing value fails when unboxed.
     */
    private String getSideType() {
        int sideCode = (Integer) getArguments().get("ARG_KEY_LIST_TYPE");
        return sideCode == 1 ? "red" : sideCode == 2 ? "blue" : "";
    }

    // When loading further pages, the cursor is taken from the last loaded user
    private String getPageCursor(boolean isRefresh) {
        // A refresh always starts from an empty cursor, as does a load-more with no data yet.
        if (!isRefresh) {
            if (getAdapter() == null || getAdapter().isDataEmpty()) {
                return "";
            }
            int lastPageIndex = 0;
            // Scans backward and skips null items, so trailing nulls do not break paging. For
            // example, a last user with createTime 12345 gives "12345", while a last user whose id
            // is "0" gives "-1".
            for (lastPageIndex = getAdapter().getItemCount() - 1; lastPageIndex >= 0; lastPageIndex--) {
                FollowUserInfoBean infoBean = (FollowUserInfoBean) getAdapter().getItem(lastPageIndex);
                if (infoBean != null) {
                    return TextUtils.equals(infoBean.getUserId(), "0") ?
                            String.valueOf(-1) : String.valueOf(infoBean.getCreateTime());
                }
            }
            return "";
        } else {
            return "";
        }
    }

    @Override
    protected com.netease.newsreader.common.base.stragety.emptyview.EmptyViewController createEmptyViewController(ViewStub stub) {
        return new com.netease.newsreader.common.base.stragety.emptyview.EmptyViewController(stub, R.drawable.news_base_empty_img,
                R.string.biz_pk_comment_user_list_empty_title, -1, null);
    }

    @Override
    protected BaseRequest<List<FollowUserInfoBean>> createNetRequest(boolean isRefresh) {
        String cursor = getPageCursor(isRefresh);
        RequestData request = CommentRequestFactory.createPkUserListRequest(getArguments().getString("ARG_KEY_CONTENT_ID"),
                    getSideType(), cursor);

        // An invalid request yields null, so no network call is made for this load.
        if (!DataUtils.valid(request)) {
            return null;
        }

        return new RequestTask<List<FollowUserInfoBean>>(request, new ResponseParser<List<FollowUserInfoBean>>() {
            @Override
            public List<FollowUserInfoBean> parse(String response) {
                // If the JSON does not parse, the bean is null, so code stays empty and data stays
                // null, and the parser returns null.
                NGPkCommentUserBean bean = JsonUtils.fromJson(response, NGPkCommentUserBean.class);
                NGPkCommentUserBean.NGPkCommentUserData data = null;
                String code = "";
                if (bean != null) {
                    data = bean.getData();
                    code = bean.getCode();
                }
                if (!TextUtils.isEmpty(code)) {
                    // The code is saved even when data is invalid, so a response that carries only
                    // a code still updates lastCode and the cache.
                    lastCode = code;
                    PkUserListCache.saveCode(code);
                }

                if (!DataUtils.valid(data)) {
                    return null;
                }

                // data is known to be valid here, so the href comes from the response; the title
                // is updated before the list is returned.
                PkUserListCache.saveHref(data != null ? data.getHref() : "");
                updateTitle(data);

                return data.getUserList();
            }
        });
    }

    /**
     * Skipped when the list is empty or missing, so the title keeps its last value. The count and
     * side are captured before posting, and the post lands on the main looper; the context check
     * drops the update if the fragment was detached in the meantime.
     */
    private void updateTitle(NGPkCommentUserBean.NGPkCommentUserData data) {
        if (data == null || data.getUserList() == null || data.getUserList().size() == 0) {
            return;
        }

        String count = String.valueOf(data.getCount());
        String sideCode = String.valueOf(data.getSideCode());

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                String colorSet = "";
                if (TextUtils.equals(sideCode, "red")) {
                    colorSet = "";
                } else if (TextUtils.equals(sideCode, "blue")) {
                    colorSet = "";
                }
                setTopBarTitle(String.format(getContext().getString(R.string.join_comment_pk_count), count, colorSet));
            }
        });
    }

    @Override
    protected boolean isValidData(List<FollowUserInfoBean> data) {
        return DataUtils.valid(data);
    }

    @Override
    protected boolean hasMoreData(List<FollowUserInfoBean> data) {
        // Any non-empty page counts as possibly having more, so paging ends only when a page comes
        // back empty or null.
        return data != null && data.size() != 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is turned off, so loads after the first come only from paging.
        setPullRefreshEnabled(false);
    }

    @Override
    public void onItemClick(BaseViewHolder<FollowUserInfoBean> holder, FollowUserInfoBean bean) {
        super.onItemClick(holder, bean);

        if (DataUtils.valid(bean) && DataUtils.valid(bean.getUserId())) {
            TextUtils.equals(bean.getUserId(), "0");
        }
    }

    @Override
    protected void onLoadFinished(boolean isRefresh, boolean isLoadSuccess, List<FollowUserInfoBean> data) {
        super.onLoadFinished(isRefresh, isLoadSuccess, data);

        showEmptyToast();
    }

    @Override
    protected void updateAdapterData(ListPresenter<FollowUserInfoBean, String> presenter, List<FollowUserInfoBean> list, boolean resetList, boolean refreshTop) {
        // The presenter and refreshTop are not used; the list and the reset flag go straight to
        // the adapter, and nothing happens when there is no adapter.
        if (getAdapter() != null) {
            getAdapter().setData(list, resetList);
        }
    }


    @Override
    protected ListPresenter<FollowUserInfoBean, String> createPresenter() {
        return new PkUserListPresenter(getPresenterHost());
    }

    @Override
    protected com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar createTopBar() {
        return null;
    }

    @Override
    public List<FollowUserInfoBean> loadLocalData() {
        return null;
    }

}
