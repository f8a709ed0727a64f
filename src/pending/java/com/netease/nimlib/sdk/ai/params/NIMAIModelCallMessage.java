/*
 * Describes one entry of the conversation history for an AI call: a role, the text and its message
 * type. NIMProxyAIModelCallParams.isValid runs this class's isValid on each entry of its messages
 * list.
 */
package com.netease.nimlib.sdk.ai.params;

import android.text.TextUtils;

import com.netease.nimlib.log.core.logger.Logger2;
import com.netease.nimlib.sdk.ai.enums.NIMAIModelRoleType;

import java.io.Serializable;

/**
 * 角色扮演的消息信息，可用于与AI对话历史的全量消息
 */
public class NIMAIModelCallMessage implements Serializable {

    private static final String TAG = "NIMAIModelCallMessage";

    // 角色类型，参考: NIMAIModelRoleType
    private NIMAIModelRoleType role;

    // 消息内容
    private String msg;

    // 消息类型
    private Integer type;

    /**
     * All three fields start null, so isValid rejects the object until each one is set.
     */
    public NIMAIModelCallMessage() {
        this(null, null, null);
    }

    public NIMAIModelCallMessage(NIMAIModelRoleType role, String msg, Integer type) {
        this.role = role;
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public NIMAIModelRoleType getRole() {
        return role;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Checks in the order msg, type, role and returns at the first failure after logging it. For
     * example, an entry with empty text and no role is reported only as "msg is empty".
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(msg)) {
            Logger2.error(TAG, "msg is empty");
            return false;
        }
        if (type == null) {
            Logger2.error(TAG, "type is null");
            return false;
        }
        if (role == null) {
            Logger2.error(TAG, "role is null");
            return false;
        }
        return true;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRole(NIMAIModelRoleType role) {
        this.role = role;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Unlike NIMAIModelCallContent.toString, this prints the message text unmasked.
        return "NIMAIModelCallMessage{" +
                "role=" + role +
                ", msg='" + msg + '\'' +
                ", type=" + type +
                '}';
    }
}
