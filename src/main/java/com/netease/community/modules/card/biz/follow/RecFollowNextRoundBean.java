/*
 * Holds the list of ReadAgent entries that Gson fills from the JSON field "items", exposed through
 * a plain getter and setter.
 */
package com.netease.community.modules.card.biz.follow;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;

import java.util.List;

public class RecFollowNextRoundBean implements IListBean {
    /**
     * Gson maps the JSON key "items" to this field, so the field's own name plays no part in
     * parsing.
     */
    @SerializedName("items")
    private List<ReadAgent> recFollowNextRoundList;

    public List<ReadAgent> getRecFollowNextRoundList() {
        return recFollowNextRoundList;
    }

    public void setRecFollowNextRoundList(List<ReadAgent> recFollowNextRoundList) {
        this.recFollowNextRoundList = recFollowNextRoundList;
    }

}
