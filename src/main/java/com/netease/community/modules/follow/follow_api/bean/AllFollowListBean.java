/*
 * Models a full follow-list reply. NGBaseDataBean wraps a DataBean whose items list holds one
 * FollowAllResultData per account, and each of those can nest a FollowAllResultUserInfo. DataBean
 * exposes items read-only: getItems returns the stored list itself, or null when the field was
 * never filled.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class AllFollowListBean extends NGBaseDataBean<AllFollowListBean.DataBean> {

    public static class DataBean implements IGsonBean, IPatchBean {

        private List<FollowAllResultData> items;

        public List<FollowAllResultData> getItems() {
            return this.items;
        }
    }

    public static class FollowAllResultData implements IGsonBean, IPatchBean {

        /**
         * dyUserInfo is null unless set, so callers reading ename, tid or pushSwitch through it
         * must check for a missing nested object first.
         */
        private FollowAllResultUserInfo dyUserInfo;
        /**
         * userId and userType are primitives, so an absent value reads as 0 rather than null.
         */
        private long                    userId;
        private int                     userType;

        public FollowAllResultUserInfo getDyUserInfo() {
            return this.dyUserInfo;
        }

        public long getUserId() {
            return this.userId;
        }

        public int getUserType() {
            return this.userType;
        }

        public void setDyUserInfo(FollowAllResultUserInfo dyUserInfo) {
            this.dyUserInfo = dyUserInfo;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    public static class FollowAllResultUserInfo implements IGsonBean, IPatchBean {

        private String ename;
        /**
         * pushSwitch is an int that defaults to 0 when never set; nothing here gives particular
         * values a meaning.
         */
        private int    pushSwitch;
        private String tid;

        public String getEname() {
            return this.ename;
        }

        public int getPushSwitch() {
            return this.pushSwitch;
        }

        public String getTid() {
            return this.tid;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setPushSwitch(int pushSwitch) {
            this.pushSwitch = pushSwitch;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }
}
