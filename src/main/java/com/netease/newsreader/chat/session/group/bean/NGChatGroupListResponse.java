/*
 * Response bean for a user's group list, whose payload holds a title, the full group list and two
 * display lists split by visibility. The created-list fragment uses only the public and private
 * display lists: for the owner it adds a section header before each non-empty one, and it sums
 * their sizes as the group count.
 */
package com.netease.newsreader.chat.session.group.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGChatGroupListResponse extends NGBaseDataBean<NGChatGroupListResponse.ChatGroupListBean> {
    public static class ChatGroupListBean implements IPatchBean, IGsonBean {
        private String title;//显示文案
        private List<ChatGroupInfo> groups;//所有群列表
        private List<ChatGroupInfo> publicDisplayGroups;//显示列表(公开可见)
        private List<ChatGroupInfo> privateDisplayGroups;//显示列表(仅自己可见)

        /**
         * The list fragment never reads this list; its rows and count come from the two display
         * lists alone, so a group found only here is neither shown nor counted.
         */
        public List<ChatGroupInfo> getGroups() {
            return groups;
        }

        public List<ChatGroupInfo> getPrivateDisplayGroups() {
            return privateDisplayGroups;
        }

        public List<ChatGroupInfo> getPublicDisplayGroups() {
            return publicDisplayGroups;
        }

        public String getTitle() {
            return title;
        }

        public void setGroups(List<ChatGroupInfo> groups) {
            this.groups = groups;
        }

        public void setPrivateDisplayGroups(List<ChatGroupInfo> privateDisplayGroups) {
            this.privateDisplayGroups = privateDisplayGroups;
        }

        public void setPublicDisplayGroups(List<ChatGroupInfo> publicDisplayGroups) {
            this.publicDisplayGroups = publicDisplayGroups;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
