/*
 * Response bean for the joined-groups request: the base data bean's payload holds the joined
 * groups as ChatGroupInfo items together with a total count.
 */
package com.netease.newsreader.chat.session.group.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGChatGroupJoinedListResponse extends NGBaseDataBean<NGChatGroupJoinedListResponse.ChatGroupListBean> {
    public static class ChatGroupListBean implements IPatchBean, IGsonBean {
        private List<ChatGroupInfo> items;//已加入的群列表
        /**
         * The total is read independently of items, and nothing here keeps it equal to
         * items.size().
         */
        private long total;//已加入的群总数

        public List<ChatGroupInfo> getItems() {
            return items;
        }

        public long getTotal() {
            return total;
        }

        public void setItems(List<ChatGroupInfo> items) {
            this.items = items;
        }

        public void setTotal(long total) {
            this.total = total;
        }

    }
}
