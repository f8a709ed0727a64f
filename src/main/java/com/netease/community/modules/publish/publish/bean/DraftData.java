/*
 * Wraps one page of draft results: the items to show as NewsItemBean entries, the total count and
 * whether another page follows. These are filled by Gson or through the setters.
 */
package com.netease.community.modules.publish.publish.bean;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;

import java.util.List;

public class DraftData implements IGsonBean {

    /** 最终用来展示的数据 */
    private List<NewsItemBean> dataList;

    /** 总条数 */
    private int totalCount;

    /** 判断是否有下一页 */
    private boolean hasNext;

    /**
     * Returns the stored list itself, so changes made through it change this object's data.
     */
    public List<NewsItemBean> getDataList() {
        return dataList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setDataList(List<NewsItemBean> dataList) {
        this.dataList = dataList;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
