/*
 * Carries one prompt text and its message type for a single AI call. It checks that both are set
 * and masks the text when printed.
 */
package com.netease.nimlib.sdk.ai.params;

import android.text.TextUtils;

import com.netease.nimlib.log.core.logger.Logger2;

import java.io.Serializable;

/**
 * AI对话提示词的内容信息，可用于单次与AI对话场景
 */
public class NIMAIModelCallContent implements Serializable {

    private static final String TAG = "NIMAIModelCallContent";

    // 消息内容
    private String msg;

    // 消息类型
    private Integer type;

    /**
     * Both fields start null, so isValid fails until setMsg and setType fill them.
     */
    public NIMAIModelCallContent() {
        this(null, null);
    }

    public NIMAIModelCallContent(String msg, Integer type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Checks msg before type and returns at the first failure after logging which field failed.
     * TextUtils.isEmpty treats an empty string the same as null.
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
        return true;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The message text is always replaced by asterisks, so logging this object never prints
        // the prompt.
        return "NIMAIModelCallContent{" +
                "msg='******'" +
                ", type=" + type +
                '}';
    }
}
