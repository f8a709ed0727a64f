package com.netease.community.modules.comment.bean;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * A comment list row that is no comment: type is one of "FOOTER", "EMPTY", "ERROR", "LOADING" or
 * "CLOSE", msg the text it shows, and hideExtraButton hides the row's action button.
 */
public class CommentOtherBean implements IListBean {

    private String type;
    private String msg;
    private boolean hideExtraButton;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isHideExtraButton() {
        return hideExtraButton;
    }

    public void setHideExtraButton(boolean hideExtraButton) {
        this.hideExtraButton = hideExtraButton;
    }
}
