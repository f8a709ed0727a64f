/*
 * Wraps one read-history calendar record as a child row of a grouped list, along with the
 * ChildInfo the list framework stores and reads back through IChildBean.
 */
package com.netease.community.biz.pc.history.read;

import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.db.tableManager.BeanContentViewCalendar;

public class ReadHistoryChildBean implements IChildBean {

    /**
     * Both fields are plain mutable references with no null checks; childInfo stays null until
     * setChildInfo runs.
     */
    private BeanContentViewCalendar beanReaderCalendar;
    private ChildInfo childInfo;

    public ReadHistoryChildBean(BeanContentViewCalendar beanReaderCalendar) {
        this.beanReaderCalendar = beanReaderCalendar;
    }

    public BeanContentViewCalendar getBeanReaderCalendar() {
        return beanReaderCalendar;
    }

    @Override
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setBeanReaderCalendar(BeanContentViewCalendar beanReaderCalendar) {
        this.beanReaderCalendar = beanReaderCalendar;
    }

    @Override
    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }
}
