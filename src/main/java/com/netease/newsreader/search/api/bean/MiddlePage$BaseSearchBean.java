package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.common.base.list.group.IChildBean;

import java.util.List;

/**
 * Base for a full-width row that shows a capsule list of search words. The list may be null,
 * because MiddlePageList stores its argument unchanged.
 */
public abstract class MiddlePage$BaseSearchBean implements MiddlePage$BaseMiddlePageBean, IChildBean {
    private List<HotWordBean.BaseSearchWordBean> capsuleList;
    private IChildBean.ChildInfo childInfo;

    public List<HotWordBean.BaseSearchWordBean> getCapsuleList() {
        return capsuleList;
    }

    @Override
    public IChildBean.ChildInfo getChildInfo() {
        return childInfo;
    }

    @Override
    public int getCountInSingleLine() {
        return 1;
    }

    public void setCapsuleList(List<HotWordBean.BaseSearchWordBean> list) {
        capsuleList = list;
    }

    @Override
    public void setChildInfo(IChildBean.ChildInfo childBean) {
        childInfo = childBean;
    }
}
