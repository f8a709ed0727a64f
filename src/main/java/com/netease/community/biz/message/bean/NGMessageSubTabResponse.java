/*
 * Types the NG response for a message sub-tab, whose data holds a promot string and a list of
 * MessageSubTabBean entries. Only items has a setter, so promot is read-only through this class.
 */
package com.netease.community.biz.message.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGMessageSubTabResponse extends NGBaseDataBean<NGMessageSubTabResponse.NGMessageSubTabBean> {

    public static class NGMessageSubTabBean implements IPatchBean, IGsonBean {
        private String promot;
        /**
         * Null until set. getItems returns this same list reference, not a copy.
         */
        private List<MessageSubTabBean> items;

        public String getPromot() {
            return promot;
        }

        public List<MessageSubTabBean> getItems() {
            return items;
        }

        public void setItems(List<MessageSubTabBean> items) {
            this.items = items;
        }
    }
}
