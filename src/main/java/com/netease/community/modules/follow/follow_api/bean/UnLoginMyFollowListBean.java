/*
 * Wraps a reply in BaseCodeMsgBean with a data field holding UnLoginMyFollowListContainerBean. Its
 * followList uses FollowUserInfoBean, the same entry type as FollowListBean, but carries no total
 * or paging flag. getData returns null until setData is called or the field is otherwise filled.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

public class UnLoginMyFollowListBean extends BaseCodeMsgBean {

    private UnLoginMyFollowListContainerBean data;

    public static class UnLoginMyFollowListContainerBean implements IListBean {

        private List<FollowUserInfoBean> followList;

        public List<FollowUserInfoBean> getFollowList() {
            return this.followList;
        }

        public void setFollowList(List<FollowUserInfoBean> followList) {
            this.followList = followList;
        }
    }

    public UnLoginMyFollowListContainerBean getData() {
        return this.data;
    }

    public void setData(UnLoginMyFollowListContainerBean unLoginMyFollowListContainerBean) {
        this.data = unLoginMyFollowListContainerBean;
    }
}
