/*
 * Holds a response payload about the users on one side of a PK comment. The outer bean binds its
 * base data bean type to the nested data class. That class carries a count, a link string, a side
 * code and a list of follow-user records through plain getters and setters.
 */
package com.netease.community.modules.comment.bean;

import com.netease.community.modules.follow.follow_api.bean.FollowUserInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGPkCommentUserBean extends NGBaseDataBean<NGPkCommentUserBean.NGPkCommentUserData> {

    /**
     * Fields start at Java defaults (count 0, the rest null), and no setter checks its input, so
     * readers must handle a null href, side code or user list.
     */
    public static class NGPkCommentUserData implements IGsonBean, IPatchBean {
        private int count;
        private String href;
        private String sideCode;
        private List<FollowUserInfoBean> userList;

        public int getCount() {
            return count;
        }

        public String getHref() {
            return href;
        }

        public String getSideCode() {
            return sideCode;
        }

        public List<FollowUserInfoBean> getUserList() {
            return userList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setSideCode(String sideCode) {
            this.sideCode = sideCode;
        }

        public void setUserList(List<FollowUserInfoBean> userList) {
            this.userList = userList;
        }
    }
}
