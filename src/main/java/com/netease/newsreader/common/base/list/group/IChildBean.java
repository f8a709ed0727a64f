/*
 * Marks a list item as a child of a group. Its ChildInfo holds the index of the group it belongs
 * to and the header bean that defines that group.
 */
package com.netease.newsreader.common.base.list.group;

public interface IChildBean extends IGroupBean {
    ChildInfo getChildInfo();

    void setChildInfo(ChildInfo info);

    class ChildInfo {
        /**
         * 所属分组的下标
         */
        int position;
        /**
         * 所属分组的定义
         */
        IHeaderBean header;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setHeader(IHeaderBean header) {
            this.header = header;
        }
    }
}
