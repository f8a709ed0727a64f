/*
 * Shows a paged list of follow users for one user, either the accounts that user follows or the
 * user's followers, as chosen by the fragment arguments. createRequest asks FollowApi for 20 users
 * per page. onDataLoaded may put a follow-more entry at the top, empty out later pages of the
 * follow list, and pull out a lone userType 3 entry as visitor info for the empty view. It then
 * runs markNewFollowers before handing the list to the base class. markNewFollowers compares each
 * user's create time with a boundary time stored per signed-in user and flags the first entry
 * after the new ones. A follow-status event sets a flag, and the next resume of the user's own
 * page then does a full refresh.
 */
package com.netease.community.biz.pc.newfollow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.follow.follow_api.bean.FollowUserInfoBean;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewHelper;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.newsconfig.ConfigMessageCenter;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayConfig;
import com.netease.newsreader.support.Support;

import java.util.List;

import adapter.HeaderListAdapter;

import followapi.FollowApi;

import followlist.FollowListAdapter;

import holder.BaseListHolder;

import listener.ChangeListener;

import request.BaseRequest;

import stat.Statistics;

import app.config2.UrlConstants;

/**
 * 我的-关注利表fragment
 *
 */
public class FollowAFansListFragment extends BaseRequestListFragment<FollowUserInfoBean, List<FollowUserInfoBean>, String> {
    /**
     * Set when a refresh returns a single userType 3 entry, which is then removed from the list;
     * showEmptyView uses its anonymous follow info as a header.
     */
    private FollowUserInfoBean visitorBean;
    /**
     * A value of 1 requests "followList" and any other value requests "followerList";
     * readArguments only ever sets 1 or 3.
     */
    private int listType = 1;
    private String userId;
    private String pageTitle;
    /**
     * True only when userId is non-empty and equals the signed-in profile's id. It controls
     * new-follower marking, the follow-more entry, the empty-view texts and the refresh on resume.
     */
    private boolean isSelfPage = true;
    /**
     * Set by followStatusListener and cleared by refreshOnResume.
     */
    private boolean followStatusChanged;
    /**
     * 新关注用户中最后一个的位置
     */
    private int newFollowerIndex = -1;

    private void readArguments() {
        Bundle param = getArguments();
        if (param != null) {
            // A param_type of 1 maps to listType 3; any other value maps to 1, including a missing
            // key, which getInt reads as 0.
            listType = param.getInt("param_type") == 1
                    ? 3
                    : 1;//根据type修改listType
            userId = param.getString("param_userid");
            pageTitle = param.getString("args_title");
        }
        // With no arguments userId stays null, the equals check fails, and the page counts as
        // someone else's.
        if (ProfileManager.INSTANCE.getProfile().getUserId().equals(userId) && !TextUtils.isEmpty(userId)) {
            isSelfPage = true;
        } else {
            isSelfPage = false;
        }
    }

    /**
     * 处理关注消息红点，记录最新关注用户创建时间
     */
    private List<FollowUserInfoBean> markNewFollowers(List<FollowUserInfoBean> list, boolean isRefresh) {
        // A null or empty list is returned untouched, leaving newFollowerIndex and the header data
        // unchanged. The isDataValid call can also reset the notification count.
        if (!isDataValid(list)) {
            return list;
        }

        if (list != null) {
            if (isRefresh) {
                newFollowerIndex = -1;
            }
            // The boundary time is stored per signed-in user. On first use it is set to the
            // current time, so no user counts as new until a later one appears.
            String configKey = "plugin_conf_my_notify_" + ProfileManager.INSTANCE.getProfile().getUserId();
            long localBoundaryTime = ConfigMessageCenter.getNewFollowerCreateTime(configKey);
            if (localBoundaryTime == 0) {
                localBoundaryTime = System.currentTimeMillis();
                ConfigMessageCenter.setNewFollowerCreateTime(configKey, localBoundaryTime);
            }
            for (int i = 0; i < list.size(); i++) {
                FollowUserInfoBean userInfoBean = list.get(i);
                // Every user gets a from value that depends on whose page this is and on the list
                // type.
                userInfoBean.setFrom(FollowApi.getFrom(isSelfPage, listType));
                // Only the user's own page counts users created after the boundary. On load-more
                // the count continues from the previous page's value.
                if (isSelfPage && userInfoBean.getCreateTime() > localBoundaryTime) {
                    newFollowerIndex++;
                }
            }
            if (newFollowerIndex >= 0) {
                if (isRefresh) {
                    // On refresh the boundary moves to the create time of the first item, so these
                    // users are not counted as new on the next refresh.
                    ConfigMessageCenter.setNewFollowerCreateTime(configKey, list.get(0).getCreateTime());
                    if ((newFollowerIndex >= 0) && list.size() > newFollowerIndex + 1) {
                        // The item right after the last new one gets the boundary flag. Example:
                        // newFollowerIndex 1 in a list of 5 flags index 2. No item is flagged when
                        // every item is new.
                        list.get(newFollowerIndex + 1).setBoundaryNewFollower(true);
                    }
                } else {
                    // On load-more the boundary item is already in the adapter, so it is flagged
                    // there and that row is updated in place.
                    if (getAdapter() != null &&
                            getAdapter().getDataCount() > 0 &&
                            newFollowerIndex >= 0 && getAdapter().getDataCount() > newFollowerIndex + 1) {
                        FollowUserInfoBean boundary = getAdapter().getDataItem(newFollowerIndex + 1);
                        boundary.setBoundaryNewFollower(true);
                        getAdapter().updateItem(newFollowerIndex + 1, boundary);
                    }
                }
                // Header data is set whenever at least one new user was counted, and cleared
                // otherwise.
                getAdapter().setHeaderData("有头数据");
            } else {
                getAdapter().setHeaderData(null);
            }
        }
        return list;
    }

    @Override
    protected boolean isLoadMoreEnabled(List<FollowUserInfoBean> list) {
        // Load-more stays enabled while a page returns at least one item.
        return !(list == null || list.size() == 0);
    }

    @Override
    protected boolean isDataValid(List<FollowUserInfoBean> list) {
        // Side effect: checking a non-null follower list on the user's own page resets the
        // new-follower notification count for userId to 0.
        if (list != null && isSelfPage && listType == 3) {
            ConfigMessageCenter.setNewFollowerNumberMyNotify(userId, 0);
        }
        return !(list == null || list.size() == 0);
    }

    @Override
    public void onItemClick(BaseListHolder<FollowUserInfoBean> holder, FollowUserInfoBean bean) {
        super.onItemClick(holder, bean);
        // The follow-more entry opens the talent-user page. A user with id "0" opens nothing.
        if (bean.isFollowMore()) {
            AppRouter.openUrl(getContext(), UrlConstants.talentUserUrl);
            Statistics.event("我的-关注更多用户");
        } else if (!DataUtils.isEqual(bean.getUserId(), "0")) {
            AppRouter.openProfile(getContext(), bean.getUserId());
        }
    }

    @Override
    protected void onDataLoaded(boolean success, boolean isRefresh, List<FollowUserInfoBean> data) {

        // The follow-more entry is added only at the top of a refreshed, non-empty follow list on
        // the user's own page.
        if (isSelfPage && listType == 1 && isRefresh && data != null && data.size() > 0) {
            FollowUserInfoBean extraBean = new FollowUserInfoBean();
            extraBean.setFollowMore(true);
            data.add(0, extraBean);
        }
        //关注列表不接收分页数据
        if (listType == 1 && !isRefresh && data != null) {
            data.clear();
        }
        // A refresh that returns exactly one userType 3 entry becomes an empty list, and that
        // entry is kept in visitorBean; any other result clears visitorBean. When the follow-more
        // entry was added the size is at least 2, so this case cannot apply.
        if (isRefresh && data != null && data.size() == 1 && data.get(0).getUserType() == 3) {
            visitorBean = data.get(0);
            data.clear();
        } else {
            visitorBean = null;
        }
        // markNewFollowers runs on the adjusted list, so its indices match the list the adapter
        // will show.
        super.onDataLoaded(success, isRefresh, markNewFollowers(data, isRefresh));
    }

    @Override
    protected void showEmptyView(boolean isRefresh) {
        super.showEmptyView(isRefresh);
        //访客头部
        if (visitorBean != null && isRefresh) {
            getEmptyViewHelper().showHeaderInfo(visitorBean.getAnonFollowInfo(), R.drawable.biz_follow_list_visitor, 0);
        }
    }

    @Override
    protected void fillAdapter(HeaderListAdapter<FollowUserInfoBean, String> adapter, List<FollowUserInfoBean> data, boolean isRefresh, boolean isHeadData) {
        if (data != null && data.size() > 0) {
            FollowUserInfoBean lastItem = data.get(data.size() - 1);
            int placeHolderPosition = -1;
            //加载更多且末项带访客信息时，查找列表中已有的访客项
            if (!isRefresh && DataUtils.valid(lastItem.getAnonFollowInfo())) {
                List<FollowUserInfoBean> dataList = getAdapter().getItems();
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        FollowUserInfoBean item = dataList.get(i);
                        if (item != null && DataUtils.valid(item.getAnonFollowInfo())) {
                            placeHolderPosition = i;
                            break;
                        }
                    }
                    //移除已有的访客项
                    if (getAdapter() != null && placeHolderPosition > 0) {
                        getAdapter().removeItem(placeHolderPosition);
                    }
                }
            }

        }
        // setItems runs for any data, including null or empty lists.
        if (getAdapter() != null) {
            getAdapter().setItems(data, isRefresh);
        }
    }

    @Override
    protected HeaderListAdapter<FollowUserInfoBean, String> createAdapter() {
        return new FollowListAdapter(getRequestManager());
    }

    @Override
    protected TopBarElement createTopBar() {
        // Without a title argument no top bar is created.
        if (!TextUtils.isEmpty(pageTitle)) {
            return TopBarDefineKt.titleBar(this, pageTitle);
        } else {
            return null;
        }
    }

    @Override
    protected void refreshOnResume() {
        // A pending follow change forces refreshData and clears the flag; otherwise the base
        // resume behaviour runs.
        if (followStatusChanged) {
            followStatusChanged = false;
            refreshData();
        } else {
            super.refreshOnResume();
        }
    }

    @Override
    protected EmptyViewHelper createEmptyView(ViewStub stub) {
        EmptyViewHelper.EmptyRetryListener clickListener = new EmptyViewHelper.EmptyRetryListener() {
            @Override
            public void onButtonClick() {
                AppRouter.openUrl(getContext(), UrlConstants.talentUserUrl);
                Statistics.event("我的关注-用户空页面");
            }
        };
        int emptyImge = R.drawable.news_base_empty_img;

        int emptyTitleText = 0;
        int emptyButtonText;
        // The user's own page and others' pages differ only in the title strings. Follower lists
        // (listType 3) get no button and no listener, and the follow list gets the talent-user
        // button. Any other listType keeps the button but has no title.
        if (isSelfPage) {
            if (listType == 1) {
                emptyTitleText = R.string.news_pc_follow_empty_title;
                emptyButtonText = R.string.biz_pc_tie_look_talent_user;
            } else if (listType != 3) {
                emptyButtonText = R.string.biz_pc_tie_look_talent_user;
            } else {
                emptyTitleText = R.string.news_pc_follower_empty_title;
                clickListener = null;
                emptyButtonText = 0;
            }
        } else {
            if (listType == 1) {
                emptyTitleText = R.string.news_pc_visit_follow_empty_title;
                emptyButtonText = R.string.biz_pc_tie_look_talent_user;
            } else if (listType != 3) {
                emptyButtonText = R.string.biz_pc_tie_look_talent_user;
            } else {
                emptyTitleText = R.string.news_pc_visit_follower_empty_title;
                clickListener = null;
                emptyButtonText = 0;
            }
        }
        return new EmptyViewHelper(stub, emptyImge, emptyTitleText, emptyButtonText, clickListener);
    }

    @Override
    protected BaseRequest<List<FollowUserInfoBean>> createRequest(boolean isRefresh) {
        // The offset is 0 on refresh and page index × 20 otherwise. Example: page index 2 requests
        // 20 users starting at offset 40.
        String type = listType == 1 ? "followList" : "followerList";
        return FollowApi.createFollowListRequest(isRefresh ? 0 : getPageIndex() * 20, 20, type,
                userId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the request and the views use listType, userId and
        // isSelfPage.
        readArguments();
        // The listener is registered through the stored field, so onDestroy removes the same
        // instance.
        Support.getInstance().getCacheProvider().addListener("key_follow_status_changed", followStatusListener);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_follow_status_changed", followStatusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the user's own page reacts on resume; for other users the flag stays set.
        if (isSelfPage && followStatusChanged) {
            refreshOnResume();
        }
    }

    private final ChangeListener followStatusListener = new ChangeListener() {
        @Override
        public void onListenerChange(String event, int fromType, int eventType, Object data) {
            // Only this event key sets the flag; the payload is ignored.
            if ("key_follow_status_changed".equals(event)) {
                followStatusChanged = true;
            }
        }
    };

    @Override
    protected XRayConfig.Builder createXRay(View v) {
        return XRay.listBuilder(getRecyclerView(), getRequestManager()).setItem(XRay.listItem(XRay.ListItemType.MY_FOLLOW));
    }

    @Override
    public List<FollowUserInfoBean> loadLocalData() {
        // There is no local cache, so the list comes only from the request.
        return null;
    }
}
