/*
 * Minimal header item whose HeaderInfo is created at construction, so the title can be set
 * fluently with setGroupTitle straight away.
 */
package com.netease.newsreader.common.base.list.group;

public class SimpleHeaderBean implements IHeaderBean {
    private HeaderInfo headerInfo = new HeaderInfo();

    public String getGroupTitle() {
        return headerInfo.getTitle();
    }

    @Override
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public SimpleHeaderBean setGroupTitle(String title) {
        headerInfo.setTitle(title);
        return this;
    }

    @Override
    public void setHeaderInfo(HeaderInfo headerInfo) {
        // Passing null here makes later getGroupTitle and setGroupTitle calls throw
        // NullPointerException.
        this.headerInfo = headerInfo;
    }
}
