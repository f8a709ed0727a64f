/*
 * Wraps an actionInfo object from the JSON as a list bean; ActionInfo carries up to three
 * description lines, an action text and an action type.
 */
package com.netease.community.modules.comment.api.data;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

public class CommentExtInfoBean implements IListBean {
    @SerializedName("actionInfo")
    private ActionInfo actionInfo;

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    /**
     * Nested list bean whose four text getters turn a missing value into an empty string, so
     * callers need no null check for them.
     */
    public static class ActionInfo implements IListBean {
        private String actionDesc1;
        private String actionDesc2;
        private String actionDesc3;
        private String actionText;
        private String actionType;

        public String getActionDesc1() {
            return actionDesc1 == null ? "" : actionDesc1;
        }

        public String getActionDesc2() {
            return actionDesc2 == null ? "" : actionDesc2;
        }

        public String getActionDesc3() {
            return actionDesc3 == null ? "" : actionDesc3;
        }

        public String getActionText() {
            return actionText == null ? "" : actionText;
        }

        /**
         * Unlike the text getters, this returns null when the type is absent, so callers comparing
         * it must allow for null.
         */
        public String getActionType() {
            return actionType;
        }

        public void setActionDesc1(String actionDesc1) {
            this.actionDesc1 = actionDesc1;
        }

        public void setActionDesc2(String actionDesc2) {
            this.actionDesc2 = actionDesc2;
        }

        public void setActionDesc3(String actionDesc3) {
            this.actionDesc3 = actionDesc3;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }
}
