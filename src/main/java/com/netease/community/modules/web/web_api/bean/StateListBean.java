package com.netease.community.modules.web.web_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * The list of states a page posts or receives, under "stateList".
 */
public class StateListBean implements IGsonBean, IPatchBean {

    private List<StateBean> stateList;

    public List<StateBean> getStateList() {
        return stateList;
    }

    public void setStateList(List<StateBean> stateList) {
        this.stateList = stateList;
    }
}
