/*
 * Base for events that report how long content stayed in view, identified by an id and a tp
 * supplied by each subclass. The sendDurationEvent overloads funnel into one that checks isSend,
 * builds the map and passes the duration and bandwidth to GalaxyTracker. The timer-based path
 * first stores the timer's focus time in gdu. startDuration and stopDuration take a different
 * route: they hand the event id and map to GalaxyTracker, which times a round itself.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import android.text.TextUtils;

import analytics.GalaxyTracker;

import app.data.DurationTimer;

import java.util.Map;

public abstract class BaseContentDurationEvent extends BaseColumnEvent {

    private String id;
    private long gdu;     // 记录的是实际焦点时间

    public BaseContentDurationEvent(String id) {
        this.id = id;
    }


    protected abstract String getTp();


    @Override
    protected void dealField() {
        super.dealField();
    }

    /**
     * With a null or empty id, every sendDurationEvent overload returns false and sends nothing.
     */
    @Override
    public boolean isSend() {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return true;
    }


    public boolean sendDurationEvent(DurationTimer timer) {
        // A bandwidth of -1 is passed when none is given; for example, sendDurationEvent(timer)
        // becomes sendDurationEvent(getTp(), timer, -1).
        return sendDurationEvent(timer, -1);
    }

    /**
     * 开始记录一个时间轮次
     */
    public void startDuration() {
        GalaxyTracker.startDurationEvent(getEventId(), bean2Map());
    }

    /**
     * 完成一个焦点时间轮次
     *
     * @param calExtra 计算扩展参数
     */
    public void stopDuration(Map<String, Object> calExtra){
        GalaxyTracker.stopDurationEvent(getEventId(), bean2Map(), calExtra);
    }


    public boolean sendDurationEvent(DurationTimer timer, float bandwidth) {
        return sendDurationEvent(getTp(), timer, bandwidth);
    }

    public boolean sendDurationEvent(String tp, DurationTimer timer, float bandwidth) {
        // A null timer or a zero duration returns false before gdu is changed.
        if (timer == null || timer.getDuration() == 0) {
            return false;
        }
        long duration = timer.getDuration();
        // gdu is set on the bean before the overload below builds the map.
        gdu = timer.getFocusDuration();
        return sendDurationEvent(tp, duration, bandwidth);
    }

    public boolean sendDurationEvent(long duration) {
        return sendDurationEvent(duration, -1);
    }

    public boolean sendDurationEvent(long duration, float bandwidth) {
        return sendDurationEvent(getTp(), duration, bandwidth);
    }

    public boolean sendDurationEvent(String tp, long duration, float bandwidth) {
        if (!isSend()) {
            return false;
        }

        // bean2Map returns null when mapping throws, and that is reported here as false.
        Map<String, Object> map = bean2Map();
        if (map == null) {
            return false;
        }

        sendDurationEvent(map, tp, duration, bandwidth);
        return true;
    }

    private void sendDurationEvent(Map<String, Object> map, String tp, long duration, float bandwidth) {
        GalaxyTracker.sendEventWithValue(getEventId(), map, tp, duration, bandwidth);
    }

}
