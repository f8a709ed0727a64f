/*
 * Carries a page's render payload. NEEventTracker.render reads timestamp.render from it and uses
 * the current time when the timestamp is missing or not positive.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * What a page sends with its "render" call: when it rendered, and the cost of each step.
 */
public class NERenderBean implements IPatchBean, IGsonBean {
    /**
     * Null when the page sent no timestamp object, so callers check it before calling getRender.
     */
    private TimeStamp timestamp;
    /**
     * Cost per stage name; null when the payload had none.
     */
    private Map<String, Long> costList;

    public TimeStamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(TimeStamp timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setCostList(Map<String, Long> costList) {
        this.costList = costList;
    }

    public static class TimeStamp implements IPatchBean, IGsonBean {
        private long render;

        public long getRender() {
            return render;
        }

        public void setRender(long render) {
            this.render = render;
        }
    }
}
