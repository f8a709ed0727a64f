/*
 * Describes an ENTRYX event keyed by a tag. Each setter returns the same instance, so a caller can
 * chain them and then call send from BaseEvent.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class EntranceEvent extends BaseColumnEvent {

    private String id;
    private String tag;
    private String from;
    private String fromID; // 从哪跳转  跳转入口
    private String content_id;
    private String content_type; // content_id对应内容类型


    public EntranceEvent(String tag) {
        this.tag = tag;
    }

    @Override
    protected String getEventId() {
        return "ENTRYX";
    }

    /**
     * Writes the inherited column field directly. A non-empty value set here is kept, because
     * BaseColumnEvent fills column only when it is empty.
     */
    public EntranceEvent setColumn(String column) {
        this.column = column;
        return this;
    }

    public EntranceEvent setContent_id(String content_id) {
        this.content_id = content_id;
        return this;
    }

    public EntranceEvent setContent_type(String content_type) {
        this.content_type = content_type;
        return this;
    }

    public EntranceEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    public EntranceEvent setFromId(String fromID) {
        this.fromID = fromID;
        return this;
    }

    public EntranceEvent setId(String id) {
        this.id = id;
        return this;
    }

}
