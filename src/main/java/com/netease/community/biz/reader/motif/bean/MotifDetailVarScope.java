/*
 * Holds the state of one motif detail page: navigation parameters, the latest network response, a
 * pull-refresh helper, the selected tab and group, and the sub-tab chosen in each group. Most
 * getters walk from ReadExpertMotifBean down to MotifDetail and, when a level is null or an index
 * is out of range, return a fallback instead. These fallbacks are an empty list, a new bean, "",
 * -1, 1 or false. getSecretMotif and getTopList are the exceptions and return null. Selection
 * calls depend on order: the group index must be set before the sub-index for that group is stored
 * or read.
 */
package com.netease.community.biz.reader.motif.bean;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.MotifGroupBean;
import com.netease.newsreader.common.bean.ugc.MotifInfo;
import com.netease.newsreader.common.bean.ugc.MotifTopicDetailTabBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lifecycle2.EmptyClearable;
import com.netease.community.biz.reader.motif.view.pullrefresh.PullRefreshHelper;

public class MotifDetailVarScope extends EmptyClearable implements IPatchBean, IListBean {
    private PullRefreshHelper mRefreshHelper;
    @NonNull
    private GoMotifBean mGoParams;
    private ReadExpertMotifBean mNetData;
    /**
     * Maps a group index to the sub-tab index chosen in that group; it is created on first use.
     */
    private Map<Integer, Integer> mCurrentSubMap;

    private int mCurrentTabIndex = 0;
    private int mCurrentGroupIndex = 0;


    public int getCurrentGroupIndex() {
        return mCurrentGroupIndex;
    }

    /**
     * Example: after setCurrentGroupIndex(2) and setCurrentGroupSubIndex(1) this returns 1; after
     * a switch to group 0, where nothing was stored, it returns -1.
     */
    public int getCurrentGroupSubIndex() {
        if (!DataUtils.valid(mCurrentSubMap)) {
            mCurrentSubMap = new HashMap<>();
        }
        if (mCurrentSubMap.containsKey(mCurrentGroupIndex)) {
            return mCurrentSubMap.get(mCurrentGroupIndex);
        } else return -1;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    /**
     * Requires hasGroup, so a page with a single group returns -1 even for index 0.
     */
    public int getFreshness(int groupIndex) {
        if (hasGroup() && groupIndex < getGroupTabs().size() && groupIndex >= 0) {
            return getGroupTabs().get(groupIndex).getFreshness();
        }
        return -1;
    }

    /**
     * Creates an empty bean when the field is null, so callers always receive an object.
     */
    @NonNull
    public GoMotifBean getGoParams() {
        if (mGoParams == null) {
            mGoParams = new GoMotifBean();
        }
        return mGoParams;
    }

    /**
     * Unlike getGroupId, this does not require hasGroup; an out-of-range index returns a new empty
     * MotifGroupBean instead of null.
     */
    public MotifGroupBean getGroup(int groupIndex) {
        if (groupIndex >= 0 && groupIndex < getGroupTabs().size()) {
            return getGroupTabs().get(groupIndex);
        }
        return new MotifGroupBean();
    }

    /**
     * Returns "" for any index when there are fewer than two groups.
     */
    public String getGroupId(int groupIndex) {
        if (hasGroup() && groupIndex < getGroupTabs().size() && groupIndex >= 0) {
            return getGroupTabs().get(groupIndex).getPacketId();
        }
        return "";
    }

    public String getGroupName(int groupIndex) {
        String groupName = "";
        if (hasGroup() && groupIndex < getGroupTabs().size() && groupIndex >= 0) {
            MotifGroupBean groupBean = getGroup(groupIndex);
            groupName = groupBean.getPacketName();
        }
        return groupName;
    }

    /**
     * Returns the response's own list when present; otherwise it returns a new empty list, and any
     * change made to that list is lost.
     */
    public List<MotifGroupBean> getGroupTabs() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null && getNetData().getMotifDetail().getPacketList() != null) {
                return getNetData().getMotifDetail().getPacketList();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Falls back to 1 only when DataUtils.valid rejects the response or its detail; otherwise it
     * returns the detail's showList as is.
     */
    public int getListType() {
        if (DataUtils.valid(getNetData()) && DataUtils.valid(getNetData().getMotifDetail())) {
            return getNetData().getMotifDetail().getShowList();
        }
        return 1;
    }

    public String getMailboxUrl() {
        if (getMotifInfo() == null) return "";
        return getMotifInfo().getMailboxUrl();
    }

    /**
     * Reads the field directly instead of through getGoParams, so it never creates a bean; it
     * returns "" when the field or its motif id is null.
     */
    public String getMotifId() {
        if (mGoParams != null && mGoParams.getMotifId() != null) {
            return mGoParams.getMotifId();
        }
        return "";
    }

    /**
     * Returns a new MotifInfo rather than null when the data is missing.
     */
    public MotifInfo getMotifInfo() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null && getNetData().getMotifDetail().getMotifInfo() != null) {
                return getNetData().getMotifDetail().getMotifInfo();
            }
        }
        return new MotifInfo();
    }

    public ReadExpertMotifBean getNetData() {
        return mNetData;
    }

    public PullRefreshHelper getRefreshHelper() {
        return mRefreshHelper;
    }


    /**
     * May return null; isCloseMotif depends on that null.
     */
    public ReadExpertMotifBean.SecretMotif getSecretMotif() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null) {
                return getNetData().getMotifDetail().getSecretMotif();
            }
        }
        return null;
    }

    /**
     * Goes through getGroup, so an out-of-range group index yields an empty list.
     */
    public List<MotifTopicDetailTabBean> getSubTabs(int groupIndex) {
        MotifGroupBean group = getGroup(groupIndex);
        if (group.getTabList() != null) {
            return group.getTabList();
        }
        return new ArrayList<>();
    }

    /**
     * Example: if group 0 has 3 sub-tabs, tabIndex 3 returns a new empty tab bean, and getTabName
     * then returns that bean's default name.
     */
    public MotifTopicDetailTabBean getTab(int groupIndex, int tabIndex) {
        if (tabIndex >= 0 && tabIndex < getSubTabs(groupIndex).size()) {
            return getSubTabs(groupIndex).get(tabIndex);
        }
        return new MotifTopicDetailTabBean();
    }

    public String getTabName(int groupIndex, int subIndex) {
        MotifTopicDetailTabBean tabBean = getTab(groupIndex, subIndex);
        return tabBean.getTabName();
    }

    public String getTabType(int groupIndex, int subIndex) {
        MotifTopicDetailTabBean tabBean = getTab(groupIndex, subIndex);
        return tabBean.getTabType();

    }

    /**
     * May return null; hasTopList handles null and empty lists through DataUtils.isEmpty.
     */
    public List<MotifInfo.TopInfo> getTopList() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null) {
                return getNetData().getMotifDetail().getTopList();
            }
        }
        return null;
    }


    public int groupSize() {
        return getGroupTabs().size();
    }

    /**
     * True only when the group chat exists and its own flag says a chat is present; hasGroupChat
     * checks only that the object exists.
     */
    public boolean hasFanGroup() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null) {
                if (getNetData().getMotifDetail().getGroupChat() != null) {
                    return getNetData().getMotifDetail().getGroupChat().isHasChat();
                }
            }
        }
        return false;
    }

    /**
     * A single group does not count, so grouping applies only with two or more packets.
     */
    public boolean hasGroup() {
        return getGroupTabs().size() > 1;
    }

    public boolean hasGroupChat() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null) {
                return getNetData().getMotifDetail().getGroupChat() != null;
            } else return false;
        } else return false;

    }

    public boolean hasRankInfo() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null) {
                return getNetData().getMotifDetail().getRankInfo() != null;
            }
        }
        return false;
    }

    /**
     * Checks the list it is given rather than the stored data. It is true only when the group at
     * that index has more than one sub-tab. Example: with a list of size 2, index 2 returns false.
     */
    public boolean hasTabs(List<MotifGroupBean> groupTabs, int groupIndex) {
        if (groupTabs != null && groupTabs.size() > 0 && groupIndex >= 0 && groupIndex <= groupTabs.size() - 1) {
            MotifGroupBean tab = groupTabs.get(groupIndex);
            return DataUtils.valid(tab) && DataUtils.valid(tab.getTabList()) && tab.getTabList().size() > 1;
        }
        return false;
    }

    public boolean hasTopList() {
        return !DataUtils.isEmpty(getTopList());
    }

    public boolean hasTopicInfo() {
        if (getNetData() != null) {
            if (getNetData().getMotifDetail() != null) {
                return getNetData().getMotifDetail().getTopicInfo() != null;
            }
        }
        return false;
    }

    /**
     * A motif counts as closed whenever the response carries a secretMotif object.
     */
    public boolean isCloseMotif() {
        return getSecretMotif() != null;
    }

    public void setCurrentGroupIndex(int currentGroupIndex) {
        mCurrentGroupIndex = currentGroupIndex;
    }

    /**
     * The value is stored under the current group index, so setCurrentGroupIndex must be called
     * first.
     */
    public synchronized void setCurrentGroupSubIndex(int index) {

        if (!DataUtils.valid(mCurrentSubMap)) {
            mCurrentSubMap = new HashMap<>();
        }
        mCurrentSubMap.put(mCurrentGroupIndex, index);
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        mCurrentTabIndex = currentTabIndex;
    }

    public void setGoParams(@NonNull GoMotifBean goParams) {
        mGoParams = goParams;
    }

    public void setNetData(ReadExpertMotifBean netData) {
        mNetData = netData;
    }

    public void setRefreshHelper(PullRefreshHelper refreshHelper) {
        mRefreshHelper = refreshHelper;
    }
}
