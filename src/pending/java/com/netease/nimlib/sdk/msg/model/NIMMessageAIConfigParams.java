/*
 * Holds the parameters of an AI request attached to a message: a fixed account id plus optional
 * content, message list, prompt-variable JSON string, model configuration and streaming flag.
 * Objects come from the public constructor and setters, or from the nested Builder, whose build
 * copies staged values into a new object. Nothing is checked when values are set; isValid is the
 * one check.
 */
package com.netease.nimlib.sdk.msg.model;

import android.text.TextUtils;

import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.sdk.ai.params.NIMAIModelCallContent;
import com.netease.nimlib.sdk.ai.params.NIMAIModelCallMessage;
import com.netease.nimlib.sdk.ai.params.NIMAIModelConfigParams;

import java.io.Serializable;
import java.util.List;

/**
 * AI消息配置参数类。
 */
public class NIMMessageAIConfigParams implements Serializable {

    /**
     * Log tag for the error lines isValid writes before returning false.
     */
    private static final String TAG = "NIMMessageAIConfigParams";

    /**
     * Final and set only through a constructor; null or empty makes isValid fail.
     */
    private final String accountId;
    private NIMAIModelCallContent content;
    private List<NIMAIModelCallMessage> messages;
    /**
     * Must parse as JSON for isValid to pass; null skips that check.
     */
    private String promptVariables;
    private NIMAIModelConfigParams modelConfigParams;
    private boolean aiStream = false;

    /**
     * Gives a null account id, so an object made this way always fails isValid.
     */
    private NIMMessageAIConfigParams() {
        this(null);
    }

    public NIMMessageAIConfigParams(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public NIMAIModelCallContent getContent() {
        return content;
    }

    public List<NIMAIModelCallMessage> getMessages() {
        return messages;
    }

    public NIMAIModelConfigParams getModelConfigParams() {
        return modelConfigParams;
    }

    public String getPromptVariables() {
        return promptVariables;
    }

    public boolean isAIStream() {
        return aiStream;
    }

    /**
     * Stops at the first failure, checking account id, then content if set, then each listed
     * message, then promptVariables if set. Null content, null or empty messages and null
     * promptVariables pass; modelConfigParams and aiStream are never checked. An empty accountId
     * returns false at once even if content is also invalid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(accountId)) {
            Logger2.error(TAG, "accountId is empty");
            return false;
        }
        if (content != null && !content.isValid()) {
            Logger2.error(TAG, "content is invalid");
            return false;
        }
        if (messages != null && !messages.isEmpty()) {
            for (NIMAIModelCallMessage message : messages) {
                if (!message.isValid()) {
                    Logger2.error(TAG, "message is invalid");
                    return false;
                }
            }
        }
        if (promptVariables != null && !DeviceInfo.isValidJson(promptVariables)) {
            Logger2.error(TAG, "promptVariables is invalid");
            return false;
        }
        return true;
    }

    public void setAIStream(boolean aiStream) {
        this.aiStream = aiStream;
    }

    public void setContent(NIMAIModelCallContent content) {
        this.content = content;
    }

    public void setMessages(List<NIMAIModelCallMessage> messages) {
        this.messages = messages;
    }

    public void setModelConfigParams(NIMAIModelConfigParams modelConfigParams) {
        this.modelConfigParams = modelConfigParams;
    }

    public void setPromptVariables(String promptVariables) {
        this.promptVariables = promptVariables;
    }

    /**
     * Stages values with chainable setters; accountId is staged too because the outer field is
     * final and only a constructor can set it.
     */
    public static class Builder {
        private String accountId;
        private NIMAIModelCallContent content;
        private List<NIMAIModelCallMessage> messages;
        private String promptVariables;
        private NIMAIModelConfigParams modelConfigParams;
        private boolean aiStream;

        public Builder() {
            accountId = null;
            content = null;
            messages = null;
            promptVariables = null;
            modelConfigParams = null;
            aiStream = false;
        }

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder aiStream(boolean aiStream) {
            this.aiStream = aiStream;
            return this;
        }

        /**
         * Each call makes a new object, but lists and other values are shared by reference with
         * the builder and earlier built objects.
         */
        public NIMMessageAIConfigParams build() {
            NIMMessageAIConfigParams params = new NIMMessageAIConfigParams(accountId);
            params.content = content;
            params.messages = messages;
            params.promptVariables = promptVariables;
            params.modelConfigParams = modelConfigParams;
            params.aiStream = aiStream;
            return params;
        }

        public Builder content(NIMAIModelCallContent content) {
            this.content = content;
            return this;
        }

        public Builder messages(List<NIMAIModelCallMessage> messages) {
            this.messages = messages;
            return this;
        }

        public Builder modelConfigParams(NIMAIModelConfigParams modelConfigParams) {
            this.modelConfigParams = modelConfigParams;
            return this;
        }

        public Builder promptVariables(String promptVariables) {
            this.promptVariables = promptVariables;
            return this;
        }

    }

}
