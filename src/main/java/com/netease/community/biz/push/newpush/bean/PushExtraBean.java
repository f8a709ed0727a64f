/*
 * Holds the fields of a push extra: icon, task id, message id, url and push type as strings, plus
 * a nested PushPrivateChatBean for private-chat details. Every field starts as null, and the
 * setters assign the given value directly. privateChat stays null when no chat data was set, so
 * callers must check it before reading its fields.
 */
package com.netease.community.biz.push.newpush.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * 推送extra解析实体类
 *
 */

public class PushExtraBean implements IGsonBean {
    private String icon;
    /**
     * Null unless setPrivateChat was called. Reading getPrivateChat().getNick() on a bean without
     * chat data throws a NullPointerException.
     */
    private PushPrivateChatBean privateChat;
    private String taskId;
    private String msgId;
    private String url;
    private String pushType;

    public PushExtraBean() {
    }

    public String getIcon() {
        return icon;
    }

    public PushPrivateChatBean getPrivateChat() {
        return privateChat;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getUrl() {
        return url;
    }

    public String getPushType() {
        return pushType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPrivateChat(PushPrivateChatBean privateChat) {
        this.privateChat = privateChat;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * Static nested class, so instances do not hold an outer PushExtraBean. It has five string
     * fields, all null by default, and only the implicit no-argument constructor.
     */
    public static class PushPrivateChatBean implements IGsonBean {

        private String nick;
        private String userId;
        private String avatar;
        private String receiver;
        /**
         * Kept as an opaque string; nothing in this class reads or transforms it.
         */
        private String encp;


        public String getNick() {
            return nick;
        }

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getEncp() {
            return encp;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setEncp(String encp) {
            this.encp = encp;
        }
    }
}
