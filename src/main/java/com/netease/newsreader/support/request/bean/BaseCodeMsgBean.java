package com.netease.newsreader.support.request.bean;

/**
 * Response carrying the server's "code" and "msg" fields.
 */
public class BaseCodeMsgBean extends BaseCodeBean {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
