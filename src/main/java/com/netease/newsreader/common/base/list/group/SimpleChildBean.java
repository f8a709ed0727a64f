/*
 * Minimal child item that stores whatever ChildInfo it is given; the value is null until
 * setChildInfo is called.
 */
package com.netease.newsreader.common.base.list.group;

public class SimpleChildBean implements IChildBean {
    private ChildInfo childInfo;


    @Override
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    @Override
    public void setChildInfo(ChildInfo info) {
        childInfo = info;
    }
}
