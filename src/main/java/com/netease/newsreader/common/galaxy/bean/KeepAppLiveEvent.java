/*
 * Reports KEEP_APP_ALIVE with a code, a push service state and optional extra text. It extends
 * BaseEvent directly, so no column fields are filled in.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class KeepAppLiveEvent extends BaseEvent {


    private String code;
    private String push_service_state;
    private String extra;

    public KeepAppLiveEvent(String code, String pstate) {
        this.code = code;
        push_service_state = pstate;
    }

    @Override
    protected String getEventId() {
        return "KEEP_APP_ALIVE";
    }

    public KeepAppLiveEvent(String code, String pstate, String extra) {
        this.code = code;
        push_service_state = pstate;
        this.extra = extra;
    }


}
