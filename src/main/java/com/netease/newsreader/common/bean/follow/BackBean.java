/*
 * Carries a fromId string and two ReadAgent lists, relerss and reserveRelerss, through plain
 * accessors. The setters store the list references the caller passes, with no copy or check, so
 * caller and bean share the same list objects. A list that was never set reads as null.
 */
package com.netease.newsreader.common.bean.follow;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;

import java.util.List;

public class BackBean implements IListBean {
    private String fromId;
    private List<ReadAgent> relerss;
    private List<ReadAgent> reserveRelerss;

    public BackBean() {
    }

    public String getFromId() {
        return this.fromId;
    }

    public List<ReadAgent> getRelerss() {
        return this.relerss;
    }

    public List<ReadAgent> getReserveRelerss() {
        return this.reserveRelerss;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setRelerss(List<ReadAgent> relerss) {
        this.relerss = relerss;
    }

    public void setReserveRelerss(List<ReadAgent> reserveRelerss) {
        this.reserveRelerss = reserveRelerss;
    }

}
