/*
 * Holds a followerList of FollowUserInfoBean entries next to an int total. Nothing keeps the two
 * in step, so total can differ from the list's size, and getFollowerList returns null until a list
 * is set.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class FollowerListBean implements IGsonBean, IPatchBean {

    private List<FollowUserInfoBean> followerList;
    private int total;

    public List<FollowUserInfoBean> getFollowerList() {
        return this.followerList;
    }

    public int getTotal() {
        return this.total;
    }

    public void setFollowerList(List<FollowUserInfoBean> followerList) {
        this.followerList = followerList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
