package com.netease.newsreader.support.request.bean;

/**
 * Response wrapper whose "data" field is parsed as T.
 */
public class BaseDataBean<T> extends BaseCodeMsgBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
