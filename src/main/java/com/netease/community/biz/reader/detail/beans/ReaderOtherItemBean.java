package com.netease.community.biz.reader.detail.beans;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * A comment list's row that is no comment: its type ("LOADING", "EMPTY", "ERROR", "FOOTER",
 * "SUPERVISED" ...) and the text it shows.
 */
public class ReaderOtherItemBean implements IListBean {

    private String type;

    private String msg;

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
}
