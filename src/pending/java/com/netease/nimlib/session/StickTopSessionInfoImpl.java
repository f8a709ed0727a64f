/*
 * Stick-top session record, built either directly from values or from a property map read off the
 * network. Every field is final, so an instance never changes after construction.
 */
package com.netease.nimlib.session;

import android.util.Pair;

import com.netease.nimlib.push.packet.property.PropertyMap;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;

public class StickTopSessionInfoImpl implements StickTopSessionInfo {

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    /**
     * Tag 1 holds a combined session key that ChainUtils splits into type and id; tags 2, 3 and 4
     * give ext, create time and update time.
     */
    public StickTopSessionInfoImpl(PropertyMap reader) {
        Pair<SessionTypeEnum, String> data = ChainUtils.splitSessionKey(reader.getString(1));
        this.sessionId = data.second;
        this.sessionType = data.first;
        this.ext = reader.getString(2);
        this.createTime = reader.getLong(3);
        this.updateTime = reader.getLong(4);
    }

    public StickTopSessionInfoImpl(String sessionId, SessionTypeEnum sessionType, String ext, long createTime, long updateTime) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public String getExt() {
        return this.ext;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return this.sessionType;
    }

    @Override
    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Leaves out ext.
     */
    @Override
    public String toString() {
        return "StickTopSessionInfoImpl{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionType=" + sessionType +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
