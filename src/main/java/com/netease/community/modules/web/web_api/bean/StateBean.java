/*
 * Carries a type string with two maps, a state map of arbitrary values and a key map of strings,
 * through plain accessors.
 */
package com.netease.community.modules.web.web_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

public class StateBean implements IGsonBean, IPatchBean {

    private String type;
    private Map<String,Object> state;
    private Map<String,String> key;

    /**
     * Each getter returns the stored map itself, so changes made through it are seen by every
     * holder of this bean.
     */
    public Map<String, String> getKey() {
        return key;
    }

    public Map<String, Object> getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setKey(Map<String, String> key) {
        this.key = key;
    }

    public void setState(Map<String, Object> state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
