/*
 * Wraps a response whose data part splits created groups into two lists, private and public, each
 * holding ChatGroupCreatedInfo entries. The envelope comes from NGBaseDataBean, and Gson fills the
 * inner bean through its fields.
 */
package com.netease.newsreader.chat.session.group.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGChatGroupCreateListResponse extends NGBaseDataBean<NGChatGroupCreateListResponse.ChatGroupCreateListBean> {
    public static class ChatGroupCreateListBean implements IPatchBean, IGsonBean {
        /**
         * Either list can be null when the response leaves it out, since nothing here sets a
         * default.
         */
        private List<ChatGroupCreatedInfo> privateDisplayGroups;

        private List<ChatGroupCreatedInfo> publicDisplayGroups;

        public List<ChatGroupCreatedInfo> getPrivateDisplayGroups() {
            return privateDisplayGroups;
        }

        public List<ChatGroupCreatedInfo> getPublicDisplayGroups() {
            return publicDisplayGroups;
        }

        public void setPrivateDisplayGroups(List<ChatGroupCreatedInfo> privateDisplayGroups) {
            this.privateDisplayGroups = privateDisplayGroups;
        }

        public void setPublicDisplayGroups(List<ChatGroupCreatedInfo> publicDisplayGroups) {
            this.publicDisplayGroups = publicDisplayGroups;
        }
    }
}
