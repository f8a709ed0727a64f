/*
 * Wraps a follow-list reply in BaseCodeMsgBean and stores its payload in data as an
 * UnLoginFollowListContainerBean. The container reuses AllFollowListBean.FollowAllResultData for
 * its items, so its entries have the same shape as the full follow list, and it adds a more flag.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

public class UnLoginFollowListBean extends BaseCodeMsgBean {

    private UnLoginFollowListContainerBean data;

    public static class UnLoginFollowListContainerBean implements IListBean {

        private List<AllFollowListBean.FollowAllResultData> items;
        /**
         * more is a primitive boolean, so when it is never set it reads false rather than null.
         */
        private boolean                   more;

        public List<AllFollowListBean.FollowAllResultData> getItems() {
            return this.items;
        }

        public boolean isMore() {
            return this.more;
        }

        public void setItems(List<AllFollowListBean.FollowAllResultData> items) {
            this.items = items;
        }

        public void setMore(boolean more) {
            this.more = more;
        }
    }

    public UnLoginFollowListContainerBean getData() {
        return this.data;
    }

    public void setData(UnLoginFollowListContainerBean unLoginFollowListContainerBean) {
        this.data = unLoginFollowListContainerBean;
    }
}
