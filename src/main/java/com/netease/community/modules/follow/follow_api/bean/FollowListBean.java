/*
 * Holds a followList of FollowUserInfoBean entries next to an int total. The two are set
 * independently, so total need not equal the list's size, and getFollowList returns null until a
 * list is set.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class FollowListBean implements IGsonBean, IPatchBean {

    private List<FollowUserInfoBean> followList;
    private int total;

    public List<FollowUserInfoBean> getFollowList() {
        return this.followList;
    }

    public int getTotal() {
        return this.total;
    }

    public void setFollowList(List<FollowUserInfoBean> followList) {
        this.followList = followList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
