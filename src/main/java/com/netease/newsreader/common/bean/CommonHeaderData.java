/*
 * Generic list item that wraps a single header payload of type HD. The payload can be set through
 * the one-argument constructor or the setter; the no-argument constructor leaves it null.
 */
package com.netease.newsreader.common.bean;

import com.netease.newsreader.common.base.list.IListBean;

public class CommonHeaderData<HD> implements IListBean {

    private HD customHeaderData;

    public CommonHeaderData() {
    }

    public HD getCustomHeaderData() {
        return customHeaderData;
    }

    public void setCustomHeaderData(HD customHeaderData) {
        this.customHeaderData = customHeaderData;
    }

    public CommonHeaderData(HD data) {
        customHeaderData = data;
    }
}
