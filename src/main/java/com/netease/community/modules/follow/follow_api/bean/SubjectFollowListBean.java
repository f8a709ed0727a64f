/*
 * Describes a list of followed subjects, each holding a motif id and a push switch, nested inside
 * the data payload of NGBaseDataBean.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

/**
 * The payload type SubjectFollowData is the generic argument, so getData() on this bean returns
 * the wrapper that holds the item list.
 */
public class SubjectFollowListBean extends NGBaseDataBean<SubjectFollowListBean.SubjectFollowData> {

    public static class SubjectFollowData implements IGsonBean, IPatchBean {
        private List<SubjectFollowBean> items;

        public List<SubjectFollowBean> getItems() {
            return items;
        }

        public void setItems(List<SubjectFollowBean> items) {
            this.items = items;
        }
    }

    /**
     * Each entry pairs one motif id with its push setting and can be built directly through the
     * two-argument constructor.
     */
    public static class SubjectFollowBean implements IGsonBean, IPatchBean {
        private String motifId;
        /**
         * The push switch is stored as an int flag, and no method here checks or limits its value.
         */
        private int pushSwitch;

        public SubjectFollowBean(String motifId, int pushSwitch) {
            this.motifId = motifId;
            this.pushSwitch = pushSwitch;
        }

        public String getMotifId() {
            return motifId;
        }

        public int getPushSwitch() {
            return pushSwitch;
        }

        public void setMotifId(String motifId) {
            this.motifId = motifId;
        }

        public void setPushSwitch(int pushSwitch) {
            this.pushSwitch = pushSwitch;
        }
    }
}
