/*
 * Shows the signed-in user's blocked-user list, taken from the profile that the profile request
 * returns, and keeps a count of it in the title bar. createRequest fetches and parses the profile
 * and writes it into ProfileManager. onDataLoaded counts the DefriendCache-filtered list, and
 * fillAdapter shows that same filtered list. Between loads, events under
 * key_defriend_status_update move the count up or down by one. onResume rebuilds the list from the
 * locally stored profile when DefriendCache.needRefresh is set, then clears that flag; the event
 * listener is added in onCreate and removed in onDestroy.
 */
package com.netease.community.biz.pc.defriend;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.DefriendUserBean;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewHelper;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

import adapter.HeaderListAdapter;

import defriendcache.DefriendCache;

import defriendlist.DefriendUserHolder;

import holder.BaseListHolder;

import image.ImageRequestManager;

import json.JsonParser;

import loading.LoadingStrategies;
import loading.LoadingStrategy;

import parser.ResponseParser;

import request.BaseRequest;

import requestfactory.RequestDefine;

import requestimpl.CommonRequest;

import requestparams.RequestParams;

import response.ResponseChecker;

/**
 * 我的-屏蔽列表fragment
 *
 */

public class DefriendListFragment extends BaseRequestListFragment<DefriendUserBean, ProfileData, Object> {
    /**
     * Number shown in the title. It is set from the filtered list on load and on resume, and moved
     * by one per status event in onListenerChange, so between reloads it can go below 0 or above
     * 10.
     */
    private int defriendCount;

    /**
     * Formats the title from defriendCount and the fixed 10. It returns early while the fragment
     * has no context, because getString needs an attached context.
     */
    private void updateTitle() {
        if (getContext() == null) {
            return;
        }
        getTopBar().setTitle(getString(R.string.biz_comment_defriend_title, defriendCount, 10));
    }

    @Override
    public ProfileData loadLocalData() {
        // Returns the account's stored profile, the same source that onResume reads when it
        // rebuilds the list.
        return com.netease.newsreader.common.Common.getInstance().getAccount().getProfile();
    }

    @Override
    public void onItemClick(BaseListHolder<DefriendUserBean> holder, DefriendUserBean data) {
        super.onItemClick(holder, data);
        // Nothing happens when the fragment is detached or the row has no bean; otherwise the
        // tapped user's profile page opens.
        if (getActivity() == null || data == null) {
            return;
        }
        AppRouter.openProfile(getContext(), data.getUserId());
    }

    @Override
    protected boolean isRefreshable() {
        // Pull-to-refresh stays off; loadFirstPage also disables refresh after starting the first
        // load.
        return false;
    }

    @Override
    protected boolean isDataValid(ProfileData data) {
        // Returns false for every profile, including null.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled(ProfileData data) {
        // The whole list arrives inside one profile, so no further pages are requested.
        return false;
    }

    @Override
    protected void onDataLoaded(boolean success, boolean refresh, ProfileData data) {
        super.onDataLoaded(success, refresh, data);
        // A null profile or null list leaves the previous count and title in place.
        if (data != null && data.getDefriendUserList() != null) {
            // This counts the list after DefriendCache filtering, as fillAdapter shows it.
            List<DefriendUserBean> filtered = DefriendCache.filterList(data.getDefriendUserList());
            defriendCount = DataUtils.isEmpty(filtered) ? 0 : filtered.size();
            updateTitle();
        }
    }

    @Override
    protected void fillAdapter(HeaderListAdapter<DefriendUserBean, Object> adapter, ProfileData data, boolean isRefresh, boolean isHeadData) {
        if (adapter != null && data != null) {
            // Nothing is set when the adapter or the profile is null.
            adapter.setItems(DefriendCache.filterList(data.getDefriendUserList()), isRefresh);
        }
    }

    @Override
    protected HeaderListAdapter<DefriendUserBean, Object> createAdapter() {
        // Every row uses a DefriendUserHolder, whatever itemType is passed.
        return new HeaderListAdapter<DefriendUserBean, Object>(getRequestManager()) {
            @Override
            public BaseListHolder createItemHolder(ImageRequestManager helper, ViewGroup parent, int itemType) {
                return new DefriendUserHolder(getActivity(), helper, parent);
            }
        };
    }

    @Override
    protected TopBarElement createTopBar() {
        // The title starts at 0 until the first load sets defriendCount.
        return TopBarDefineKt.titleBar(this, getString(R.string.biz_comment_defriend_title, 0, 10));
    }

    @Override
    protected void loadFirstPage() {
        super.loadFirstPage();
        setRefreshEnabled(false);
    }

    @Override
    protected LoadingStrategy createLoadingStrategy(String type) {
        return LoadingStrategies.getDefault();
    }

    @Override
    protected EmptyViewHelper createEmptyView(ViewStub stub) {
        return new EmptyViewHelper(stub, R.drawable.news_base_empty_img, R.string.news_pc_defriend_empty_title, 0, null);
    }

    @Override
    protected BaseRequest<ProfileData> createRequest(boolean isRefresh) {
        // Profile params are built with a null first argument and false, and the reply is parsed
        // as an NGBaseDataBean wrapper around ProfileData.
        RequestParams params = RequestDefine.createProfileParams(null, false);
        BaseRequest<ProfileData> request = new CommonRequest<>(params, new ResponseParser<ProfileData>() {
            @Override
            public ProfileData parse(String response) {
                NGBaseDataBean<ProfileData> dataBean = JsonParser.fromJson(response, new TypeToken<NGBaseDataBean<ProfileData>>() {
                });
                // A response that ResponseChecker rejects yields null, and onDataLoaded then
                // leaves the count unchanged.
                if (ResponseChecker.isSuccess(dataBean)) {
                    return dataBean.getData();
                }
                return null;
            }
        });
        request.setDataProcessor(new BaseRequest.DataProcessor<ProfileData>() {
            @Override
            public ProfileData processData(int index, ProfileData data) {
                // Each non-null profile is written into ProfileManager and then passed on
                // unchanged.
                if (data != null) {
                    ProfileManager.INSTANCE.update(data);
                }
                return data;
            }
        });
        return request;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared at creation so that the first onResume does not rebuild the list
        // from the local profile while the request is loading it.
        DefriendCache.setNeedRefresh(false);
        Support.getInstance().getCacheProvider().addListener("key_defriend_status_update", this);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_defriend_status_update", this);
        super.onDestroy();
    }

    @Override
    public void onListenerChange(String event, int fromType, int eventType, Object data) {
        super.onListenerChange(event, fromType, eventType, data);
        // A Boolean true counts as one more blocked user; any other payload, including false or
        // null, counts as one fewer. Example: with a count of 3, an event carrying true gives 4,
        // and a following event carrying false gives 3 again.
        if (data instanceof Boolean && ((Boolean) data)) {
            defriendCount++;
        } else {
            defriendCount--;
        }
        // 计数在 0 到上限之间时才刷新标题
        if (defriendCount >= 0 && defriendCount <= 10) {
            updateTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after another part of the app has set DefriendCache.needRefresh. The flag is
        // cleared at the end, so later resumes do nothing until it is set again.
        if (!DefriendCache.needRefresh) {
            return;
        }
        // 用本地资料中的屏蔽列表刷新页面
        ProfileData data = (ProfileData) com.netease.newsreader.common.Common.getInstance().getAccount().getProfile();
        List<DefriendUserBean> defriendUserBeans = data.getDefriendUserList();
        defriendUserBeans = DefriendCache.filterList(defriendUserBeans);
        // An empty filtered list sets the count to 0 and shows the empty view. The adapter still
        // receives that list, with refresh set to true.
        if (DataUtils.isEmpty(defriendUserBeans)) {
            defriendCount = 0;
            showEmptyView(true);
        } else {
            defriendCount = defriendUserBeans.size();
        }
        getAdapter().setItems(defriendUserBeans, true);
        DefriendCache.setNeedRefresh(false);
        updateTitle();
    }
}
