/*
 * Event payload carrying a single refresh-type string. Two beans are equal when their refresh
 * types are equal or both null, and the hash follows that same field.
 */
package com.netease.newsreader.common.bean;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ColumnRefreshTypeBean implements IPatchBean, IEventData {
    private String refreshType;

    public String getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance is never equal to one of this class.
        if (o == null || getClass() != o.getClass()) return false;
        ColumnRefreshTypeBean bean = (ColumnRefreshTypeBean) o;
        return refreshType != null ? refreshType.equals(bean.refreshType) : bean.refreshType == null;
    }

    @Override
    public int hashCode() {
        // A null type hashes to 0, which matches the case where two null types are equal.
        return refreshType != null ? refreshType.hashCode() : 0;
    }
}
