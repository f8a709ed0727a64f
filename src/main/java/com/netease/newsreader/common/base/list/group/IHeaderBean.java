/*
 * Marks a list item as a group header. Its HeaderInfo holds the group's title along with its start
 * index, end index and item count.
 */
package com.netease.newsreader.common.base.list.group;

public interface IHeaderBean extends  IGroupBean{
    /**
     * 定义分组的相关属性
     */
    HeaderInfo getHeaderInfo();

    void setHeaderInfo(HeaderInfo headerInfo);

    class HeaderInfo {
        /**
         * 分组的title
         */
        String title;
        /**
         * Group bounds and size are package-private and have setters but no getters, so code
         * outside this package can write them but cannot read them.
         */
        int startIndex;
        int endIndex;
        int count;

        public String getTitle() {
            return title;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
