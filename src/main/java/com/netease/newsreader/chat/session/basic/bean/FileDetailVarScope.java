/*
 * List item that carries a chat id and the fetched file-detail bean, with plain getters and
 * setters and a clearable base from EmptyClearable.
 */
package com.netease.newsreader.chat.session.basic.bean;

import com.netease.newsreader.common.base.list.IListBean;

import app.lifecycle2.EmptyClearable;

public class FileDetailVarScope extends EmptyClearable implements IListBean {

    private String mNetResponseCode;
    private FileDetailBean mNetData;
    /**
     * The chat id is set apart from the net data, so either can still be null until its own setter
     * runs.
     */
    private String chatId;

    public String getChatId() {
        return chatId;
    }

    public FileDetailBean getNetData() {
        return mNetData;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setNetData(FileDetailBean netData) {
        mNetData = netData;
    }
}
